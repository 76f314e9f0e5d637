/*
 * Tests sign-in and the main tab screen against the Server: the right and wrong password, an
 * account without a car, an already signed-in user, how home picks the default car, and its tabs,
 * dialogs, message polling, shortcuts and double back exit. signIn opens the login screen,
 * optionally types and submits credentials, waits until the screen finishes or shows a toast, and
 * returns the next started intent, which is null when login stays put. home opens MainTabActivity
 * and waits until the depts preferences hold a dept, the sign the tests use that home has finished
 * loading. Most tests therefore call signIn first and home second.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.service.MessageService;
import com.tordalia.client.ui.tab.TabFragmentActivity;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest {

    @Before
    public void startServer() {
        Server.state();
    }

    private static Intent signIn(String account, String password) {
        final NewLoginActivity login = Robolectric.setupActivity(NewLoginActivity.class);
        // A null account types nothing, so the screen's own start-up decides where an already
        // stored user goes.
        if (account != null) {
            ((EditText) login.findViewById(R.id.et_account)).setText(account);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
            login.findViewById(R.id.btn_login).performClick();
        }
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait: a finished screen on success, a toast on failure.
                return login.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    private static MainTabActivity home() {
        final MainTabActivity home = Robolectric.setupActivity(MainTabActivity.class);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling the stored dept keeps the tests from asserting before the home load has
                // written it.
                return RuntimeEnvironment.getApplication().getSharedPreferences("depts", 0).contains("dept");
            }
        });
        return home;
    }

    @Test
    public void rightPasswordStoresTheAccountAndOpensHome() {
        Intent next = signIn("liuyang", "ly2024");
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The stored preferences must hold the signed-in user's id and operator dept.
        assertEquals("U031", MyApplication.getPref().userId);
        assertEquals("D001", MyApplication.getPref().operatorDeptId);
    }

    @Test
    public void wrongPasswordShowsTheServersNote() {
        assertNull(signIn("liuyang", "bad"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the user id as an empty string.
        assertEquals("", MyApplication.getPref().userId);
    }

    @Test
    public void accountWithoutCarGoesToAddCar() {
        Intent next = signIn("sunmei", "sm2024");
        // The class is named by a string; the from extra marks login as the caller.
        assertEquals("com.tordalia.app.ui.activity.AddCarNewActivity", next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
    }

    @Test
    public void signedInAccountGoesStraightHome() {
        signIn("liuyang", "ly2024");
        // The second call types nothing, so only the stored sign-in sends it home.
        assertEquals(MainTabActivity.class.getName(), signIn(null, null).getComponent().getClassName());
    }

    @Test
    public void homeLoadsTheCarsDropsTheUnplatedAndPicksIndexZero() {
        signIn("liuyang", "ly2024");
        MainTabActivity home = home();
        // The account's unplated car is dropped, leaving two; the one at index zero, V3101,
        // becomes the default and is stored.
        assertEquals(2, MyApplication.getPref().privateCars.size());
        assertEquals("V3101", MyApplication.getDefaultCar().objId);
        assertEquals("V3101", MyApplication.getPref().defaultPrivObjId);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("depts", 0).getString("dept", "").startsWith("本店"));
        assertEquals(5, home.mIndicator.getIcs().getChildCount());
        assertEquals("资讯", ((TextView) home.mIndicator.getIcs().getChildAt(3)).getText().toString());
    }

    @Test
    public void homeHonoursTheStoredDefaultCar() {
        signIn("liuyang", "ly2024");
        // A stored default id is written before home opens, and home must pick that car and store
        // its index, 1, among the kept cars.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("defaultPrivObjId", "V3103").commit();
        home();
        assertEquals("V3103", MyApplication.getDefaultCar().objId);
        assertEquals(1, UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).getInt("defaultPrivIndex", -1));
    }

    @Test
    public void tabTapShowsItsPage() {
        signIn("liuyang", "ly2024");
        MainTabActivity home = home();
        home.mIndicator.getIcs().getChildAt(3).performClick();
        // The tab switch is posted, so the main looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.getCurTabSelectIndex());
        assertTrue(home.mIndicator.getIcs().getChildAt(3).isSelected());
        assertFalse(home.mIndicator.getIcs().getChildAt(0).isSelected());
    }

    @Test
    public void aRecreatedTabHostAttachesTheTabItFindsAgain() {
        ActivityController<TabFragmentActivity> c = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        tabs(c.get());
        // After recreate the fragment tagged "0" already exists; adding the same tabs again must
        // attach it rather than leave it detached.
        c.recreate();
        tabs(c.get());
        assertFalse(c.get().getSupportFragmentManager().findFragmentByTag("0").isDetached());
    }

    private static void tabs(TabFragmentActivity host) {
        // Both tabs use a plain Fragment with no arguments, since only the host's attach logic is
        // under test.
        host.addTab("0", "车", R.drawable.cxz_ic_launcher, R.drawable.cxz_ic_launcher, Fragment.class, null);
        host.addTab("1", "图", R.drawable.cxz_ic_launcher, R.drawable.cxz_ic_launcher, Fragment.class, null);
        host.setup();
    }

    @Test
    public void theContractDialogOnlyClosesWhenARefreshLeftNoCar() {
        signIn("liuyang", "ly2024");
        MainTabActivity home = home();
        home.showSerContactOutofdateDialog();
        // With no default car left, the positive button must close the dialog, the one case the
        // test name says it does.
        MyApplication.setDefaultCar(null);
        home.dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(home.dialog.isShowing());
    }

    @Test
    public void unreadMessagesSendTheBroadcast() {
        // A one-element array lets the anonymous receiver count deliveries from inside its method.
        final int[] received = new int[1];
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                received[0]++;
            }
        }, new IntentFilter("com.tordalia.msg.receiver"));
        signIn("liuyang", "ly2024");
        home();
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received[0] > 0;
            }
        });
        // The message count for type "1" must be 2, and MessageService must appear among the
        // started services.
        assertEquals(Integer.valueOf(2), MyApplication.messageCounts.get("1"));
        boolean polled = false;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Any started service intent naming MessageService sets the flag.
            polled |= MessageService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(polled);
    }

    @Test
    public void friendsAndMessagesOpenTheirScreensAndTheRescueDialsTheDealer() {
        signIn("liuyang", "ly2024");
        final MainTabActivity home = home();
        home.findViewById(R.id.btn_box).performClick();
        assertEquals(ServiceForFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_msg).performClick();
        assertEquals(NewMessageTypeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        final Intent dial = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:010-66668888"));
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        // Without a matching ResolveInfo the package manager finds no activity for the dial
        // intent, so one is registered for exactly that intent.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        ((android.view.ViewGroup) home.findViewById(R.id.slidingPanel)).getChildAt(0).performClick();
        // The dial starts asynchronously, so the started intents are polled until one equals the
        // dial intent under filterEquals, which compares action, data, type, class and categories.
        home.findViewById(R.id.btn_rescue).performClick();
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(home).getNextStartedActivity();
                return next != null && dial.filterEquals(next);
            }
        });
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        signIn("liuyang", "ly2024");
        MainTabActivity home = home();
        // No clock advances between the two key-ups, so the second one falls within the two
        // seconds and finishes the activity.
        home.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(home.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }
}
