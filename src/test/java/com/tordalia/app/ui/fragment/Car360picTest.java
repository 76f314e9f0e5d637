/*
 * Checks the car picture tab Car360picFragment, which shows the default car's downloaded frames
 * and turns them on a horizontal drag. downloadedAndShown finds the Vehicle360DownloadService
 * start among the application's started services, runs the service by hand because Robolectric
 * only records the start, then waits until the image shows a bitmap made from the product's first
 * frame file. pick makes another server car the default and posts UpdateCarChangeEvent, the event
 * the tab follows. The later tests host the tab in a bare FragmentActivity, detach and attach it,
 * and check that it still updates the view made again.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.bean.Vechicle360picModel;
import com.tordalia.app.service.Vehicle360DownloadService;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class Car360picTest {

    private static Bitmap shown(ImageView image) {
        // Null when the image holds no BitmapDrawable, so callers can compare frames without a
        // cast.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** Runs the frame download that the tab has started, then waits for the product's first frame. */
    private static void downloadedAndShown(final ImageView car, final String productId, final String color) {
        // A one-element array carries the found intent out of the lambda, which can only capture
        // effectively final locals.
        final Intent[] start = new Intent[1];
        Server.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Skips starts of other services; each getNextStartedService call takes one intent,
            // and null means none is left, in which case the wait polls again.
            while (i != null && !Vehicle360DownloadService.class.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            start[0] = i;
            return i != null;
        });
        // Runs the service's create and a start command with flags 0 and start id 1, as the system
        // would for the recorded start.
        Robolectric.buildService(Vehicle360DownloadService.class, start[0]).create().startCommand(0, 1);
        Server.waitFor(() -> {
            String first = Vechicle360picModel.getData(productId, color).get(0).path;
            // getCreatedFromPath is the file Robolectric records for a bitmap decoded from a file,
            // so it identifies the frame shown.
            return first != null && shown(car) != null && first.equals(shadowOf(shown(car)).getCreatedFromPath());
        });
    }

    /** zhangwei's home screen, once the car computer tab shows V1001's downloaded frames. */
    private static ImageView homeShowingTheFirstCarsFrames() {
        SignedIn.as("U001", "V1001");
        Server.login("zhangwei", "123456");
        MainTabActivity home = Robolectric.setupActivity(MainTabActivity.class);
        ImageView car = (ImageView) home.findViewById(R.id.img_car);
        downloadedAndShown(car, "P0101", "白色");
        return car;
    }

    @Test
    public void theTabShowsTheDefaultCarsFramesTurnsThemOnADragAndFollowsACarChange() {
        ImageView car = homeShowingTheFirstCarsFrames();

        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        car.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 50, 0));
        // A drag of 20 pixels to the right, from x 100 to x 120, must show the frame at index 11
        // of the product's list.
        assertEquals(Vechicle360picModel.getData("P0101", "白色").get(11).path, shadowOf(shown(car)).getCreatedFromPath());

        pick("V1002");
        // After the car change the tab starts a new download, so the same helper waits for the new
        // product's first frame.
        downloadedAndShown(car, "P0201", "黑色");
    }

    @Test
    public void aCarWithNoFramesTurnsNoOtherCarsPicturesOnADrag() {
        ImageView car = homeShowingTheFirstCarsFrames();

        pick("V1003");
        Bitmap frame = shown(car);
        // Car V1003 has no frames, so the tab must replace the old frame before the drag is tried.
        Server.waitFor(() -> shown(car) != frame); // the placeholder
        Drawable placeholder = car.getDrawable();
        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        car.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 50, 0));
        // assertSame checks that the drag left the very same drawable, so no frame from the
        // earlier car was drawn.
        assertSame(placeholder, car.getDrawable());
    }

    private static void pick(String objId) {
        // The server row is mapped into CarInfo by Gson, the same way the other tests build a
        // default car.
        MyApplication.setDefaultCar(new Gson().fromJson(Server.state().find("cars", "objId", objId), CarInfo.class));
        EventBus.getDefault().post(new UpdateCarChangeEvent());
    }

    /** Its host pages away and back: the tab's view is made again while the tab lives on. */
    @Test
    public void theTabFollowsACarChangeAfterItsViewIsMadeAgain() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Car360picFragment tab = new Car360picFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        pick("V1001");
        // The car-type text is read through the activity, so it comes from the view made after
        // attach.
        assertEquals("2015款 320Li 时尚型", ((TextView) host.findViewById(R.id.car_type_text)).getText().toString());
    }

    /** The user picks another car before the first car's picture list has come. */
    @Test
    public void aPictureListIsKeptOnlyForTheCarItWasAskedFor() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Car360picFragment()).commitNow();
        pick("V1002");
        pick("V1001");
        long asked = System.currentTimeMillis();
        // Car V1002 is asked for first and V1001 right after; every frame then stored for P0101
        // must have an image id starting with "P0101-", so no frames of the first car end up under
        // the second.
        Server.waitFor(() -> System.currentTimeMillis() - asked > 1000 // both lists have come by then
                && !Vechicle360picModel.getData("P0101", "白色").isEmpty());
        for (Vechicle360picModel frame : Vechicle360picModel.getData("P0101", "白色")) {
            assertTrue(frame.imageId, frame.imageId.startsWith("P0101-"));
        }
    }

    /** Native graphics, as the app's start draws: a downloaded frame file is decoded (no server here). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedFrameIsDecodedUnderNativeGraphics() throws Exception {
        // Writes a 4 by 4 red PNG into the app's files folder and saves a frame record pointing to
        // it, so the tab can show a frame without any download.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1.png");
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Vechicle360picModel frame = new Vechicle360picModel();
        frame.productId = "P0101";
        frame.colorName = "白色";
        frame.orderId = "1";
        frame.path = file.getPath();
        frame.save();
        CarInfo car = new CarInfo();
        car.productId = "P0101";
        car.color = "白色";
        MyApplication.setDefaultCar(car);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Car360picFragment tab = new Car360picFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Posting the event makes the tab show the saved frame; a red first pixel proves the file
        // was really decoded.
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        assertEquals(Color.RED, shown((ImageView) host.findViewById(R.id.img_car)).getPixel(0, 0));

        // Paged away and back: the frames go to the view made again.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The event is posted again after attach so the frame goes to the new view, which the
        // lookup through the activity reads.
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        assertEquals(Color.RED, shown((ImageView) host.findViewById(R.id.img_car)).getPixel(0, 0));
    }
}
