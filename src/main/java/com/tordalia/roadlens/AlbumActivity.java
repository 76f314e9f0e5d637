/*
 * Hosts the album screen for one CarUnit received under the "DATA" extra, and hands that same
 * object to an AlbumManagerFragment placed in R.id.content. Both the up arrow and the back key go
 * through dealBackLogic, which reopens RoadLensActivity when the unit's tab is not 0.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.AlbumManagerFragment;

import java.io.Serializable;

public class AlbumActivity extends ShareActivity {

	CarUnit					carUnit;
	AlbumManagerFragment	frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.action_bar_picture_title));
		// The activity field and the fragment share this one object, so resetting tab in
		// dealBackLogic also changes the unit the fragment holds.
		Serializable sObj = getIntent().getSerializableExtra("DATA");
		carUnit = (CarUnit) sObj;
		frag = new AlbumManagerFragment();
		frag.setSerializable(sObj);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Super runs first so its own handling still happens; only the home id is forced to return
		// true.
		boolean val = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			dealBackLogic();
			val = true;
			break;
		}
		return val;
	}

	private void dealBackLogic() {
		if (carUnit.tab != 0) { // carUnit.tab
								// 不为0表示从其它的界面(0位videomonitor实时监控界面)过来如：录像列表界面
			carUnit.tab = 0;
			// tab is cleared before the launch, so the live screen receives a unit whose tab is 0.
			RoadLensActivity.gotoRoadlensActivity(this, carUnit);
		}
		this.finish();
	}

	@Override
	public void onBackPressed() {
		dealBackLogic();
		super.onBackPressed();
	}

	public static void gotoAlbumAty(Context ctx, CarUnit unit) {
		Intent itn = new Intent(ctx, AlbumActivity.class);
		itn.putExtra("DATA", unit);
		ctx.startActivity(itn);
	}
}
