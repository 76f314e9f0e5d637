/*
 * Builds a four-tab album screen for one CarUnit: each row of datas yields a child fragment for
 * the pager and a radio button with id row index + 1, so radio id n shows page n - 1. A check
 * listener moves the pager, highlights the new button, restores the previous one tracked in
 * select_radioId, and updates the explanation image and text. Tab id 2 is refused without a user
 * token. The first tab comes from the unit's tab field, and two bottom bars sit in static fields
 * that the static change method uses.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;

import java.util.ArrayList;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.pageradapterview.TabPager;
import xcoding.commons.util.LogManager;

public class AlbumManagerFragment extends BaseFragment{
	/**
	 * Each row is {kind, radio button layout}; kind picks the child fragment in onCreateView, and
	 * the row order fixes both the page order and the radio ids 1 to 4.
	 */
	int datas[][] = {
			{ 1, R.layout.generic_radios_downloaded_item },
			{ 2, R.layout.generic_radios_record_item },
			{ 3, R.layout.generic_radios_beauty_pic_item },
			{ 4, R.layout.generic_radios_shot_pic_item }, };
	private RadioGroup radioGroup;
	CarUnit carunit;
	private ImageView radio_img ;
	private TextView radio_txt;
	private ImageView square1;
	private ImageView square2;
	private ImageView square3;
	private ImageView square4;
	
	
	private int recordPosition = -1;
	private boolean isShotRecord = true;
	
	/**
	 * Static so change() can reach the bar without an instance; they hold this fragment's views
	 * from onCreateView until onDestroy clears them, and a call to change() outside that window
	 * hits null.
	 */
	static LinearLayout ll_album_bottom;
	static LinearLayout ll_down_bottom;
	
	/**
	 * Id of the tab last accepted by the listener; 0 means none yet, and in that case
	 * changeRadioBtn is skipped.
	 */
	private int select_radioId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		carunit = (CarUnit) getSerializable();
		// The unit must have been set through setSerializable before the view is created, as
		// AlbumActivity does; a null unit fails here at deviceId.
		SPManager.setDeviceId(getActivity(), carunit.deviceId);
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album, null);
		radioGroup = (RadioGroup) layout.findViewById(R.id.rgRoadlens);
		radio_img = (ImageView) layout.findViewById(R.id.radio_img);
		radio_txt = (TextView) layout.findViewById(R.id.radio_txt);
		square1 = (ImageView) layout.findViewById(R.id.square1);
		square2 = (ImageView) layout.findViewById(R.id.square2);
		square3 = (ImageView) layout.findViewById(R.id.square3);
		square4 = (ImageView) layout.findViewById(R.id.square4);
		ll_album_bottom = (LinearLayout) layout.findViewById(R.id.ll_album_bottom);
		ll_down_bottom = (LinearLayout) layout.findViewById(R.id.ll_down_bottom);
		
		final TabPager viewPager = (TabPager) layout.findViewById(R.id.pager);
		// Built once and captured by the adapter, so getItem returns these exact instances rather
		// than creating new ones.
		final ArrayList<BaseFragment> frags = new ArrayList<BaseFragment>(datas.length);
		for (int i = 0; i < datas.length; i++) {
			int[] objs = datas[i];
			if(objs[0] == 1){
				DownloadedFragment downloadedFragment = new DownloadedFragment();
				downloadedFragment.setSerializable(carunit);
				frags.add(downloadedFragment);
			}else if(objs[0] == 2){
				StorageCardFragment storageCardFragment = new StorageCardFragment();
				storageCardFragment.setSerializable(carunit);
				frags.add(storageCardFragment);
			}else if(objs[0] == 3){
				WonderfulFragment recordFragment = new WonderfulFragment();
				recordFragment.setSerializable(carunit);
				frags.add(recordFragment);
			}else if(objs[0] == 4){
				ShotFragment recordFragment = new ShotFragment();
				recordFragment.setSerializable(carunit);
				frags.add(recordFragment);
				recordPosition = i;
			}
			
			// Ids 1 to 4 are what the listener and the helper switches expect; id 1 maps to page
			// 0.
			RadioButton rb = (RadioButton) inflater.inflate(objs[1], null);
			rb.setId(i + 1);
			// Width 0 with weight 1.0 gives every button an equal share of the group's width.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
			rb.setLayoutParams(params);
			
			radioGroup.addView(rb);
			 
		}
		 
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return frags.size();
			}

			@Override
			public Fragment getItem(int index) {
				return frags.get(index);
			}
		});
		
		// Attached before the initial check below, so that check runs this listener and sets up
		// the first page, highlight and text.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Id 2 needs a user with a non-empty token. Without one, a toast shows and the
				// previous tab is checked again, which re-enters this listener with that id; when the
				// album opened on id 2 itself, the first tab is checked.
				if(checkedId==2&&(UserManager.getUser(getActivity())==null||TextUtils.isEmpty(UserManager.getUser(getActivity()).getToken()))){
					ToastManager.showShort(getActivity(), R.string.can_not_photo);
					radioGroup.check(select_radioId == checkedId ? 1 : select_radioId);
				} else{
					// checkedId - 1 turns the radio id back into the page index, e.g. id 3 opens
					// page 2, the WonderfulFragment.
					viewPager.setCurrentItem(checkedId-1);
					selectRadioBtn(group);
					showExplain(checkedId);
					LogManager.logE(AlbumManagerFragment.class,"checkedId"+checkedId);
					LogManager.logE(AlbumManagerFragment.class,"select_radioId"+select_radioId);
					// Restoring only when the id changed and a previous id exists keeps the first
					// selection, and a re-check of the same tab, from undoing the highlight just
					// applied.
					if(select_radioId != checkedId){
						if(select_radioId != 0){
							changeRadioBtn(group,select_radioId);
						}
					}
					select_radioId = checkedId;
					isShotRecord = true;
				}
			}
		});
		// Set before check() so the first listener call sees select_radioId equal to checkedId and
		// restores nothing; example: tab 2 checks id 3 and opens page 2.
		select_radioId = carunit.tab + 1;
		radioGroup.check(carunit.tab + 1); // 选中上次查看下标+1的标签
		return layout;
	}
	
	
	/**选中的RadioBtn显示字体变色并且显示横向白色条纹*/
	private void selectRadioBtn(RadioGroup group){
		// Assumes a button is checked; setButtonDrawable(null) hides the radio icon, which
		// changeRadioBtn later puts back for that id.
		RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
		radioButton.setButtonDrawable(null);
		radioButton.setTextColor(getResources().getColor(R.color.roadlens_radiobutton_pre));
		switch (group.getCheckedRadioButtonId()) {
		case 1:
			square1.setVisibility(View.VISIBLE);
			break;
		case 2:
			square2.setVisibility(View.VISIBLE);
			break;
		case 3:
			square3.setVisibility(View.VISIBLE);
			break;
		case 4:
			square4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/**还原RadioBtn颜色*/
	private void changeRadioBtn(RadioGroup group,int radioId){
		// Puts back the id's own icon and hides its strip; ids outside 1 to 4 only get their text
		// color reset.
		RadioButton radioButton = (RadioButton)group.findViewById(radioId);
		LogManager.logE(AlbumManagerFragment.class,"radioId"+radioId);
		LogManager.logE(AlbumManagerFragment.class,"radioButton"+radioButton.getId());
		switch (radioId) {
		case 1:
			radioButton.setButtonDrawable(R.drawable.roadlens_download_radiobutton);
			square1.setVisibility(View.INVISIBLE);
			break;
		case 2:
			radioButton.setButtonDrawable(R.drawable.roadlens_sdcard_radiobutton);
			square2.setVisibility(View.INVISIBLE);
			break;
		case 3:
			radioButton.setButtonDrawable(R.drawable.roadlens_wondful_radiobutton);
			square3.setVisibility(View.INVISIBLE);
			break;
		case 4:
			radioButton.setButtonDrawable(R.drawable.roadlens_shot_radiobutton);
			square4.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		radioButton.setTextColor(getResources().getColor(R.color.roadlens_radiobutton));
	}
	/**显示对应图片和文字说明*/
	private void showExplain(int checkedId){
		switch (checkedId) {
		case 1:
			radio_img.setImageResource(R.drawable.roadlens_radioimg_download);
			radio_txt.setText(R.string.roadlens_download);
			break;
		case 2:
			radio_img.setImageResource(R.drawable.roadlens_radioimg_sdcard);
			radio_txt.setText(R.string.roadlens_sdcard);
			break;
		case 3:
			radio_img.setImageResource(R.drawable.roadlens_radioimg_wonderfui);
			radio_txt.setText(R.string.roadlens_wonderful);
			break;
		case 4:
			radio_img.setImageResource(R.drawable.roadlens_radioimg_shot);
			radio_txt.setText(R.string.roadlens_shot);
			break;

		default:
			break;
		}
	}
	/**控制删除操作布局*/
	public static void change(boolean isdelete) {
		// true hides ll_album_bottom and false shows it; ll_down_bottom is not touched here.
		if (isdelete) {
			ll_album_bottom.setVisibility(View.GONE);
		}else {
			ll_album_bottom.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ll_album_bottom = null;
		ll_down_bottom = null;
		
	}
}
