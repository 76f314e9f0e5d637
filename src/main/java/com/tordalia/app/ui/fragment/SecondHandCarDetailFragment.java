/*
 * Shows a second-hand car's details as a two-column table, with fixed row titles on the left and
 * values on the right. onActivityCreated builds the adapter and fills one row per title from a
 * string array. It then asks the host activity, which must implement SecondHandCarData, for the
 * car bean and writes its values into the rows by position. Rows with no value show "--", so the
 * table stays complete when fields are missing.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordalia.app.adapter.SecondCarDetailAdapter;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SecondHandCarDetailFragment extends BaseFragment{
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	private SecondHandCarData secondHandCarData;
	private SecondHandCarBean secondHandCarBean;
	private ListView mListview;
	private SecondCarDetailAdapter mAdapter;

	public SecondHandCarDetailFragment() {
	}

	public static SecondHandCarDetailFragment newInstance() {
		SecondHandCarDetailFragment f = new SecondHandCarDetailFragment();
		return f;

	}
	String[] tablebases;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.secondcardetail, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up through the activity, not the fragment's own view, so the list must be in the
		// activity's view hierarchy by now.
		mListview = (ListView) getActivity().findViewById(R.id.listview);
		mAdapter = new SecondCarDetailAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		initTable();
		// The cast fails if the host activity does not implement SecondHandCarData.
		secondHandCarData=(SecondHandCarData) getActivity();
		secondHandCarBean = secondHandCarData.getSecondHandCarData();
		if (secondHandCarBean!=null) {
			getSecondhandVehicleInfo();
		}
	}
	
	private void initTable(){
		// the activity is only available once attached, so the row titles are loaded here
		tablebases=getActivity().getResources().getStringArray(R.array.tablebases);
		for(int i=0;i<tablebases.length;i++){
			// Every row gets headId 1 and the same section title, so all rows fall under one
			// basic-information heading.
			SecondCarDetailAdapter.SecondInfo info=mAdapter.new SecondInfo();
			info.headId=1;
			info.titles=getActivity().getString(R.string.basicinfo);
			info.lefts=tablebases[i];
			mAdapter.getData().add(info);
		}
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Writes right-hand values by row index in a fixed order, so the order of these calls must
	 * match the order of titles in the tablebases array; adding a row means changing both
	 * together.
	 */
	public void getSecondhandVehicleInfo() {
		int index=0;
		
		// Empty values show "--"; otherwise a unit string is appended, e.g. a price of "12.5"
		// becomes "12.5" followed by a space and the R.string.wan text.
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.price)?"--":secondHandCarBean.detail.price+" "+getActivity().getString(R.string.wan));
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.marketPrice)?"--":secondHandCarBean.detail.marketPrice+" "+getActivity().getString(R.string.wan));
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.licenseDate)?"--":secondHandCarBean.detail.licenseDate);
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.age)?"--":secondHandCarBean.detail.age+" "+getActivity().getString(R.string.year));
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.distanceRun)?"--":secondHandCarBean.detail.distanceRun+" "+getActivity().getString(R.string.chat_nearby_unit_kilo));
		String[] transmissionTypesvalues = getActivity().getResources().getStringArray(R.array.transmissionTypesvalues);
		// Maps the transmission code to a display string through the key array in VehicleProperty
		// and the parallel resource array; an empty result falls back to the unknown string.
		String ts = VehicleProperty.getvalue(secondHandCarBean.detail.transmissionType, VehicleProperty.transmissionTypekeys, transmissionTypesvalues); 
		if(TextUtils.isEmpty(ts)){
			ts = getActivity().getString(R.string.unkown);
		}
		mAdapter.setItemRightText(index++, ts);
		
		
		String[] driveModevalues = getActivity().getResources().getStringArray(R.array.driveModevalues);
		// driveType is used as a numeric index into driveModevalues, e.g. "1" shows
		// driveModevalues[1]; it must parse as an integer within the array's bounds.
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.driveType)?"--":driveModevalues[Integer.parseInt(secondHandCarBean.detail.driveType)]);
		
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.innerColor)?"--":secondHandCarBean.detail.innerColor);
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.producingArea)?"--":secondHandCarBean.detail.producingArea);
		mAdapter.setItemRightText(index++, CheckUtil.isStringEmpty(secondHandCarBean.detail.producingDate)?"--":secondHandCarBean.detail.producingDate);
		
		mAdapter.notifyDataSetChanged();
	}
	
}
