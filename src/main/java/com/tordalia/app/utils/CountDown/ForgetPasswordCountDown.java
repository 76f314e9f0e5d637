/*
 * The stack holds the tick tasks and time holds the seconds left. getTime and setTime are
 * synchronized because both the timer thread and the main thread use time.
 */
package com.tordalia.app.utils.CountDown;

import java.util.Stack;
import java.util.TimerTask;

/**
 * The verification-code countdown shared by the password screens: the running tick task on top,
 * and the seconds left, so that a countdown goes on when its screen is opened again.
 */
public class ForgetPasswordCountDown extends Stack<TimerTask> {
    public static final int SECONDS = 60;
    private static ForgetPasswordCountDown instance;
    /**
     * Starts at SECONDS, and the button's tick task sets it back to SECONDS when a count ends.
     */
    private int time = SECONDS;

    public static synchronized ForgetPasswordCountDown getInstance() {
        if (instance == null) {
            instance = new ForgetPasswordCountDown();
        }
        return instance;
    }

    public synchronized int getTime() {
        return time;
    }

    public synchronized void setTime(int time) {
        this.time = time;
    }
}
