package com.tordalia.app.ui.activity;

/** Help and service, opened from the settings: the feedback page. */
public class HelpServiceActivity extends FeedbackActivity {
}
