/*
 * Binds one collision-event cell into grid_item_wonderful; the subclasses only fix the type. The
 * type picks the play mark, the placeholder and the display options: index 0 for pictures and 1
 * for clips.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.ShotFragment;

import xcoding.commons.ui.adapterview.DataHolder;

/**
 * One cell of a collision event, a picture (type 0) or a clip (type 1); a fake cell stands for one
 * not uploaded yet.
 */
abstract class ShotRecordChildDataHolder extends DataHolder {
	public CheckBox checkbox;
	/**
	 * Either 0 or 1, and also the index into the options array.
	 */
	private final int type;

	ShotRecordChildDataHolder(FileResource data, DisplayImageOptions[] options, int type) {
		super(data, options);
		this.type = type;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_wonderful, null);
		// Creation binds at once, so a new view is filled the same way as a reused one.
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		FileResource file = (FileResource) data;
		ImageView image = (ImageView) view.findViewById(R.id.iv_wonderful);
		view.findViewById(R.id.img_play).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// These cells never show a download state.
		view.findViewById(R.id.tv_download_status).setVisibility(View.GONE);
		// Fake cells and cells without a thumbnail URL show the placeholder and load nothing.
		if (!file.isfake && !TextUtils.isEmpty(file.thumbImageUrl)) {
			ImageLoader.getInstance().displayImage(file.thumbImageUrl, image, getDisplayImageOptions()[type]);
		} else {
			image.setImageResource(type == 1 ? R.drawable.video_bg : R.drawable.picture_bg);
		}
		// Holds the box of the cell bound last, not the boxes of every cell.
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		// Follows ShotFragment's static flag at each bind, so the grid has to be rebound for a
		// change to show.
		checkbox.setVisibility(ShotFragment.isVisibility() ? View.VISIBLE : View.GONE);
	}
}
