/*
 * Requests a password reset from a login name, a phone number and an email. A click on the send
 * button runs check(), which needs a non-empty name and phone; the email is not required.
 * netForgetWord then posts "passReset" to MyApplication.APP_URL, and uiSuccess shows the server's
 * reply text in an alert dialog.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.zhihuichelian.R;

/**
 * 忘记用户密码
 */
public class FindPassActivity extends BaseActivtiy implements View.OnClickListener {
    Button leftDefaultButton;
    Button rightDefaultButton;
    private Button mBtnSendPsw;

    private LinearLayout phoneLayout;
    private LinearLayout mailLayout;
    private EditText mEditLoginName;
    private EditText mEditPhone;
    private EditText mEditMail;
    /**
     * Never changed in this class, so every reset request sends 0 as the second argument of
     * userPasswordReset.
     */
    private int isMail = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_psw);
        setTitles(getString(R.string.forgetPass));
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        mailLayout = (LinearLayout) findViewById(R.id.ll_mail);
        mEditLoginName = (EditText) findViewById(R.id.et_loginName);
        mEditPhone = (EditText) findViewById(R.id.et_phoneNum);
        mEditMail = (EditText) findViewById(R.id.et_mailaddress);
        mBtnSendPsw = (Button) findViewById(R.id.btn_sendPsw);
        mBtnSendPsw.setOnClickListener(this);
    }

    /**
     * Tests the name first and then the phone, showing a toast for the first empty field only.
     * Values are trimmed first, so a name made only of spaces counts as empty.
     */
    private boolean check() {
        boolean flag = false;
        if (AndroidUtils.isStringEmpty(mEditLoginName.getText().toString().trim())) {
            showToast(getString(R.string.writeUseName));
        } else if (AndroidUtils.isStringEmpty(mEditPhone.getText().toString().trim())) {
            showToast(getString(R.string.writeUsePhone));
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        // Only the send button registers this listener, and nothing is posted unless check()
        // passes.
        if (v.equals(mBtnSendPsw) && check()) {
            netForgetWord(mEditLoginName.getText().toString().trim(), mEditPhone.getText().toString().trim(), mEditMail.getText().toString().trim());
        }
    }


    /**
     * 忘记用户密码
     *
     * @param loginName 用户名
     * @param mobile    手机
     * @param email     邮箱地址
     */
    public void netForgetWord(String loginName, String mobile, String email) {
        showProgressHUD(getString(R.string.passDoing), "passReset");
        String params = PackagePostData.userPasswordReset(loginName, isMail, mobile, email);
        // This overload names MyApplication.APP_URL as the target of the post.
        netPost("passReset", MyApplication.APP_URL, params, PassResetBean.class);
    }


    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String threadName = msg.threadName;
        if ("passReset".equals(threadName)) {
            // The dialog text is detail.msg from the response, so the server decides what the user
            // is told.
            PassResetBean passBean = (PassResetBean) msg.responsebean;
            OFAlertDialog dialog = new OFAlertDialog(this);
            dialog.setTitles(R.string.remind);
            dialog.setMessage(passBean.detail.msg);
            dialog.show();
        }
    }




}
