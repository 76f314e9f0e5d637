/*
 * Builds one list row per date: a date header with its weekday and a grid whose cells are
 * DownloadedChildDataHolder instances, one per FileResource in the row's list. Both onCreateView
 * and onUpdateView rebuild the child holders and a new GenericAdapter each time, so selection
 * state lives in each FileResource.checkStatus rather than in the holders. A grid click opens
 * VideoActivity with the resource when DownloadedFragment.isVisibility() is false and toggles the
 * cell's checkbox when it is true.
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
import com.tordalia.roadlens.fragment.DownloadedFragment;
import com.tordalia.roadlens.video.ImageResizer;
import com.tordalia.roadlens.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.ViewHolder;

public class DownloadedDataHolder extends DataHolder {

    public DownloadedDataHolder(Object data, DisplayImageOptions[] options) {
        super(data, options);
    }

	/**
	 * Returns this for chaining; it must be set before any grid click made while isVisibility() is
	 * false, because that click calls setPauseWork on it.
	 */
	public DownloadedDataHolder setImageResizer(ImageResizer rs) {
		this.mImageResizer = rs;
		return this;
	}

	private ImageResizer mImageResizer;

	@Override
	public View onCreateView(final Context context, int position, Object object) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_downloaded_item, null);
		@SuppressWarnings("unchecked")
		ArrayList<FileResource> fileResources = (ArrayList<FileResource>) object;
		final TextView date;
		final TextView week;
		date = (TextView) view.findViewById(R.id.tv_downloaded_date);
		week = (TextView) view.findViewById(R.id.tv_downloaded_week);
		// With a null or empty list, or an empty first date, the header keeps its inflated text
		// and visibility.
		if (fileResources != null && fileResources.size() > 0
				&& !TextUtils.isEmpty(fileResources.get(0).date)) {
			// 赋值
			date.setText(fileResources.get(0).date);
			date.setVisibility(View.VISIBLE);
			week.setText(Utilities.getWeek(fileResources.get(0).date));
		}

		final MyGridView mgridview = (MyGridView) view.findViewById(R.id.mgv_downloaded);
		ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
		// The loop needs a non-null list; an empty one gives an empty grid.
		for (FileResource curFileResource : fileResources) {
			// Each child gets the same options array and resizer, so photos and thumbnails load
			// the same way in every row.
			dataHolders.add(new DownloadedChildDataHolder(curFileResource, getDisplayImageOptions(), mImageResizer));
		}

		final GenericAdapter genericAdapter = new GenericAdapter(context, dataHolders);
		mgridview.setAdapter(genericAdapter);
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FileResource fileResource = (FileResource) genericAdapter.queryDataHolder(position).getData();
				DataHolder dataholder = genericAdapter.queryDataHolder(position);
				
				if (!DownloadedFragment.isVisibility()) {
					 mImageResizer.setPauseWork(true);
					// 非编辑状态
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtra("TITLE", "");
					if (fileResource != null) {
						// 播放下载列表
						fileResource.isloaction = true;
						intent.putExtra("DATA", fileResource);
					}
					// The context may not be an Activity, and starting an activity from such a
					// context requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// 编辑状态
					DownloadedChildDataHolder childDataHolder=(DownloadedChildDataHolder)dataholder;
					// performClick toggles the box and runs its listener, which updates
					// checkStatus; notifyDataSetChanged then re-binds every cell from checkStatus,
					// which for example unchecks a box whose resource is already in the download
					// list.
					childDataHolder.checkbox.performClick();
					genericAdapter.notifyDataSetChanged();
				}
				
			}
		});
		// Tag order date, week, grid is the index order onUpdateView reads.
		ViewHolder viewholder = new ViewHolder(date, week, mgridview);
		view.setTag(viewholder);

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onUpdateView(final Context context, int position, View view,Object object) {
		View[] views = ((ViewHolder) view.getTag()).getParams();
		ArrayList<FileResource> fileResources = (ArrayList<FileResource>) object;
		TextView date = (TextView) views[0];
		TextView week = (TextView) views[1];
		// When the new row has no usable date, the reused header keeps the previous row's date and
		// weekday.
		if (fileResources != null && fileResources.size() > 0
				&& !TextUtils.isEmpty(fileResources.get(0).date)) {
			// 赋值
			date.setText(fileResources.get(0).date);
			date.setVisibility(View.VISIBLE);
			week.setText(Utilities.getWeek(fileResources.get(0).date));
		}

		ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
		MyGridView mgridview = (MyGridView) views[2];
		for (FileResource curFileResource : fileResources) {
			dataHolders.add(new DownloadedChildDataHolder(curFileResource, getDisplayImageOptions(), mImageResizer));
		}
		
		// A fresh adapter replaces the reused grid's old one, and the click listener below
		// captures this new adapter.
		final GenericAdapter genericAdapter = new GenericAdapter(context, dataHolders);
		mgridview.setAdapter(genericAdapter);
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FileResource fileResource = (FileResource) genericAdapter.queryDataHolder(position).getData();
				DataHolder dataholder = genericAdapter.queryDataHolder(position);
				
				if (!DownloadedFragment.isVisibility()) {
					 mImageResizer.setPauseWork(true);
					// 非编辑状态
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putExtra("TITLE", "");
					if (fileResource != null) {
						// 播放下载列表
						fileResource.isloaction = true;
						intent.putExtra("DATA", fileResource);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// 编辑状态
					DownloadedChildDataHolder childDataHolder=(DownloadedChildDataHolder)dataholder;
					childDataHolder.checkbox.performClick();
					genericAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}

}
