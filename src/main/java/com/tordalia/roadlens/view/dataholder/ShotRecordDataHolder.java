/*
 * Binds one HitEvent to a list row: a header with the event time and a location label, and a
 * MyGridView whose cells are ShotRecordChildPicDataHolder and ShotRecordChildVideoDataHolder
 * items. onCreateView inflates the row, builds the grid adapter and stores the four views in a
 * ViewHolder; onUpdateView reads them back by position and swaps the grid's data holders on the
 * existing adapter. Both paths rewrite each real FileResource's fullFileResources and pad the grid
 * with placeholder items up to picNum and videoNum. A grid click either starts VideoActivity with
 * the tapped FileResource or, while ShotFragment.isVisibility() is true, toggles that cell's
 * checkbox.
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
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.fragment.ShotFragment;
import com.tordalia.roadlens.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

public class ShotRecordDataHolder extends DataHolder {

	/**
	 * Passes the bound HitEvent and the image options to DataHolder; getDisplayImageOptions()
	 * later hands the same options to every child cell.
	 */
	public ShotRecordDataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
	}

	@Override
	public View onCreateView(final Context context, int type, Object hitEvent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_shot_record, null);
		HitEvent curHitEvent = (HitEvent) hitEvent;

		TextView tv_shotrecord_date = (TextView) view.findViewById(R.id.tv_shotrecord_date);
		TextView tv_shotrecord_week = (TextView) view.findViewById(R.id.tv_shotrecord_week);
		TextView location = (TextView) view.findViewById(R.id.location);
		if (!TextUtils.isEmpty(curHitEvent.eventTime)) {
			tv_shotrecord_date.setText(curHitEvent.eventTime);
		}
		// Location comes from the first picture if there is one, else from the first video. An
		// empty location on that file, or an event with no files at all, shows the fixed fallback
		// text. Later files are not searched even if they carry a location.
		if (curHitEvent.picList.size() > 0) {
			if (!TextUtils.isEmpty(curHitEvent.picList.get(0).location)) {
				location.setText(curHitEvent.picList.get(0).location);
			} else {
				location.setText("未知");
			}
		} else if (curHitEvent.videoList.size() > 0) {
			if (!TextUtils.isEmpty(curHitEvent.videoList.get(0).location)) {
				location.setText(curHitEvent.videoList.get(0).location);
			} else {
				location.setText("未知");
			}
		} else {
			location.setText("未知");
		}
		final MyGridView mgridview = (MyGridView) view.findViewById(R.id.mgv_shotrecord);
		ArrayList<DataHolder> mChildPicDataHolders = new ArrayList<DataHolder>();
		// Each real picture gets the event's pictures and then its videos in fullFileResources,
		// filled afresh on every bind.
		// The file handed to VideoActivity therefore carries the whole event, with its own kind
		// listed first.
		for (FileResource curFileResource : curHitEvent.picList) {
			curFileResource.fullFileResources.clear();
			curFileResource.fullFileResources.addAll(curHitEvent.picList);
			curFileResource.isshot = true;
			if (curHitEvent.videoList != null && curHitEvent.videoList.size() > 0)
				curFileResource.fullFileResources.addAll(curHitEvent.videoList);
			mChildPicDataHolders.add(new ShotRecordChildPicDataHolder(curFileResource, getDisplayImageOptions()));
		}
		// Pad with placeholder items up to the expected picture count
		if (curHitEvent.picList.size() < Integer.valueOf(curHitEvent.picNum)) {
			int fakeNum = Integer.valueOf(curHitEvent.picNum) - curHitEvent.picList.size();
			for (int k = 0; k < fakeNum; k++) {
				FileResource picfileResource = new FileResource();
				// Placeholders are fresh FileResource objects marked isfake; they are not in
				// picList, so no real file's fullFileResources includes them.
				picfileResource.isfake = true;
				picfileResource.eventType = "1";
				picfileResource.isshot = true;
				mChildPicDataHolders.add(new ShotRecordChildPicDataHolder(picfileResource, getDisplayImageOptions()));
			}
		}
		// Video cells follow every picture cell, real and placeholder. Each video's
		// fullFileResources lists the videos first, then the pictures, mirroring the picture loop.
		for (FileResource curFileResource : curHitEvent.videoList) {
			curFileResource.fullFileResources.clear();
			curFileResource.fullFileResources.addAll(curHitEvent.videoList);
			curFileResource.isshot = true;
			if (curHitEvent.picList != null && curHitEvent.picList.size() > 0)
				curFileResource.fullFileResources.addAll(curHitEvent.picList);
			mChildPicDataHolders.add(new ShotRecordChildVideoDataHolder(curFileResource, getDisplayImageOptions()));
		}
		// Pad with placeholder items up to the expected video count
		if (curHitEvent.videoList.size() < Integer.valueOf(curHitEvent.videoNum)) {
			int fakeNum = Integer.valueOf(curHitEvent.videoNum) - curHitEvent.videoList.size();
			for (int k = 0; k < fakeNum; k++) {
				FileResource videofileResource = new FileResource();
				videofileResource.isfake = true;
				videofileResource.eventType = "1";
				videofileResource.isshot = true;
				mChildPicDataHolders.add(new ShotRecordChildVideoDataHolder(videofileResource, getDisplayImageOptions()));
			}
		}

		// onUpdateView later fetches this adapter back with getAdapter() and casts it to
		// GenericAdapter, so the grid must keep this adapter.
		final GenericAdapter genericAdapter = new GenericAdapter(context, mChildPicDataHolders, 2);
		mgridview.setAdapter(genericAdapter);
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position indexes mChildPicDataHolders in the order built above, so it
				// decides whether the tapped cell is a picture or a video holder.
				DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
				final FileResource fileResource = (FileResource) curDataHolder.getData();
				if (!ShotFragment.isVisibility()) {
					fileResource.isshot = true;
					// Without a playUrl nothing is opened and a toast reports the failure; type is
					// left untouched in that case.
					if (TextUtils.isEmpty(fileResource.playUrl)) {
						ToastManager.showLong(context, R.string.downloadingfailed).show();
					} else {
						// type is stamped from the holder class at click time: "1" for a picture
						// cell, "2" for a video cell.
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							fileResource.type = "1";
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							fileResource.type = "2";
						}
						LogManager.logE(ShotRecordDataHolder.class,
								"fileResource.fullFileResources" + fileResource.fullFileResources);
						Intent intent = new Intent(context, VideoActivity.class);
						// VideoActivity gets this file, with type and fullFileResources already
						// set, under "DATA"; the title is the tapped file's own location, which
						// may differ from the row's label.
						intent.putExtra("TITLE", fileResource.location);
						if (fileResource != null) {
							intent.putExtra("DATA", fileResource);
						}
						// NEW_TASK lets startActivity run when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				} else {
					// Selection mode: the click is forwarded to the child holder's checkbox with
					// performClick, then notifyDataSetChanged redraws every cell so the new
					// checkbox state shows.
					if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
						ShotRecordChildPicDataHolder wonder = (ShotRecordChildPicDataHolder) genericAdapter
								.queryDataHolder(position);
						wonder.checkbox.performClick();
					} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
						ShotRecordChildVideoDataHolder wonder = (ShotRecordChildVideoDataHolder) genericAdapter
								.queryDataHolder(position);
						wonder.checkbox.performClick();
					}
					genericAdapter.notifyDataSetChanged();
				}
			}
		});
		// The order date, week, grid, location is what onUpdateView relies on when it reads
		// views[0] to views[3].
		ViewHolder viewholder = new ViewHolder(tv_shotrecord_date, tv_shotrecord_week, mgridview, location);
		view.setTag(viewholder);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int pos, View convertView, Object object) {
		// convertView must have been produced by onCreateView, since its tag is cast to ViewHolder
		// and read by index.
		View[] views = ((ViewHolder) convertView.getTag()).getParams();
		HitEvent curHitEvent = (HitEvent) object;

		TextView tv_shotrecord_date = (TextView) views[0];
		TextView tv_shotrecord_week = (TextView) views[1];
		if (!TextUtils.isEmpty(curHitEvent.eventTime)) {
			tv_shotrecord_date.setText(curHitEvent.eventTime);
		} else {
			// Cleared when the event has no time, so a recycled row does not keep the previous
			// event's date.
			tv_shotrecord_date.setText("");
		}
		// Rebuilds the child list exactly as onCreateView does, including the fullFileResources
		// rewrite and the padding, so both paths give the same grid for one HitEvent.
		ArrayList<DataHolder> mChildPicDataHolders = new ArrayList<DataHolder>();
		for (FileResource curFileResource : curHitEvent.picList) {
			curFileResource.fullFileResources.clear();
			curFileResource.fullFileResources.addAll(curHitEvent.picList);
			curFileResource.isshot = true;
			if (curHitEvent.videoList != null && curHitEvent.videoList.size() > 0)
				curFileResource.fullFileResources.addAll(curHitEvent.videoList);
			mChildPicDataHolders.add(new ShotRecordChildPicDataHolder(curFileResource, getDisplayImageOptions()));
		}
		if (curHitEvent.picList.size() < Integer.valueOf(curHitEvent.picNum)) {
			int fakeNum = Integer.valueOf(curHitEvent.picNum) - curHitEvent.picList.size();
			for (int k = 0; k < fakeNum; k++) {
				FileResource picfileResource = new FileResource();
				picfileResource.isfake = true;
				picfileResource.eventType = "1";
				picfileResource.isshot = true;
				mChildPicDataHolders.add(new ShotRecordChildPicDataHolder(picfileResource, getDisplayImageOptions()));
			}
		}
		for (FileResource curFileResource : curHitEvent.videoList) {
			curFileResource.fullFileResources.clear();
			curFileResource.fullFileResources.addAll(curHitEvent.videoList);
			curFileResource.isshot = true;
			if (curHitEvent.picList != null && curHitEvent.picList.size() > 0)
				curFileResource.fullFileResources.addAll(curHitEvent.picList);
			mChildPicDataHolders.add(new ShotRecordChildVideoDataHolder(curFileResource, getDisplayImageOptions()));
		}
		if (curHitEvent.videoList.size() < Integer.valueOf(curHitEvent.videoNum)) {
			int fakeNum = Integer.valueOf(curHitEvent.videoNum) - curHitEvent.videoList.size();
			for (int k = 0; k < fakeNum; k++) {
				FileResource videofileResource = new FileResource();
				videofileResource.isfake = true;
				videofileResource.eventType = "1";
				videofileResource.isshot = true;
				mChildPicDataHolders.add(new ShotRecordChildVideoDataHolder(videofileResource, getDisplayImageOptions()));
			}
		}

		MyGridView mgridview = (MyGridView) views[2];
		final GenericAdapter genericAdapter = (GenericAdapter) mgridview.getAdapter();
		// The adapter created in onCreateView is reused; its holders are replaced with the list
		// for the new event instead of a new adapter being built.
		genericAdapter.setDataHolders(null);
		genericAdapter.setDataHolders(mChildPicDataHolders);
		// A new listener replaces the one set at creation; it behaves the same but does not log
		// the file list.
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				DataHolder curDataHolder = genericAdapter.queryDataHolder(position);
				FileResource fileResource = (FileResource) curDataHolder.getData();
				if (!ShotFragment.isVisibility()) {
					fileResource.isshot = true;
					if (TextUtils.isEmpty(fileResource.playUrl)) {
						ToastManager.showLong(context, R.string.downloadingfailed).show();
					} else {
						if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
							fileResource.type = "1";
						} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
							fileResource.type = "2";
						}
						Intent intent = new Intent(context, VideoActivity.class);
						intent.putExtra("TITLE", fileResource.location);
						if (fileResource != null) {
							intent.putExtra("DATA", fileResource);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				} else {
					if (curDataHolder instanceof ShotRecordChildPicDataHolder) {
						ShotRecordChildPicDataHolder wonder = (ShotRecordChildPicDataHolder) genericAdapter
								.queryDataHolder(position);
						wonder.checkbox.performClick();
					} else if (curDataHolder instanceof ShotRecordChildVideoDataHolder) {
						ShotRecordChildVideoDataHolder wonder = (ShotRecordChildVideoDataHolder) genericAdapter
								.queryDataHolder(position);
						wonder.checkbox.performClick();
					}
					genericAdapter.notifyDataSetChanged();
				}
			}
		});
		// Location is set last here, by the same first-picture, first-video, fallback rule as in
		// onCreateView.
		TextView location = (TextView) views[3];
		if (curHitEvent.picList.size() > 0) {
			if (!TextUtils.isEmpty(curHitEvent.picList.get(0).location)) {
				location.setText(curHitEvent.picList.get(0).location);
			} else {
				location.setText("未知");
			}
		} else if (curHitEvent.videoList.size() > 0) {
			if (!TextUtils.isEmpty(curHitEvent.videoList.get(0).location)) {
				location.setText(curHitEvent.videoList.get(0).location);
			} else {
				location.setText("未知");
			}
		} else {
			location.setText("未知");
		}
	}

}
