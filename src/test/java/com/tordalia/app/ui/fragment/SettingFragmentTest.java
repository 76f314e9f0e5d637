/*
 * Tests the account screen in MyActivity: the phone-certification status and its approval flow,
 * the guest account's blocked rows that lead to login, and sign-out. Each test signs in at the
 * server and stores the account the way the login does. It then drives the screen with taps that
 * run queued main-thread work. Server replies are polled through Server.waitFor, and State gives
 * access to server-side data such as SMS codes and sessions.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.PhoneApproveActivity;
import com.tordalia.client.service.ChatService;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Server state shared with the tests, e.g. for reading the SMS code that was sent.
     */
    private State state;

    @Before
    public void startServer() {
        state = Server.state();
    }

    /** Signs in at the server and stores the account as the login does. */
    private static void signIn(String loginName, String password) {
        // The userId is taken from the server's login reply, so the stored id matches the server's
        // user record.
        String userId = Server.login(loginName, password).getAsJsonObject("detail").get("userId").getAsString();
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", userId).putString("username", loginName).commit();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main thread, such as dialogs and activity starts,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A condition for Server.waitFor: true once the view shows the given string resource.
     */
    private static Callable<Boolean> text(final Activity a, final int id, final int resId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.getString(resId).equals(((TextView) a.findViewById(id)).getText().toString());
            }
        };
    }

    private static Intent next() {
        // Taken from the application, so it sees starts from any activity. Each call removes the
        // intent it returns, so the next call sees the following one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsShowTheCertificationAndTheApprovalCertifiesThePhone() {
        signIn("sunli", "sl2026");
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        assertEquals("sunli", ((TextView) my.findViewById(R.id.tv_account)).getText().toString());
        // The status comes from the server, so it is polled.
        Server.waitFor(text(my, R.id.tv_phone_status, R.string.not_certified));

        tap(my, R.id.ll_phone);
        assertEquals(PhoneApproveActivity.class.getName(), next().getComponent().getClassName());
        final PhoneApproveActivity approve = Robolectric.setupActivity(PhoneApproveActivity.class);
        ((TextView) approve.findViewById(R.id.et_mobile)).setText("13500000801");
        tap(approve, R.id.btn_send);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server records the code per mobile number; waiting for it also shows that
                // the send request arrived.
                return state.smsCodes.containsKey("13500000801");
            }
        });
        ((TextView) approve.findViewById(R.id.et_code)).setText(state.smsCodes.get("13500000801"));
        tap(approve, R.id.btn_ok);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return approve.isFinishing();
            }
        });
        // Approval reports success to its caller before closing.
        assertEquals(Activity.RESULT_OK, shadowOf(approve).getResultCode());

        // A new screen reloads the status, which now reads certified.
        MyActivity again = Robolectric.setupActivity(MyActivity.class);
        Server.waitFor(text(again, R.id.tv_phone_status, R.string.certified));
    }

    @Test
    public void theGuestIsShownAsGuestAndSentToLoginFromTheBlockedRows() {
        // This login is treated as the guest: the account line shows the guest label instead of
        // the login name.
        signIn("13000000000", "123456");
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        assertEquals("游客", ((TextView) my.findViewById(R.id.tv_account)).getText().toString());

        // Each pair is a row id and the message its blocking dialog must show.
        int[][] rows = {{R.id.ll_pass, R.string.register_your_account}, {R.id.ll_person_info, R.string.register_your_account},
                {R.id.ll_phone, R.string.show_register_approve}};
        for (int[] row : rows) {
            tap(my, row[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(my.getString(row[1]), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            // The dialog's positive button leads to login for every blocked row.
            dialog.findViewById(R.id.dialog_positive).performClick();
            assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());
        }
        // Leaving for login also closes the account screen.
        assertTrue(my.isFinishing());
    }

    @Test
    public void theGuestSentToLoginSeesTheFormAndSignsInWithItsAccount() {
        signIn("13000000000", "123456");
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        tap(my, R.id.ll_pass);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        final NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guest's login name is not filled into the login form.
        assertEquals("", ((TextView) login.findViewById(R.id.et_account)).getText().toString());
        // The login screen starts nothing on its own when it opens.
        assertNull(next());
        ((TextView) login.findViewById(R.id.et_account)).setText("sunli");
        ((TextView) login.findViewById(R.id.et_password)).setText("sl2026");
        tap(login, R.id.btn_login);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The login stored the new account, so the app's preferences now carry its name.
        assertEquals("sunli", MyApplication.getPref().username);
    }

    @Test
    public void signOutClearsTheAccountAndReturnsToLogin() {
        signIn("zhoujie", "zj2026");
        Context app = RuntimeEnvironment.getApplication();
        // State set before the screen opens, so sign-out has something to clear: a stored dept, a
        // default car and 3 message counts.
        app.getSharedPreferences("depts", 0).edit().putString("dept", "D001").commit();
        MyApplication.setDefaultCar(new CarInfo());
        MyApplication.messageCounts = new HashMap<String, Integer>();
        MyApplication.messageCounts.put("1", 3);
        MyActivity my = Robolectric.setupActivity(MyActivity.class);

        tap(my, R.id.exit);
        Intent login = next();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // isBack defaults to true here, so the test passes only if the extra is present and set to
        // false.
        assertFalse(login.getBooleanExtra("isBack", true));
        assertTrue(my.isFinishing());
        // All user preferences, the dept preferences, the default car and the message counts are
        // cleared.
        assertTrue(UserPrefenrence.getSharedPreferences(app).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("depts", 0).getAll().isEmpty());
        assertNull(MyApplication.getDefaultCar());
        assertEquals(0, MyApplication.getMessageAllCount());
        // Sign-out also stops the chat service.
        assertEquals(ChatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server session of this user is gone; the userId is looked up in the users
                // records by login name.
                return !state.sessions.containsValue(state.find("users", "loginName", "zhoujie").get("userId").getAsString());
            }
        });
    }
}
