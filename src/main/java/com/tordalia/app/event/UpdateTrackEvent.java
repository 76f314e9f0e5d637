package com.tordalia.app.event;

/** The car computer tab was selected: its track refreshes. */
public class UpdateTrackEvent {
}
