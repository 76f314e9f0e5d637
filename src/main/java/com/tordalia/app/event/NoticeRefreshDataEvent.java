package com.tordalia.app.event;

/** Asks the home screen to load the user's cars again. */
public class NoticeRefreshDataEvent {
}
