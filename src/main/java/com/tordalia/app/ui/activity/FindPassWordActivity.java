/*
 * Resets a password with an SMS code in three network steps. The code button posts
 * "genMobileVerifyCode" and starts a shared countdown. The confirm button checks the phone and
 * both passwords, then posts "mobileValidateV2" with the typed code. When that succeeds, uiSuccess
 * stops the countdown and posts "userPasswordResetV2"; that reply closes the screen. isSend blocks
 * a second code request while one is pending, and uiSuccess and onBackPressed both reset the
 * singleton countdown.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.TimerTask;

public class FindPassWordActivity extends BaseActivtiy {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sure_pass)
    EditText etSurePass;
    @BindView(R.id.svb_code)
    SendValidateButton svbCode;
    @BindView(R.id.et_new_pass)
    EditText etNewPass;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * mMobile is set by sendVerifyCode and again by mobileValidate; password is set on confirm and
     * reused in uiSuccess for the reset request.
     */
    private String mMobile;
    private String mCode;
    private String password;
    private String doublePassword;

    /**
     * Set true when a code request is posted and cleared in uiFinish for that thread name, so taps
     * during a pending request are ignored.
     */
    private boolean isSend = false;//是否有验证码发送到手机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_find_pass_word);
        ButterKnife.bind(this);
        setTitles("忘记密码");
        initView();
        initData();
        setListener();
    }

    private void initView() {

    }

    private void initData() {

    }

    private void setListener() {
        svbCode.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onClickSendValidateButton() {
                // A tap only sends a code while no code request is pending.
                if (!isSend) {
                    sendVerifyCode();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        mMobile = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else {
            isSend = true;
            // The same third argument, 3, is passed to mobileValidateV2 below, so both requests
            // match.
            String params = PackagePostData.genMobileVerifyCodeV2(mMobile,3);//忘记密码
            netPost("genMobileVerifyCode", params, OFBaseBean.class);
            // The countdown is a singleton, so its state outlives this activity; it is attached to
            // the button before startTickWork starts the ticking.
            ForgetPasswordCountDown timerTaskList = ForgetPasswordCountDown.getInstance();
            svbCode.setCountDownTimerInterface(timerTaskList);
            svbCode.startTickWork();
        }
    }

    /**
     * 修改密码
     */
    private void findCode(String mMobile, String password) {
        String params = PackagePostData.userPasswordResetV2(mMobile, password);
        netPost("userPasswordResetV2", params, OFBaseBean.class);
    }

    /**
     * 手机验证码认证
     */
    private void mobileValidate() {
        // Re-reads the phone field, so a number edited after the code was sent is the one
        // validated and then reset.
        this.mMobile = etPhone.getText().toString().trim();
        this.mCode = etCode.getText().toString().trim();
        // Only the phone is checked here; the code is sent as typed, even when empty.
        if (!TextUtils.isEmpty(mMobile)) {
            String params = PackagePostData.mobileValidateV2(mCode, mMobile,3);
            netPost("mobileValidateV2", params, OFBaseBean.class);
        }
    }



    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if("mobileValidateV2".equals(msg.threadName)){
            ForgetPasswordCountDown timerTaskList = ForgetPasswordCountDown.getInstance();
            // Cancels and removes the top timer task, then restores the countdown to
            // ForgetPasswordCountDown.SECONDS so the next request starts a full count.
            if (!timerTaskList.empty())  {
                TimerTask mTask = timerTaskList.peek();
                if(mTask != null) {
                    mTask.cancel();
                }
                timerTaskList.pop();
                timerTaskList.setTime(ForgetPasswordCountDown.SECONDS);
            }

            // The reset request is only sent after validation succeeds, using the password stored
            // by onBtnSureClicked.
            findCode(mMobile, password);
        }else if ("userPasswordResetV2".equals(msg.threadName)){
            Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // Clears isSend only for the code request, so the button can send again.
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            isSend = false;
        }
    }

    @OnClick(R.id.btn_sure)
    public void onBtnSureClicked() {
        password = etNewPass.getText().toString().trim();
        doublePassword = etSurePass.getText().toString().trim();

        // mMobile is only filled once a code is requested or validation runs, so confirming before
        // requesting a code shows the phone toast even when the field has text.
        if (TextUtils.isEmpty(mMobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.input_password, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(doublePassword)) {
            Toast.makeText(this, R.string.hint_check_wifi, Toast.LENGTH_LONG).show();
        } else if(!doublePassword.equals(password)){
            Toast.makeText(this, R.string.password_must_same, Toast.LENGTH_LONG).show();
        } else {
            // All four checks passed; validation comes first and the reset itself waits for its
            // reply in uiSuccess.
            mobileValidate();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back cancels the pending countdown task and restores its time, so the shared
        // countdown does not keep running into the next visit.
        ForgetPasswordCountDown timerTaskList = ForgetPasswordCountDown.getInstance();
        if (!timerTaskList.empty())  {
            TimerTask mTask = timerTaskList.peek();
            if(mTask != null) {
                mTask.cancel();
            }
            timerTaskList.pop();
            timerTaskList.setTime(ForgetPasswordCountDown.SECONDS);
        }
    }
}
