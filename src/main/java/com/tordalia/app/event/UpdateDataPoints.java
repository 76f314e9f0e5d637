package com.tordalia.app.event;

/** The day data page was selected: its task points are fetched again. */
public class UpdateDataPoints {
}
