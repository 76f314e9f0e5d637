/*
 * Shows the first FileResource of a list as a banner row with a date and time label, an image
 * loaded through ImageLoader, two indicator icons and a selection checkbox. onCreateView and
 * onUpdateView both pass the views to updateData and then attach the row click listener with
 * setListener; the ViewHolder keeps the five views in a fixed order that both paths read by index.
 * A row click either opens VideoActivity with the file or, while WonderfulFragment.isVisibility()
 * is true, toggles the checkbox and redraws the row. The checkbox listener writes the choice into
 * checkStatus unless the file is already in the device's download records.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.WonderfulFragment;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.ViewHolder;

public class WonderfulBannerDataHolder extends DataHolder {
	static ArrayList<FileResource> downloadfiles = new ArrayList<FileResource>();

	public WonderfulBannerDataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
	}

	/**
	 * Reports type 1, while WonderfulDataHolder reports 0, so the two row kinds return different
	 * view types.
	 */
	@Override
	public int getType() {
		return 1;
	}

	@Override
	public View onCreateView(final Context context, int type, Object obj) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_wonderful_banner, null);
		@SuppressWarnings("unchecked")
		List<FileResource> fileResourceList = (List<FileResource>) obj;
		// Only the first element is shown; the list must not be empty or get(0) throws.
		final FileResource fileResource = fileResourceList.get(0);

		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		ImageView banner_image = (ImageView) view.findViewById(R.id.banner_image);
		ImageView img_play = (ImageView) view.findViewById(R.id.img_stop);
		ImageView img_type = (ImageView) view.findViewById(R.id.img_play);
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		updateData(fileResource, time_text, banner_image, img_play, img_type, checkbox);

		ViewHolder viewholder = new ViewHolder(time_text, banner_image, img_play, img_type, checkbox);
		view.setTag(viewholder);
		// The listener is attached after the tag is set, since the click handler reads the views
		// back from the tag.
		setListener(view, context, fileResource);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int pos, View view, Object obj) {
		View[] views = ((ViewHolder) view.getTag()).getParams();
		@SuppressWarnings("unchecked")
		List<FileResource> fileResourceList = (List<FileResource>) obj;
		final FileResource fileResource = fileResourceList.get(0);

		TextView time_text = (TextView) views[0];
		ImageView banner_image = (ImageView) views[1];
		ImageView img_play = (ImageView) views[2];
		ImageView img_type = (ImageView) views[3];

		CheckBox checkbox = (CheckBox) views[4];

		updateData(fileResource, time_text, banner_image, img_play, img_type, checkbox);
		setListener(view, context, fileResource);
	}

	/**
	 * Attached on every bind, so the closure holds the FileResource currently shown in the
	 * recycled view.
	 */
	private void setListener(final View view, final Context ctx, final FileResource fileResource) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WonderfulFragment.isVisibility()) {
					Intent intent = new Intent(ctx, VideoActivity.class);
					intent.putExtra("TITLE", "");
					if (fileResource != null) {
						intent.putExtra("DATA", fileResource);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				} else {
					ViewHolder viewholder = (ViewHolder) view.getTag();
					TextView time_text = (TextView) viewholder.getParams()[0];
					ImageView banner_image = (ImageView) viewholder.getParams()[1];
					ImageView img_play = (ImageView) viewholder.getParams()[2];
					ImageView img_type = (ImageView) viewholder.getParams()[3];
					CheckBox checkbox = (CheckBox) viewholder.getParams()[4];
					// updateData runs after performClick so the checkbox is reset from
					// checkStatus; a selection refused by the download check therefore shows
					// unchecked again.
					checkbox.performClick();
					updateData(fileResource, time_text, banner_image, img_play, img_type, checkbox);
				}

			}
		});
	}

	private void updateData(final FileResource fileResource, TextView time_text, ImageView banner_image, ImageView img_play,
			ImageView img_type, CheckBox checkbox) {
		if (fileResource != null) {
			if (!TextUtils.isEmpty(fileResource.date)) {
				// A date equal to today or yesterday shows the string resource instead of the raw
				// date.
				if (Utilities.isNowDate(fileResource.date))
					time_text.setText(R.string.today);
				else if (Utilities.isYesterday(fileResource.date))
					time_text.setText(R.string.yesterday);
				else
					time_text.setText(fileResource.date);
			}
			if (!TextUtils.isEmpty(fileResource.time)) {
				// The time loses everything from its last colon: "12:30:45" becomes "12:30",
				// appended after the date with one space.
				time_text.append(" " + fileResource.time.substring(0, fileResource.time.lastIndexOf(":")));
			}
		}
		if ("2".equalsIgnoreCase(fileResource.eventType)) {
			img_play.setVisibility(View.VISIBLE);
		} else {
			img_play.setVisibility(View.GONE);
		}
		// For type "2" the thumbnail is shown along with the img_type icon; otherwise playUrl is
		// loaded as the image when present, falling back to thumbImageUrl.
		if ("2".equalsIgnoreCase(fileResource.type)) {
			img_type.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, banner_image,
					getDisplayImageOptions()[0]);
		} else {
			img_type.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(fileResource.playUrl)) {
				ImageLoader.getInstance().displayImage(fileResource.playUrl, banner_image, getDisplayImageOptions()[0]);
			} else {
				ImageLoader.getInstance()
						.displayImage(fileResource.thumbImageUrl, banner_image, getDisplayImageOptions()[0]);
			}
		}
		// Removing the listener before setChecked keeps the restore of checkStatus from running
		// the download-list check and its toast.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FileInfoDao fileInfoDao = FileInfoDao.getInstance();
				// Type 0 records for the current device id are compared by resource id with
				// fileResource.resourceId.
				List<FileInfo> filelist = fileInfoDao.findByTypeAndDeviceId(0,
						SPManager.getDeviceId(MyApplication.APP_CONTEXT));

				// Refuse to select a file that is already in the download list
				if (filelist != null && filelist.size() > 0) {
					boolean istrue = true;

					for (int i = 0; i < filelist.size(); i++) {
						if (filelist.get(i).getResourceid().equals(fileResource.resourceId)) {
							// A match forces checkStatus false whatever isChecked says, and the
							// scan stops at the first match.
							fileResource.checkStatus = false;
							istrue = false;
							ToastManager.showShort(DeviceConfig.context, R.string.isdownloadlist);
							break;
						}
					}
					if (istrue) {
						fileResource.checkStatus = isChecked;
					}
				} else {
					fileResource.checkStatus = isChecked;
				}

			}
		});
		// Disabled so the row click handles taps, toggling the checkbox through performClick.
		checkbox.setEnabled(false);
		checkbox.setTag(fileResource);
		if (WonderfulFragment.isVisibility()) {
			checkbox.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.GONE);
		}
	}
}
