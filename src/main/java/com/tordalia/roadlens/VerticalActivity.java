/*
 * Reads the title, fragment type and data from its intent and puts the chosen fragment into
 * R.id.content. The Up arrow closes the screen.
 */
package com.tordalia.roadlens;

import android.os.Bundle;

import com.tordalia.roadlens.fragment.BaseFragment;
import com.tordalia.roadlens.fragment.DownloadedFragment;
import com.tordalia.roadlens.fragment.SettingFragment;

/**
 * Portrait screen opened by BaseFragment.startVerticalActivity: shows the title and the
 * fragment named by a Constants.TYPE_FRAGMENT_* string.
 */
public class VerticalActivity extends ShareActivity {
	public static final String EXTRA_TITLE = "TITLE", EXTRA_TYPE = "TYPE", EXTRA_DATA = "DATA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		BaseFragment frag = null;
		// A missing or unknown type leaves frag null, so the content area stays empty.
		if (Constants.TYPE_FRAGMENT_DOWN.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
			frag = new DownloadedFragment();
		} else if (Constants.TYPE_FRAGMENT_SETTING.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
			frag = new SettingFragment();
		}
		// On recreation the fragment manager restores the fragment it already had, so adding again
		// would stack a second one.
		if (frag != null && savedInstanceState == null) {
			// The data travels as a fragment argument, which survives recreation.
			frag.setSerializable(getIntent().getSerializableExtra(EXTRA_DATA));
			getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
