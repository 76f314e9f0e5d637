/*
 * Second step of a password reset. The user enters the verification code sent to the mobile number
 * held by ForgetPassActivity, and the fragment posts it for validation. Tapping the send button
 * posts "genMobileVerifyCode" and starts the button's countdown. isSend blocks another request
 * until uiFinish reports that call. A successful "mobileValidateV2" response cancels and pops the
 * top task of the shared ForgetPasswordCountDown, resets its time and calls the nextClickListener.
 * A SendCodeEvent re-attaches that shared countdown to the button.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

public class ForgetPassCodeFragment extends BaseFragment {

    private EditText etCode;

    private String mCode;

    private SendValidateButton svbCode;

    private Button btnNext;

    /**
     * Set by the host through setOnNextClickListener. While it is null, a successful validation
     * neither resets the countdown nor moves on.
     */
    public nextClickListener listener;

    public void setOnNextClickListener(nextClickListener listener) {
        this.listener = listener;
    }

    private String mMobile;

    /**
     * True from the moment a code request is posted until uiFinish sees "genMobileVerifyCode", so
     * repeated taps during a request post nothing.
     */
    private boolean isSend = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, not just the view's lifetime, so
        // SendCodeEvent is delivered for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass_code, container, false);
        etCode = (EditText) view.findViewById(R.id.et_code);
        svbCode = (SendValidateButton) view.findViewById(R.id.svb_code);
        btnNext = (Button) view.findViewById(R.id.tv_next);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has looked up the views they use.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCode = etCode.getText().toString().trim();
                // The input is trimmed first, so text made only of spaces counts as empty and
                // shows a toast instead of posting.
                if (mCode.equals("")) {
                    Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();
                } else {
                    mobileValidate();
                }
            }
        });
        svbCode.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                // The guard means a tap while a request is in flight does nothing.
                if (!isSend) {
                    sendVerifyCode();
                }
            }

            @Override
            public void onTick() {

            }
        });
    }

    private void sendVerifyCode() {
        // The number is read from the host on each send, and the cast requires the host to be
        // ForgetPassActivity.
        mMobile = ((ForgetPassActivity) getActivity()).mMobile;
        if (TextUtils.isEmpty(mMobile)) {
            Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
        } else {
            // isSend is set before posting, so a second tap arriving before the response is
            // ignored.
            isSend = true;
            String params = PackagePostData.genMobileVerifyCodeV2(mMobile, 3);
            netPost("genMobileVerifyCode", params, OFBaseBean.class);
            // The countdown starts right after posting, without waiting for the server's reply.
            svbCode.startTickWork();
        }
    }

    private void mobileValidate() {
        mMobile = ((ForgetPassActivity) getActivity()).mMobile;
        // With no mobile number, nothing is posted and no message is shown.
        if (!TextUtils.isEmpty(mMobile)) {
            String params = PackagePostData.mobileValidateV2(mCode, mMobile, 3);
            netPost("mobileValidateV2", params, OFBaseBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // threadName carries the name given to netPost, which routes each response to its own
        // handling.
        if ("mobileValidateV2".equals(msg.threadName)) {
            if (listener != null) {

                // The countdown singleton is used like a stack of timer tasks. The top task is
                // cancelled and popped, then the time goes back to SECONDS, so the next code
                // request starts a full countdown.
                ForgetPasswordCountDown timerTaskList = ForgetPasswordCountDown.getInstance();
                if (!timerTaskList.empty()) {
                    TimerTask mTask = timerTaskList.peek();
                    if (mTask != null) {
                        mTask.cancel();
                    }
                    timerTaskList.pop();
                    timerTaskList.setTime(ForgetPasswordCountDown.SECONDS);
                }
                listener.nextClick();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SendCodeEvent event) {
        // The button takes the singleton's countdown and restarts ticking, so its display follows
        // the shared state rather than a fresh timer.
        ForgetPasswordCountDown forgetPasswordCountDown = ForgetPasswordCountDown.getInstance();
        svbCode.setCountDownTimerInterface(forgetPasswordCountDown);
        svbCode.startTickWork();
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // isSend is cleared only here, in the finish callback of the code request.
        if ("genMobileVerifyCode".equals(msg.threadName)) {
            isSend = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host to advance once the code has been validated.
     */
    public interface nextClickListener {
        void nextClick();
    }
}
