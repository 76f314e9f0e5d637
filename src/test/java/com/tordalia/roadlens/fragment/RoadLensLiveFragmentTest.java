/*
 * Drives the road-lens live screen in Robolectric against the stub server. Each test fakes the
 * phone's Wi-Fi, opens RoadLensActivity for a device as a car tab would, and polls until the
 * camera stream is showing before it taps the photo, album or settings buttons. Results are
 * checked on screen (toasts, dialogs, radio checks) and in the server's state tables careyesFiles
 * and careyes. The off-road-Wi-Fi and refused-login cases check that no user is stored and that
 * commands are refused with a toast.
 */
package com.tordalia.roadlens.fragment;

import static com.tordalia.roadlens.RoadLens.app;
import static com.tordalia.roadlens.RoadLens.tap;
import static com.tordalia.roadlens.RoadLens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.ichano.rvs.viewer.ui.GLMediaView;
import com.tordalia.app.Server;
import com.tordalia.roadlens.AlbumActivity;
import com.tordalia.roadlens.Constants.CareyeVolumeType;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.RoadLens;
import com.tordalia.roadlens.RoadLensActivity;
import com.tordalia.roadlens.VerticalActivity;
import com.tordalia.roadlens.manager.UserManager;
import com.tordalia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import xcoding.commons.ui.adapterview.GenericAdapter;

@RunWith(RobolectricTestRunner.class)
public class RoadLensLiveFragmentTest {

    @Before
    public void setUp() {
        Server.state();
        // The microphone permission is granted up front, so the live screen never has to ask for
        // it during a test.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Opens the live screen on tab 0 for the given device and returns the activity built from the
     * Intent that gotoRoadlensActivity fired.
     */
    private static RoadLensActivity open(String deviceId) {
        RoadLensActivity.gotoRoadlensActivity(RoadLens.caller(), RoadLens.unit(deviceId, 0));
        return RoadLens.started(RoadLensActivity.class);
    }

    private static Callable<Boolean> streaming(final RoadLensActivity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Streaming means both conditions hold: the video frame has exactly one child, a
                // GLMediaView, and the progress overlay is GONE.
                FrameLayout video = (FrameLayout) a.findViewById(R.id.fl_main_video);
                return video.getChildCount() == 1 && video.getChildAt(0) instanceof GLMediaView
                        && a.findViewById(R.id.progress_layout).getVisibility() == android.view.View.GONE;
            }
        };
    }

    @Test
    public void liveScreenLogsInToTheCameraAndShowsTheStream() {
        // Each test on a working camera first joins the Wi-Fi named RoadLens_ followed by that
        // camera's device id.
        RoadLens.onWifi("RoadLens_T66001");
        RoadLensActivity a = open("T66001");
        Server.waitFor(streaming(a));
        // The stored user must carry the cid that the stub server holds for T66001; a null user
        // would mean the login never completed.
        assertEquals("880066001", UserManager.getUser(a).cid);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photoCommandCompletesOnTheCamera() {
        RoadLens.onWifi("RoadLens_T66001");
        RoadLensActivity a = open("T66001");
        Server.waitFor(streaming(a));
        // Counts the camera's files before the photo, so the check afterwards needs exactly one
        // more no matter how many the stub data starts with.
        int files = Server.state().where("careyesFiles", "deviceId", "T66001").size();
        tap(a, R.id.port_take_photo);
        // Two toasts must appear in this order: the camera_tips string when the command goes out,
        // then the completion text, which is matched literally.
        Server.waitFor(toast(a.getString(R.string.camera_tips)));
        Server.waitFor(toast("拍照完成"));
        assertEquals(files + 1, Server.state().where("careyesFiles", "deviceId", "T66001").size());
    }

    @Test
    public void albumButtonOpensTheAlbumWhoseCardTabListsTheCameraFiles() {
        RoadLens.onWifi("RoadLens_T66001");
        RoadLensActivity a = open("T66001");
        Server.waitFor(streaming(a));
        tap(a, R.id.album_btn);
        // The album Intent is read from the live activity's shadow and the album is built from it
        // by hand.
        Intent intent = shadowOf(a).getNextStartedActivity();
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ((RadioGroup) album.findViewById(R.id.rgRoadlens)).check(2);
        // check(2) selects the radio button with id 2; its list loads asynchronously, so the poll
        // waits until at least two rows exist.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) album.findViewById(R.id.lv_storage_card);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
        List<String> ids = new ArrayList<String>();
        GenericAdapter rows = (GenericAdapter) ((ListView) album.findViewById(R.id.lv_storage_card)).getAdapter();
        // Each row's data is a list of FileResource, so the files of every real row are flattened
        // into one list of ids.
        for (int i = 0; i < rows.getRealCount(); i++) {
            for (Object f : (List<?>) rows.queryDataHolder(i).getData()) {
                ids.add(((FileResource) f).resourceId);
            }
        }
        // containsAll ignores order and any extra files; C001 and C002 only need to be among them.
        assertTrue(ids.containsAll(Arrays.asList("C001", "C002")));
    }

    /** 记录仪设置 of the live screen, with the camera's settings loaded. */
    private static VerticalActivity settings(RoadLensActivity a) {
        // Opens the recorder settings and waits until the SSID field shows RoadLens_T66001, which
        // marks that the camera's settings have loaded; because the name is fixed, this helper
        // only works for device T66001.
        tap(a, R.id.set_btn);
        final VerticalActivity set = Robolectric.buildActivity(VerticalActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "RoadLens_T66001".equals(((TextView) set.findViewById(R.id.tv_wifi_ssid)).getText().toString());
            }
        });
        return set;
    }

    @Test
    public void settingsShowTheCamerasVolumeAndWifiAndSetThemOnTheCamera() {
        RoadLens.onWifi("RoadLens_T66001");
        RoadLensActivity a = open("T66001");
        Server.waitFor(streaming(a));
        VerticalActivity set = settings(a);
        // Volume radio buttons use the volume type's ordinal plus one as their id, so MEDIUM is
        // checked when the id equals MEDIUM.ordinal() + 1.
        assertEquals(CareyeVolumeType.MEDIUM.ordinal() + 1, ((RadioGroup) set.findViewById(R.id.rg_volume)).getCheckedRadioButtonId());
        // Clicking the HIGH button sends the new volume straight away, and the reset_success toast
        // confirms it.
        set.findViewById(CareyeVolumeType.HIGH.ordinal() + 1).performClick();
        Server.waitFor(toast(set.getString(R.string.reset_success)));
        ((EditText) set.findViewById(R.id.et_wifi_pwd)).setText("roadlens2024");
        tap(set, R.id.btn_save_wifi);
        // Saving is asynchronous, so the test polls the server's careyes row until the password
        // arrives; the volume set earlier is then read as the stored string high.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "roadlens2024".equals(State.str(Server.state().find("careyes", "deviceId", "T66001"), "password"));
            }
        });
        assertEquals("high", State.str(Server.state().find("careyes", "deviceId", "T66001"), "volume"));

        // Finishing the first settings screen and opening a fresh one shows that both values are
        // loaded back from the camera and are not just left over in the old views.
        set.finish();
        VerticalActivity again = settings(a);
        assertEquals(CareyeVolumeType.HIGH.ordinal() + 1, ((RadioGroup) again.findViewById(R.id.rg_volume)).getCheckedRadioButtonId());
        assertEquals("roadlens2024", ((EditText) again.findViewById(R.id.et_wifi_pwd)).getText().toString());
    }

    @Test
    public void offTheRoadWifiItAsksForTheWifiAndWithoutATokenRefusesCommands() {
        // HomeNet is not a road-lens Wi-Fi, so opening the screen shows the connect-to-device
        // dialog.
        RoadLens.onWifi("HomeNet");
        RoadLensActivity a = open("T66001");
        AlertDialog wifi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_content_name_connect_device), shadowOf(wifi).getMessage().toString());
        // The positive button leads to the system Wi-Fi settings; idling lets the click run before
        // the started Intent is read.
        wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // No login took place, so no user is stored.
        assertNull(UserManager.getUser(a));

        // On the road Wi-Fi of a camera that refuses the login, no token is kept.
        RoadLens.onWifi("RoadLens_T00000");
        // On this camera's Wi-Fi the connecting dialog must close even though the login is
        // refused.
        final RoadLensActivity b = open("T00000");
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Without a token, the photo and settings buttons each show their refusal toast instead of
        // acting.
        tap(b, R.id.port_take_photo);
        Server.waitFor(toast(b.getString(R.string.connect_device_tips)));
        tap(b, R.id.set_btn);
        Server.waitFor(toast(b.getString(R.string.can_not_setting)));
        assertNull(UserManager.getUser(b));
    }

    /** A camera that refuses the login with a code and a cid that is no number. */
    @Test
    public void aLoginRefusedWithACidThatIsNoNumberLeavesTheScreenOpen() {
        // Inserted before the screen opens so the login finds this camera; its cid equals the
        // device id and is not numeric.
        JsonObject camera = new JsonObject();
        camera.addProperty("deviceId", "T66009");
        camera.addProperty("cid", "T66009");
        camera.addProperty("authCode", "2");
        Server.state().insert("careyes", camera);
        RoadLens.onWifi("RoadLens_T66009");
        RoadLensActivity a = open("T66009");
        // The test passes if the dialog closes without the screen failing and no user is stored
        // afterwards.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(UserManager.getUser(a));
    }
}
