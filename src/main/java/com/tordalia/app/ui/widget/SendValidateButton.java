/*
 * The count lives in a ForgetPasswordCountDown: its top task is the one ticking, and its time
 * field holds the seconds left. Ticks run on one daemon Timer thread shared by every button and
 * reach the button through post. The listener decides when to call startTickWork and gets onTick
 * every second.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.zhihuichelian.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * "Send code" button: a tap asks the listener to send, startTickWork then counts the seconds down
 * on the button, which stays disabled until they run out.
 */
public class SendValidateButton extends AppCompatButton {
    private static final Timer TIMER = new Timer("SendValidateButton", true);
    private SendValidateButtonListener mListener;
    /**
     * A private countdown unless setCountDownTimerInterface passes in a shared instance.
     */
    private ForgetPasswordCountDown mCountDown = new ForgetPasswordCountDown();

    public SendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.send_validate_code);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSendValidateButton();
                }
            }
        });
    }

    public void setmListener(SendValidateButtonListener listener) {
        mListener = listener;
    }

    /** Counts with the given countdown, whose running task and seconds left may be shared. */
    public void setCountDownTimerInterface(ForgetPasswordCountDown countDown) {
        mCountDown = countDown;
    }

    /** Starts the countdown, or follows the one already running. */
    public void startTickWork() {
        // Captured once, so switching countdowns later does not change which one this task counts
        // down.
        final ForgetPasswordCountDown countDown = mCountDown;
        setEnabled(false);
        // Shows the seconds already left, so a count carried over from an earlier screen resumes
        // there; a fresh one shows 60.
        showTime(countDown.getTime());
        // Cancelling and popping the previous task leaves only one task decrementing the shared
        // time.
        if (!countDown.empty()) {
            countDown.peek().cancel();
            countDown.pop();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. Starting from 60, the first tick, one second after
                // scheduling, shows 59, and the sixtieth tick shows 0.
                final int left = countDown.getTime() - 1;
                countDown.setTime(left);
                if (left <= 0) {
                    cancel();
                    if (!countDown.empty() && countDown.peek() == this) {
                        countDown.pop();
                    }
                    // Reset at zero so the next startTickWork begins a full count.
                    countDown.setTime(ForgetPasswordCountDown.SECONDS);
                }
                // Text can only be changed on the main thread, so the update is posted to it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showTime(left);
                        if (mListener != null) {
                            mListener.onTick();
                        }
                    }
                });
            }
        };
        countDown.push(task);
        TIMER.schedule(task, 1000, 1000);
    }

    private void showTime(int left) {
        if (left > 0) {
            setText(getContext().getString(R.string.send_validate_wait, left));
        } else {
            setEnabled(true);
            setText(R.string.send_validate_code);
        }
    }

    public interface SendValidateButtonListener {
        void onTick();

        void onClickSendValidateButton();
    }
}
