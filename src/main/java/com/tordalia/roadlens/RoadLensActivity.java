/*
 * Shows the live view for a CarUnit passed under the "carunit" extra by placing a
 * RoadLensLiveFragment in R.id.ll_roadlens. In landscape the back key only rotates the screen to
 * portrait; a back press in portrait goes to the default handling.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.RoadLensLiveFragment;

public class RoadLensActivity extends BaseActivity {
	private CarUnit carunit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadlens_activity);
		// The key differs from AlbumActivity's "DATA", so callers should start this screen through
		// gotoRoadlensActivity.
		carunit = (CarUnit) getIntent().getSerializableExtra("carunit");
		RoadLensLiveFragment roadLensHomeFragment = new RoadLensLiveFragment();
		roadLensHomeFragment.setSerializable(carunit);
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_roadlens, roadLensHomeFragment).commit();

	}

	public static void gotoRoadlensActivity(Context ctx, CarUnit carunit) {
		Intent itn = new Intent(ctx, RoadLensActivity.class);
		itn.putExtra("carunit", carunit);
		ctx.startActivity(itn);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int ori = getScreenOri();
		if (keyCode == KeyEvent.KEYCODE_BACK && ori == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Returning true consumes the press, so the activity is not finished on it; the next
			// back press, now in portrait, reaches super.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private int getScreenOri() {
		return getResources().getConfiguration().orientation;
	}
}
