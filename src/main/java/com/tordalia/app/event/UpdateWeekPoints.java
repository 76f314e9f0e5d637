package com.tordalia.app.event;

/** The week data page was selected: its figures are fetched again. */
public class UpdateWeekPoints {
}
