/*
 * Reads the downloaded files from the local database, splits them into one row per day and shows
 * them in a list. A download-state broadcast makes it read the database again and swap the rows.
 * The device comes from the CarUnit argument, or else from the stored device id.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.video.ImageResizer;
import com.tordalia.roadlens.view.dataholder.DownloadedDataHolder;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/** The files downloaded from the device's cloud list, by day; it follows running downloads. */
public class DownloadedFragment extends BaseFragment {
	private static boolean isSelectStatus = false;
	/**
	 * One resizer is shared by every row; onResume lets its work run again.
	 */
	private final ImageResizer mImageResizer = new ImageResizer();
	private GenericAdapter adapter;

	public static boolean isVisibility() {
		return isSelectStatus;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(R.id.lv_downloaded);
		// Rows are read once here; later changes arrive through onRefresh.
		adapter = new GenericAdapter(getActivity(), rows());
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageResizer.setPauseWork(false);
	}

	private List<DataHolder> rows() {
		CarUnit unit = (CarUnit) getSerializable();
		String deviceId = unit != null && !TextUtils.isEmpty(unit.deviceId) ? unit.deviceId : SPManager.getDeviceId(getActivity());
		// The first option shows picture_bg and the second video_bg; both are cached.
		DisplayImageOptions[] options = { Utilities.createDisplayImageOptions(R.drawable.picture_bg, true),
				Utilities.createDisplayImageOptions(R.drawable.video_bg, true) };
		List<DataHolder> rows = new ArrayList<DataHolder>();
		ArrayList<FileResource> day = null;
		for (FileResource file : DataBaseManager.queryDownloadedByDeviceId(deviceId)) {
			// Only neighbouring files with the same date share a row, so the query's order
			// matters: dates A, A, B, A give three rows.
			if (day == null || !TextUtils.equals(day.get(0).date, file.date)) {
				day = new ArrayList<FileResource>();
				rows.add(new DownloadedDataHolder(day, options).setImageResizer(mImageResizer));
			}
			day.add(file);
		}
		return rows;
	}

	@Override
	protected String[] getRefreshTypes() {
		return new String[] { "TYPE_DOWNLOAD_STATE_CHANGED" };
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		// A broadcast can arrive before the view has created the adapter.
		if (adapter != null) {
			adapter.setDataHolders(rows());
		}
	}
}
