package com.tordalia.app.event;

/** Posted when the countdown notification is shown. */
public class CountDownTimeEvent {
}
