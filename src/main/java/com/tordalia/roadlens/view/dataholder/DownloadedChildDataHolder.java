/*
 * Binds one downloaded FileResource to a grid cell that shows either a photo or a video with its
 * duration and size, plus a category badge and a selection checkbox. onCreateView inflates and
 * fills a new cell and stores its eight child views in a ViewHolder tag; onUpdateView reads them
 * back by index and refills a reused cell, also clearing images and text the new item lacks. A
 * type or fileType of "1" picks the photo layout and "2" the video layout; for any other value
 * neither layout's visibility is changed. The checkbox mirrors the item's checkStatus, is shown
 * only while DownloadedFragment.isVisibility() is true, and refuses resources already present in
 * the device's download list.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.DownloadedFragment;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.tordalia.roadlens.video.ImageResizer;
import com.tordalia.roadlens.video.RecyclingImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

public class DownloadedChildDataHolder extends DataHolder  {

    /**
     * The resizer may be null, in which case video thumbnails are not loaded.
     */
    public DownloadedChildDataHolder(Object data, DisplayImageOptions[] options, ImageResizer mImageResizer) {
        super(data, options);
        this.mImageResizer = mImageResizer;
    }
	private ImageResizer mImageResizer;
	/**
	 * Package-visible so DownloadedDataHolder can click it; holds the checkbox of the cell this
	 * holder most recently built or rebound.
	 */
	CheckBox checkbox;

	@Override
	public View onCreateView(final Context context, int position, Object object) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_downloaded, null);
		final FileResource fileResource = (FileResource) object;
		final LinearLayout llPhoto;
		final ImageView ivPhoto;
		final LinearLayout llVideo;
		final RecyclingImageView ivVideoThumbnail;
		final TextView tvTime;
		final TextView tvSize;
		final ImageView icon;

		llPhoto = (LinearLayout) view.findViewById(R.id.ll_downloaded_photo);
		ivPhoto = (ImageView) view.findViewById(R.id.iv_downloaded_photo);
		llVideo = (LinearLayout) view.findViewById(R.id.ll_downloaded_video);
		ivVideoThumbnail = (RecyclingImageView) view.findViewById(R.id.iv_downloaded_video_thumbnail);
		tvTime = (TextView) view.findViewById(R.id.tv_downloaded_video_time);
		tvSize = (TextView) view.findViewById(R.id.tv_downloaded_video_size);
		icon = (ImageView) view.findViewById(R.id.img_icon);

		// Either field may carry the kind, and "1" is tested first, so a resource with type "1"
		// and fileType "2" is shown as a photo.
		if ("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
			llPhoto.setVisibility(View.VISIBLE);
			llVideo.setVisibility(View.GONE);

			// The event/business pair is tested before categoryType; when it does not match,
			// categoryType must be non-null because equals is called on it.
			if (("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType)) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_jj);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_xh);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_stop);
			}  else {
				icon.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(fileResource.getPath())) {
				ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), ivPhoto, getDisplayImageOptions()[0]);
			}
		} else if ("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
			llPhoto.setVisibility(View.GONE);
			llVideo.setVisibility(View.VISIBLE);

			// Videos have no stop-shot badge, so a stop-shot category here hides the icon.
			if (("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType)) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_jj);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_xh);
			} else {
				icon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(fileResource.time)) {
				tvTime.setText(Utilities.getTimeFormat(fileResource.time));
			}
			if (!TextUtils.isEmpty(fileResource.fileSize)) {
				// fileSize must hold a decimal integer, since it goes through Long.parseLong
				// before formatting.
				tvSize.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
			}
			// The thumbnail is loaded from the same file path through the resizer, only when one
			// was supplied.
			if (mImageResizer != null) {
				mImageResizer.loadImage(fileResource.getPath(), ivVideoThumbnail);
			}
		}

		checkbox = (CheckBox) view.findViewById(R.id.checkbox);

		// The listener is removed before setChecked so restoring the saved state does not run the
		// download-list check or show its toast.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);

		// The same static flag is what DownloadedDataHolder reads to choose between opening the
		// file and toggling this box.
		if (DownloadedFragment.isVisibility()) {
			checkbox.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.GONE);
		}
		
		// 已在下载列表中的文件不能被选中
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on every toggle: loads entries of type 1 for the device id stored by
				// SPManager and compares their resource ids with this item's.
				FileInfoDao fileInfoDao = FileInfoDao.getInstance();
				List<FileInfo> filelist   =fileInfoDao.findByTypeAndDeviceId(1, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
				if(filelist!=null&&filelist.size()>0){
				boolean istrue = true;
				for(int i=0;i<filelist.size();i++){
					if(filelist.get(i).getResourceid().equals(fileResource.resourceId)){
						// A match forces checkStatus to false and shows a toast; the box itself
						// stays toggled until the grid re-binds from checkStatus.
						fileResource.checkStatus = false;
						istrue = false;
						ToastManager.showShort(context, R.string.isdownloadlist);
						break;
					}
				}
				// With no match, or with a null or empty list, checkStatus simply follows the box.
				if(istrue)
					fileResource.checkStatus = isChecked;
				}else{
					fileResource.checkStatus = isChecked;
				}
				
			}
		});
		// Touches on the disabled box are ignored, but CompoundButton.performClick still toggles
		// it, so user changes come through the grid item click in DownloadedDataHolder.
		checkbox.setEnabled(false);

		// The order of these eight views is the index order onUpdateView reads from getParams.
		view.setTag(new ViewHolder(llPhoto, ivPhoto, llVideo, ivVideoThumbnail, tvTime, tvSize, checkbox, icon));
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View view, Object object) {
		// Assumes the view was built by onCreateView, so its tag is the eight-view ViewHolder.
		View[] views = ((ViewHolder) view.getTag()).getParams();
		final FileResource fileResource = (FileResource) object;
		LinearLayout llPhoto = (LinearLayout) views[0];
		final ImageView ivPhoto = (ImageView) views[1];
		LinearLayout llVideo = (LinearLayout) views[2];
		RecyclingImageView ivVideoThumbnail = (RecyclingImageView) views[3];
		TextView tvTime = (TextView) views[4];
		TextView tvSize = (TextView) views[5];
		// Reassigning the field ties this holder to the reused cell it now fills.
		checkbox = (CheckBox) views[6];
		ImageView icon = (ImageView) views[7];
		// Cleared first because the reused box still carries the previous item's listener, which
		// setChecked would otherwise fire against that item's FileResource.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);

		if (DownloadedFragment.isVisibility()) {
			checkbox.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.GONE);
		}
		
		// 已在下载列表中的文件不能被选中
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FileInfoDao fileInfoDao = FileInfoDao.getInstance();
				List<FileInfo> filelist   =fileInfoDao.findByTypeAndDeviceId(1, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
				if(filelist!=null&&filelist.size()>0){
				boolean istrue = true;
				for(int i=0;i<filelist.size();i++){
					if(filelist.get(i).getResourceid().equals(fileResource.resourceId)){
						fileResource.checkStatus = false;
						istrue = false;
						ToastManager.showShort(context, R.string.isdownloadlist);
						break;
					}
				}
				if(istrue)
					fileResource.checkStatus = isChecked;
				}else{
					fileResource.checkStatus = isChecked;
				}
				
			}
		});
		checkbox.setEnabled(false);

		// Unlike onCreateView, this path resets the photo and the texts when data is missing,
		// since a reused cell would otherwise keep the previous item's content.
		if ("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
			llPhoto.setVisibility(View.VISIBLE);
			llVideo.setVisibility(View.GONE);
			// Logs categoryType at error level under the DownloadedFragment tag on every photo
			// bind.
			LogManager.logE(DownloadedFragment.class, "fileResource.categoryType="+fileResource.categoryType);
			if (("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType)) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_jj);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_xh);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_stop);
			} else {
				icon.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(fileResource.getPath())) {
				ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), ivPhoto, getDisplayImageOptions()[0]);
			} else {
				ivPhoto.setImageDrawable(null);
			}
		} else if ("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
			llPhoto.setVisibility(View.GONE);
			llVideo.setVisibility(View.VISIBLE);
			if (("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType)) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_jj);
			}else if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_xh);
			} else {
				icon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(fileResource.time)) {
				tvTime.setText(Utilities.getTimeFormat(fileResource.time));
			} else {
				tvTime.setText("");
			}
			if (!TextUtils.isEmpty(fileResource.fileSize)) {
				tvSize.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
			} else {
				tvSize.setText("");
			}
			// Without a resizer the reused thumbnail keeps the previous item's image.
			if (mImageResizer != null) {
				mImageResizer.loadImage(fileResource.getPath(), ivVideoThumbnail);
			}
		}

	}

}
