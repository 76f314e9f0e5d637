/*
 * Walks the add-car screen for user U004 against the stub server. Helpers tap views and run the
 * main looper, build conditions for Server.waitFor, and answer a picker by feeding a result back
 * to the screen. The tests cover a VIN lookup that fills brand and model, then stores the car and
 * opens binding. They also cover the order of checks on next, the product and style pickers'
 * results, and VIN scanning behind the camera permission.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordalia.app.Server;
import com.tordalia.app.bean.LfpVinProductlistBean;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Before
    public void signIn() {
        Server.state();
        // The car stored in the first test is expected under this userId.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userId", "U004").commit();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs work the click posted, so its effects can be asserted right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Callable<Boolean> text(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        };
    }

    static Callable<Boolean> started(final Activity a, final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in the queue, so the test can still take it with
                // getNextStartedActivity afterwards.
                Intent next = shadowOf(a).peekNextStartedActivity();
                return next != null && type.getName().equals(next.getComponent().getClassName());
            }
        };
    }

    /** Opens the picker of the row and answers it as the picker would. */
    static void pick(Activity a, int row, Intent answer) {
        tap(a, row);
        // The request intent comes from the started-for-result record, so the screen sees a result
        // for the request it made.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void aVinFillsThePickersAndNextStoresTheCarForTheUser() {
        AddCarNewActivity activity = Robolectric.setupActivity(AddCarNewActivity.class);
        ((EditText) activity.findViewById(R.id.et_vin)).setText("LBV3A1109FMA70001");
        // Setting the text alone starts the lookup; the brand is awaited, and the model is then
        // read without a further wait.
        Server.waitFor(text(activity, R.id.car_brand, "宝马"));
        assertEquals("3系", ((TextView) activity.findViewById(R.id.car_product)).getText().toString());
        // The style picker stays disabled after a VIN fill.
        assertFalse(activity.findViewById(R.id.car_style).isEnabled());

        tap(activity, R.id.next);
        Server.waitFor(started(activity, BindVehicleActivity.class));
        // This BindVehicleActivity intent must carry the objId the server gave the new car.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        JsonObject car = Server.state().find("cars", "vin", "LBV3A1109FMA70001");
        assertEquals("U004", State.str(car, "userId"));
        assertEquals(State.str(car, "objId"), bind.getStringExtra("objId"));
        assertEquals("2015款 320Li 时尚型", State.str(car, "seriesName"));
        // The add screen finishes itself once it hands over to binding.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextChecksTheVinLengthThenEachPickerThenTheServer() {
        AddCarNewActivity activity = Robolectric.setupActivity(AddCarNewActivity.class);
        EditText vin = (EditText) activity.findViewById(R.id.et_vin);
        // This VIN has 16 characters, one short of the 17-character VINs accepted elsewhere in
        // these tests. Next is therefore refused with the VIN prompt at once, without a wait.
        vin.setText("LBV3A1109FMA7000");
        tap(activity, R.id.next);
        assertEquals(activity.getString(R.string.enter_vehicle_identification), ShadowToast.getTextOfLatestToast());

        // The server has no model for this 17-character VIN; the lookup's toast is awaited, and
        // the brand stays unpicked.
        vin.setText("XXXXX1109FMA70002");
        Server.waitFor(() -> "未找到该车架号对应的车型".equals(ShadowToast.getTextOfLatestToast()));
        // From here, next checks brand, model and style in that order, and each toast names the
        // first one still missing.
        tap(activity, R.id.next);
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.car_brand, new Intent().putExtra("brandId", "B02").putExtra("brandName", "大众"));
        tap(activity, R.id.next);
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.car_product, new Intent().putExtra("id", "P0101").putExtra("name", "3系"));
        tap(activity, R.id.next);
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.car_style, new Intent().putExtra("styleId", "S010101").putExtra("styleName", "2015款 320Li"));
        // All pickers are filled, but B02 with P0101 is a pairing the server refuses, so no car is
        // stored for this VIN.
        tap(activity, R.id.next);
        Server.waitFor(() -> "品牌与车型不符".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Server.state().find("cars", "vin", "XXXXX1109FMA70002"));
    }

    @Test
    public void productAndStylePickersAnswerTheirChoice() {
        Context app = RuntimeEnvironment.getApplication();
        CarProductActivity products = Robolectric.buildActivity(CarProductActivity.class,
                new Intent(app, CarProductActivity.class).putExtra("BrandId", "B01")).setup().get();
        final ListView list = (ListView) products.findViewById(R.id.listview);
        Server.waitFor(() -> list.getCount() == 2);
        // Row 1 of brand B01's two products answers with id P0102.
        shadowOf(list).performItemClick(1);
        assertEquals("P0102", shadowOf(products).getResultIntent().getStringExtra("id"));

        CarStyleActivity styles = Robolectric.buildActivity(CarStyleActivity.class,
                new Intent(app, CarStyleActivity.class).putExtra("ProductId", "P0102")).setup().get();
        final ListView styleList = (ListView) styles.findViewById(R.id.listview);
        Server.waitFor(() -> styleList.getCount() == 1);
        shadowOf(styleList).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(styles).getResultCode());
        assertEquals("2016款 525Li 豪华设计套装", shadowOf(styles).getResultIntent().getStringExtra("styleName"));
    }

    @Test
    public void theCameraIconAsksForThePermissionThenScansAVin() {
        AddCarNewActivity activity = Robolectric.setupActivity(AddCarNewActivity.class);
        tap(activity, R.id.img_vin);
        // Without the camera permission, the first tap only requests it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any start recorded so far, so the intent read after the second tap is the
        // scanner's.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(activity, R.id.img_vin);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        ScanCameraActivity scanner = Robolectric.buildActivity(ScanCameraActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.et_vin)).setText("LFV2A21K7E3070003");
        tap(scanner, R.id.next);
        // The scanner looks the VIN up on the server and finishes once it has a result.
        Server.waitFor(scanner::isFinishing);
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("速腾", ((LfpVinProductlistBean) result.getSerializableExtra("SCAN_CAR")).detail.productName);

        // The scanner's result is handed back under the same request intent, which fills the VIN
        // and brand on the add screen.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals("LFV2A21K7E3070003", ((EditText) activity.findViewById(R.id.et_vin)).getText().toString());
        assertEquals("大众", ((TextView) activity.findViewById(R.id.car_brand)).getText().toString());
    }
}
