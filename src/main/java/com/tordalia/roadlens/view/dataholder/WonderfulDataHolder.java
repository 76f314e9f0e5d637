/*
 * Binds a list of FileResource objects to a list row: a header taken from the first file's date
 * and a MyGridView of WonderfulChildDataHolder cells, one per file in list order. Both
 * onCreateView and onUpdateView build a fresh GenericAdapter for the grid and a click listener
 * that opens VideoActivity with the tapped file or, while WonderfulFragment.isVisibility() is
 * true, toggles that cell's checkbox and redraws the grid.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.WonderfulFragment;
import com.tordalia.roadlens.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.ViewHolder;

public class WonderfulDataHolder extends DataHolder {
	static ArrayList<FileResource> downloadfiles = new ArrayList<FileResource>();

	public WonderfulDataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
	}

	/**
	 * Returns 0, against 1 from WonderfulBannerDataHolder, so the two row kinds report different
	 * view types.
	 */
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public View onCreateView(final Context context, int type, Object fileResources) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_womderful, null);
		@SuppressWarnings("unchecked")
		final ArrayList<FileResource> curFileResources = (ArrayList<FileResource>) fileResources;

		TextView tv_wonderful_date = (TextView) view.findViewById(R.id.tv_wonderful_date);
		TextView tv_wonderful_week = (TextView) view.findViewById(R.id.tv_wonderful_week);
		// A date that is today hides the date view and shows the today string in the week view;
		// any other date shows the date and the weekday from Utilities.getWeek. An empty list or
		// empty date leaves both views as inflated.
		if (curFileResources != null && curFileResources.size() > 0) {
			if (!TextUtils.isEmpty(curFileResources.get(0).date)) {
				if (!Utilities.isNowDate(curFileResources.get(0).date)) {
					tv_wonderful_date.setText(curFileResources.get(0).date);
					tv_wonderful_date.setVisibility(View.VISIBLE);
					tv_wonderful_week.setText(Utilities.getWeek(curFileResources.get(0).date));
				} else {
					tv_wonderful_date.setVisibility(View.GONE);
					tv_wonderful_week.setText(R.string.today);
				}

			}

		}

		MyGridView mgridview = (MyGridView) view.findViewById(R.id.mgv_wonderful);
		ArrayList<DataHolder> mChildPicDataHolders = new ArrayList<DataHolder>();
		// Cell order follows list order, so a grid position maps to the same index in
		// curFileResources.
		for (FileResource curFileResource : curFileResources) {
			mChildPicDataHolders.add(new WonderfulChildDataHolder(curFileResource, getDisplayImageOptions()));
		}

		final GenericAdapter genericAdapter = new GenericAdapter(context, mChildPicDataHolders);
		mgridview.setAdapter(genericAdapter);
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				final FileResource fileResource = (FileResource) genericAdapter.queryDataHolder(position).getData();
				// Outside selection mode the tapped file goes to VideoActivity under "DATA" with
				// an empty title; NEW_TASK allows starting from a context that is not an Activity.
				if (!WonderfulFragment.isVisibility()) {
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtra("TITLE", "");
					if (fileResource != null) {
						intent.putExtra("DATA", fileResource);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// Selection mode: performClick toggles the child's checkbox, then
					// notifyDataSetChanged redraws the cells.
					WonderfulChildDataHolder wonder = (WonderfulChildDataHolder) genericAdapter.queryDataHolder(position);
					wonder.checkbox.performClick();
					genericAdapter.notifyDataSetChanged();
				}

			}
		});
		// onUpdateView reads these back as views[0] date, views[1] week, views[2] grid.
		ViewHolder viewholder = new ViewHolder(tv_wonderful_date, tv_wonderful_week, mgridview);
		view.setTag(viewholder);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int pos, View view, Object obj) {
		View[] views = ((ViewHolder) view.getTag()).getParams();
		@SuppressWarnings("unchecked")
		final ArrayList<FileResource> curFileResources = (ArrayList<FileResource>) obj;

		TextView tv_wonderful_date = (TextView) views[0];
		TextView tv_wonderful_week = (TextView) views[1];
		// Cleared first: an empty group or date leaves the header blank, not the previous row's.
		tv_wonderful_date.setText("");
		tv_wonderful_week.setText("");
		if (curFileResources != null && curFileResources.size() > 0) {
			if (!TextUtils.isEmpty(curFileResources.get(0).date)) {
				if (!Utilities.isNowDate(curFileResources.get(0).date)) {
					tv_wonderful_date.setText(curFileResources.get(0).date);
					// Visibility is set again here because a recycled row may have had its date
					// hidden for a today header.
					tv_wonderful_date.setVisibility(View.VISIBLE);
					tv_wonderful_week.setText(Utilities.getWeek(curFileResources.get(0).date));
				} else {
					tv_wonderful_date.setVisibility(View.GONE);
					tv_wonderful_week.setText(R.string.today);
				}
			}

		}
		ArrayList<DataHolder> mChildPicDataHolders = new ArrayList<DataHolder>();
		for (FileResource curFileResource : curFileResources) {
			mChildPicDataHolders.add(new WonderfulChildDataHolder(curFileResource, getDisplayImageOptions()));
		}
		MyGridView mgridview = (MyGridView) views[2];
		// Unlike ShotRecordDataHolder, a new adapter replaces the grid's previous one on every
		// bind instead of having its holders swapped.
		final GenericAdapter genericAdapter = new GenericAdapter(context, mChildPicDataHolders);
		mgridview.setAdapter(genericAdapter);
		// The listener is rebuilt with it so clicks query the adapter that now backs the grid.
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				final FileResource fileResource = (FileResource) genericAdapter.queryDataHolder(position).getData();
				if (!WonderfulFragment.isVisibility()) {
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtra("TITLE", "");
					if (fileResource != null) {
						intent.putExtra("DATA", fileResource);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					WonderfulChildDataHolder wonder = (WonderfulChildDataHolder) genericAdapter.queryDataHolder(position);
					wonder.checkbox.performClick();
					genericAdapter.notifyDataSetChanged();
				}

			}
		});
	}

}
