/*
 * Runs MainActivity under Robolectric against an in-process Server. The first row of its etcBox
 * table stands for the ETC box, and the tests check that the ETC panel's TextViews follow each
 * card state the fragment polls. setBox changes that row between polls, and Server.waitFor waits
 * for a Callable condition. The other tests check two things: a pause and resume leaves exactly
 * one thread running ETCFragment's inner classes, and polls still queued when the activity is
 * destroyed are dropped without failing on the main looper.
 */
package zxc.com.gkdvr.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordalia.app.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import zxc.com.gkdvr.R;
import zxc.com.gkdvr.activitys.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ETCFragmentTest {

    /**
     * Writes the four fields while holding the monitor of Server.state(), so a reader that takes
     * the same monitor sees all four change together.
     */
    private static void setBox(String card, String cardType, String esam, String handle) {
        JsonObject box = Server.state().table("etcBox").get(0);
        synchronized (Server.state()) {
            box.addProperty("card", card);
            box.addProperty("cardType", cardType);
            box.addProperty("esam", esam);
            box.addProperty("handle", handle);
        }
    }

    /**
     * A condition for Server.waitFor. It is true once the TextView with that id shows exactly the
     * given text.
     */
    private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        };
    }

    /**
     * Blocks the test thread, which under Robolectric is also the main thread, so whatever the
     * poll thread posts to the main looper queues up meanwhile. An interrupt becomes a test
     * failure.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The panel follows the box as its card changes between polls. */
    @Test
    public void panelShowsEachCardStateOfTheBox() {
        // A whitelist card of type 22 with ESAM 0 and Handle 0. setup() then takes the activity
        // through create, start and resume.
        setBox("whitelist", "22", "0", "0");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = c.get();
        Server.waitFor(shows(a, R.id.etctype2, "白名单卡"));
        assertEquals("125.50", ((TextView) a.findViewById(R.id.etctype3)).getText().toString());
        assertEquals("标签正常", ((TextView) a.findViewById(R.id.etctype1)).getText().toString());

        // The main thread is busy while the card changes: polls of both cards queue up.
        sleep(500);
        // Sleeping on both sides of the switch leaves replies for the whitelist card and the
        // special card waiting together, and the panel must end on the special one.
        setBox("special", "13", "0", "0");
        sleep(500);
        // For the import card the same views hold other fields: etctype3 the plate, etctype2 the
        // card kind, etctype4 the import result.
        Server.waitFor(shows(a, R.id.etctype3, "京A12345"));
        assertEquals("导入卡", ((TextView) a.findViewById(R.id.etctype2)).getText().toString());
        assertEquals("导入成功", ((TextView) a.findViewById(R.id.etctype4)).getText().toString());

        // This card has the same cardType 22 as the whitelist card and only the card value
        // differs. Yet the panel shows write-back fields, with the amount now in etctype4.
        setBox("writeback", "22", "0", "0");
        Server.waitFor(shows(a, R.id.etctype3, "回写成功"));
        assertEquals("已写入", ((TextView) a.findViewById(R.id.etctype2)).getText().toString());
        assertEquals("125.50", ((TextView) a.findViewById(R.id.etctype4)).getText().toString());

        setBox("none", "22", "0", "0");
        Server.waitFor(shows(a, R.id.etctype2, "无卡"));

        // ESAM ready with Handle 1 marks the label abnormal even when the tag reports 0.
        setBox("whitelist", "22", "2", "1");
        Server.waitFor(shows(a, R.id.etctype2, "白名单卡"));
        Server.waitFor(shows(a, R.id.etctype1, "标签异常"));
        // ESAM uninitialised again clears that mark.
        setBox("whitelist", "22", "0", "1");
        Server.waitFor(shows(a, R.id.etctype1, "标签正常"));

        // A reply with an empty Handle skips that poll, and polling goes on.
        setBox("whitelist", "22", "0", "");
        // Gives the empty-Handle reply time to be polled before the box changes again. The next
        // wait for 无卡 shows that polling went on after it.
        sleep(300);
        setBox("none", "22", "0", "0");
        Server.waitFor(shows(a, R.id.etctype2, "无卡"));
        c.pause().stop().destroy();
    }

    /**
     * Counts the live threads whose current stack holds a frame of any ETCFragment inner or
     * anonymous class, meaning a name with a $ after it. The inner break counts a thread once even
     * when it has several such frames. The condition holds only when exactly one thread does, so a
     * second poller left over from the resume keeps waitFor waiting.
     */
    private static Callable<Boolean> onePollThread() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement e : stack) {
                        if (e.getClassName().startsWith(ETCFragment.class.getName() + "$")) {
                            n++;
                            break;
                        }
                    }
                }
                return n == 1;
            }
        };
    }

    /** Paused and resumed without a stop, as under a dialog, the panel keeps one poll thread. */
    @Test
    public void aPauseAndResumeLeaveOnePollThread() {
        setBox("whitelist", "22", "0", "0");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause then resume with no stop, as when a dialog covers the activity. A new poll thread
        // started on resume while the first kept running would make the count 2.
        c.pause().resume();
        Server.waitFor(onePollThread());
        c.pause().stop().destroy();
    }

    /** Polls of both cards still queued when the panel closes are dropped with it. */
    @Test
    public void pollsQueuedWhenThePanelClosesAreDropped() {
        setBox("whitelist", "22", "0", "0");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        sleep(500);
        setBox("special", "13", "0", "0");
        sleep(500);
        // Destroyed while results for both cards may still wait on the main looper.
        c.pause().stop().destroy();
        // Runs everything left on the main looper after destroy. The test passes if none of those
        // queued polls throws against the closed panel.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
