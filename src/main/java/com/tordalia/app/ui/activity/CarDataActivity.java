/*
 * Hosts CarDataFragment in the R.id.fl container and keeps a one-shot "showYesterday" flag in the
 * "yesterday" shared preferences file. The setter writes the flag. The getter returns the flag and
 * resets it to false, so each true is seen once.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.zhihuichelian.R;

public class CarDataActivity extends BaseActivtiy {

	private FragmentManager fragmentManager = getSupportFragmentManager();
	private CarDataFragment mCarDataFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_data);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		// The fragment is added only on first creation; after recreation the FragmentManager
		// restores it, and mCarDataFragment stays null.
		if (savedInstanceState == null) {

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			mCarDataFragment = new CarDataFragment();
			fragmentTransaction.replace(R.id.fl, mCarDataFragment);
			fragmentTransaction.commit();
		}
	}

	public static void setYesterdayShow(Context ctx, boolean showYesterday) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("yesterday", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("showYesterday", showYesterday);
		// commit writes to storage before returning, so a later getYesterdayShow reads the new
		// value.
		edit.commit();
	}

	public static boolean getYesterdayShow(Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("yesterday", Context.MODE_PRIVATE);
		boolean showYesterday = sharedPreferences.getBoolean("showYesterday", false);
		// Reading clears the flag: after setYesterdayShow(ctx, true), the first get returns true
		// and the next returns false. The default is also false.
		setYesterdayShow(ctx, false);
		return showYesterday;
	}

}
