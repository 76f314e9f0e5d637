/*
 * Boots the app as a launcher would, inside Robolectric with native graphics on a 411x731dp xxhdpi
 * screen. It starts the stub server, sets default location properties, resolves the MAIN/LAUNCHER
 * activity and builds it. It can then advance the main looper one simulated second at a time,
 * prints the view tree with ids, sizes and text, and writes PNG screenshots of the activity and of
 * any dialog that is showing.
 */
package com.tordalia.zhihuichelian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.stubserver.StubServer;

/**
 * Starts the server replacement (stubs/server) and the app's launcher activity (found through the manifest's MAIN/LAUNCHER intent filter) in Robolectric,
 * prints its view tree and writes screenshots to target/launch/. Not a unit test: its name matches none of
 * Surefire's default patterns. Run it with:  mvn -q test -Dtest=AppLauncher  [-Dapp.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppLauncher {

    /** Also runnable as a plain Java program with the test class path (see BUILD.md). */
    public static void main(String[] args) {
        // Turns off Robolectric's pre-instrumented jars for this run; the exit code is 0 only when
        // the single test passes, and every failure's trace goes to stderr.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer.start();
        // The phone's position for the maps stand-in, unless -D gives one: Beijing, whose weather and 限行 the server replacement answers.
        System.setProperty("amap.location.lat", System.getProperty("amap.location.lat", "39.9042"));
        System.setProperty("amap.location.lng", System.getProperty("amap.location.lng", "116.4074"));
        System.setProperty("amap.location.city", System.getProperty("amap.location.city", "北京"));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when no activity in this package declares the filter, and
        // the run then stops with an error.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // Setting the resolved class name makes the Intent explicit before the activity is built
        // from it.
        intent.setClassName(app, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        System.out.println("launching " + cls.getName() + " in " + app.getClass().getName());

        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // app.seconds defaults to 0, so only the final idle runs; with N, up to N simulated
        // seconds pass, stopping early once the activity is finishing.
        long seconds = Long.getLong("app.seconds", 0L);
        for (long s = 0; s < seconds && !activity.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A final idle runs whatever is due at the current simulated time.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        File dir = new File("target/launch");
        dir.mkdirs();
        save(root, new File(dir, "activity.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), new File(dir, "dialog.png"));
        }
    }

    private static void dump(View v, String indent) {
        // Text is quoted only for TextViews; ids of 0 or less, including View.NO_ID, print
        // nothing, so getResourceEntryName is only called for real ids.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight()
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of children is indented two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void save(View v, File file) throws IOException {
        // A view that was never laid out has a zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so such views are skipped without output.
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + v.getWidth() + "x" + v.getHeight() + ")");
    }
}
