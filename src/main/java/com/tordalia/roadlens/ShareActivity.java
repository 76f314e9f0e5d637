package com.tordalia.roadlens;

/** Base of the road-lens screens whose files can be shared; it runs with an action bar. */
public class ShareActivity extends BaseActivity {
}
