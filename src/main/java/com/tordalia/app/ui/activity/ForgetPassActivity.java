/*
 * Runs a password reset as a chain of fragments in one container. The account page asks the server
 * for a code, and a success swaps in the code page. Its next button swaps in the new-password
 * page, and a successful reset ends the activity. Replies arrive in uiSuccess and uiError and are
 * told apart by thread name; mMobile carries the account from page to page.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.ForgetAccountPassFragment;
import com.tordalia.app.ui.fragment.ForgetInputPassFragment;
import com.tordalia.app.ui.fragment.ForgetPassCodeFragment;
import com.tordalia.app.ui.fragment.ForgetPassFragment;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

/**
 * Password reset in pages: the account (its mobile), the code sent to it, the new password. A
 * mobile that the server does not know leads to the account page with the service hotline.
 */
public class ForgetPassActivity extends BaseActivtiy {
    /** The mobile the code goes to; the code page reads it. */
    public String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        setTitles(R.string.forgetPass);
        ForgetPassFragment first = new ForgetPassFragment();
        first.setOnNextClickListener(new ForgetPassFragment.nextClickListener() {
            @Override
            public void nextClick(String account) {
                // Stored before the request so that the code page and the later reset request both
                // read the same number.
                mMobile = account;
                showProgressHUD("genMobileVerifyCode");
                netPost("genMobileVerifyCode", PackagePostData.genMobileVerifyCodeV2(account, 3), OFBaseBean.class);
            }
        });
        show(first);
    }

    private void show(Fragment page) {
        // commitNow applies the swap at once, so the new page is attached before anything that
        // runs right after show.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, page).commitNow();
    }

    private void showCodePage() {
        ForgetPassCodeFragment code = new ForgetPassCodeFragment();
        code.setOnNextClickListener(new ForgetPassCodeFragment.nextClickListener() {
            @Override
            public void nextClick() {
                showPasswordPage();
            }
        });
        show(code);
        // Posted only after show has committed, so the code page is already attached when the
        // event goes out.
        EventBus.getDefault().post(new SendCodeEvent());
    }

    private void showPasswordPage() {
        ForgetInputPassFragment input = new ForgetInputPassFragment();
        input.setOnNextClickListener(new ForgetInputPassFragment.nextClickListener() {
            @Override
            public void nextClick(String password) {
                showProgressHUD("userPasswordResetV2");
                // The reset uses the mobile from the first page, not anything typed on this page.
                netPost("userPasswordResetV2", PackagePostData.userPasswordResetV2(mMobile, password), OFBaseBean.class);
            }
        });
        show(input);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            showCodePage();
        } else if ("userPasswordResetV2".equals(msg.threadName)) {
            Toast.makeText(this, R.string.reset_success, Toast.LENGTH_LONG).show();
            // finish closes the whole flow; the user is not taken back through the earlier pages.
            finish();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        // Only a failed code request is handled here. A failed reset gets just the base class's
        // handling and stays on the password page.
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            show(new ForgetAccountPassFragment());
            // The hotline page gets the rejected mobile through an event right after it is shown.
            EventBus.getDefault().post(new ForgetPassdTextEvent(mMobile));
        }
    }
}
