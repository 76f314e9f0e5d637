/*
 * Drives three password-reset screens through Robolectric against the in-process server reached
 * through Server, and checks both what the screens show and what the server stores afterwards.
 * Each test fills views with type, clicks with tap and then waits on a Server.waitFor condition
 * built by page, toast or inline, because replies arrive after the click returns. The paged flow
 * reads the issued SMS code directly from State through code, so it can enter a wrong code first
 * and then the right one. Password changes are confirmed by calling Server.login and reading its
 * result field, where 0 means accepted.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.tordalia.app.Server;
import com.tordalia.app.ui.fragment.ForgetAccountPassFragment;
import com.tordalia.app.ui.fragment.ForgetInputPassFragment;
import com.tordalia.app.ui.fragment.ForgetPassCodeFragment;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Before
    public void startServer() {
        // The returned State is discarded; the call is made only for its effect before any screen
        // is started.
        Server.state();
    }

    /**
     * Builds a wait condition that holds once the fragment in container fl is of the given type,
     * meaning the paged activity has reached that step; an empty container gives null, and
     * isInstance of null is false, so the wait keeps polling.
     */
    private static Callable<Boolean> page(final ForgetPassActivity activity, final Class<? extends Fragment> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fl));
            }
        };
    }

    /**
     * Holds once any toast with this resource's text has been shown; the text is looked up on
     * every poll through the running application.
     */
    private static Callable<Boolean> toast(final int resId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(org.robolectric.RuntimeEnvironment.getApplication().getString(resId));
            }
        };
    }

    /**
     * Idling the main looper after the click runs the work the click posted, such as fragment
     * transactions and toasts, before the next assertion reads them.
     */
    private static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void pagedResetWithTheSmsCodeChangesTheLoginPassword() {
        final ForgetPassActivity activity = Robolectric.setupActivity(ForgetPassActivity.class);
        type(activity, R.id.et_account, "13700000003");
        tap(activity, R.id.tv_next);
        Server.waitFor(page(activity, ForgetPassCodeFragment.class));

        // Picks a code that cannot match the issued one: if the issued code is 000000 it types
        // 111111, otherwise 000000, so an issued 123456 gives 000000 and the server must answer
        // with the wrong-code toast.
        type(activity, R.id.et_code, "000000".equals(code("13700000003")) ? "111111" : "000000");
        tap(activity, R.id.tv_next);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("验证码错误");
            }
        });

        // Now the issued code itself, so the fragment moves on to the new-password step.
        type(activity, R.id.et_code, code("13700000003"));
        tap(activity, R.id.tv_next);
        Server.waitFor(page(activity, ForgetInputPassFragment.class));

        type(activity, R.id.et_account_pass, "new-pass1");
        type(activity, R.id.et_double_pass, "new-pass2");
        tap(activity, R.id.tv_next);
        // No wait here: the mismatch is caught on the screen before any request, so its toast
        // already exists once tap has idled the looper.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.password_must_same)));

        type(activity, R.id.et_double_pass, "new-pass1");
        tap(activity, R.id.tv_next);
        Server.waitFor(toast(R.string.reset_success));
        // Success both finishes the activity and changes the stored password: the new one logs in
        // with result 0 and the old one is now refused with result 1.
        assertTrue(activity.isFinishing());
        assertEquals(0, Server.login("wangfang", "new-pass1").get("result").getAsInt());
        assertEquals(1, Server.login("wangfang", "wf2024").get("result").getAsInt());
    }

    @Test
    public void unknownMobileLeadsToTheAccountPage() {
        ForgetPassActivity activity = Robolectric.setupActivity(ForgetPassActivity.class);
        type(activity, R.id.et_account, "15500000000");
        tap(activity, R.id.tv_next);
        // An unregistered number does not reach the code step; the activity switches to the
        // account page, and the latest toast carries the not-registered text.
        Server.waitFor(page(activity, ForgetAccountPassFragment.class));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsResetScreenChecksItsFieldsThenResets() {
        FindPassWordActivity activity = Robolectric.setupActivity(FindPassWordActivity.class);
        // An empty form is checked for the phone number first, before anything is sent.
        tap(activity, R.id.btn_sure);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_phone, "13600000004");
        tap(activity, R.id.svb_code);
        // A code stored under this number proves the send request reached the server; after it the
        // send button must be disabled.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code("13600000004") != null;
            }
        });
        assertTrue(!activity.findViewById(R.id.svb_code).isEnabled());

        // The remaining checks run in order: a missing new password, then two passwords that
        // differ; each gives its own toast without a request.
        tap(activity, R.id.btn_sure);
        assertEquals(activity.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_new_pass, "zl-new");
        type(activity, R.id.et_sure_pass, "zl-other");
        tap(activity, R.id.btn_sure);
        assertEquals(activity.getString(R.string.password_must_same), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_sure_pass, "zl-new");
        type(activity, R.id.et_code, code("13600000004"));
        tap(activity, R.id.btn_sure);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("修改成功");
            }
        });
        assertTrue(activity.isFinishing());
        // On this screen the phone number serves as the login name for the changed password.
        assertEquals(0, Server.login("13600000004", "zl-new").get("result").getAsInt());
    }

    @Test
    public void olderResetByLoginNameAndPhoneShowsTheServersMessage() {
        FindPassActivity activity = Robolectric.setupActivity(FindPassActivity.class);
        tap(activity, R.id.btn_sendPsw);
        // On the older screen an empty form is checked for the login name first.
        assertEquals(activity.getString(R.string.writeUseName), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_loginName, "qianbo");
        type(activity, R.id.et_phoneNum, "13500000005");
        tap(activity, R.id.btn_sendPsw);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof OFAlertDialog;
            }
        });
        android.widget.TextView message = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        // The server's reply is shown in an OFAlertDialog, with the phone number masked so that
        // only its first three and last four digits remain.
        assertEquals("新密码已发送至135****0005", message.getText().toString());
    }

    /**
     * Returns the SMS code State holds for a mobile, or null before one has been sent, which the
     * third test polls for. Reading inside synchronized on the State instance orders this read
     * with any writer that locks the same object.
     */
    private static String code(String mobile) {
        State state = Server.state();
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }
}
