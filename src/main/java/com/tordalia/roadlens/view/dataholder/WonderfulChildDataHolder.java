/*
 * Fills a cloud-file grid cell from its FileResource. onCreateView keeps the cell's views in a
 * WonderfulViewDataHolder tag, and both creation and reuse go through onUpdateView. onUpdateView
 * loads the image, shows the download state from the FileInfo table and binds the selection box to
 * file.checkStatus. Ticking a cloud file that is still queued or downloading is refused.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.WonderfulFragment;
import com.tordalia.roadlens.manager.DownloadTask;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;

/** One grid cell of a cloud file: thumbnail, video mark, download state and selection box. */
public class WonderfulChildDataHolder extends DataHolder {
	/**
	 * Holds the box of the cell bound last.
	 */
	public CheckBox checkbox;

	public WonderfulChildDataHolder(FileResource data, DisplayImageOptions[] options) {
		super(data, options);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_wonderful, null);
		WonderfulViewDataHolder holder = new WonderfulViewDataHolder();
		holder.image = (ImageView) view.findViewById(R.id.iv_wonderful);
		holder.play = (ImageView) view.findViewById(R.id.img_play);
		holder.status = (TextView) view.findViewById(R.id.tv_download_status);
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		view.setTag(holder);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View view, Object data) {
		WonderfulViewDataHolder holder = (WonderfulViewDataHolder) view.getTag();
		final FileResource file = (FileResource) data;
		holder.fileResource = file;
		// A file counts as a clip when either type or fileType is "2".
		boolean video = "2".equals(file.type) || "2".equals(file.fileType);
		holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
		// Clips, and pictures without a playUrl, show the thumbnail; a picture with a playUrl
		// loads the full image. A type "1" file with both URLs loads playUrl.
		String url = video || TextUtils.isEmpty(file.playUrl) ? file.thumbImageUrl : file.playUrl;
		ImageLoader.getInstance().displayImage(url, holder.image, getDisplayImageOptions()[video ? 1 : 0]);
		// Reads the database on every bind.
		initDownloadStatus(context, DownloadTask.checkStatus(context, file.getId()), holder);
		checkbox = holder.checkbox;
		// Removed first, so setting the state of a reused box does not fire the listener of the
		// file it showed before.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(file.checkStatus);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 已在下载列表中的文件不能被选中
				for (FileInfo info : FileInfoDao.getInstance().findByTypeAndDeviceId(0, SPManager.getDeviceId(MyApplication.APP_CONTEXT))) {
					if (info.getResourceid().equals(file.resourceId)) {
						file.checkStatus = false;
						ToastManager.showShort(context, R.string.isdownloadlist);
						return;
					}
				}
				file.checkStatus = isChecked;
			}
		});
		// Disabled, so touches do not change it; its state follows file.checkStatus on each bind.
		checkbox.setEnabled(false);
		checkbox.setVisibility(WonderfulFragment.isVisibility() ? View.VISIBLE : View.GONE);
	}

	/** Shows the cell's download state (a FileInfo.STATUS_*, or null when never queued). */
	public static void initDownloadStatus(Context context, Object status, WonderfulViewDataHolder holder) {
		// Ordered from STATUS_WAITING to STATUS_FAILED, so the status value is the index.
		int[] texts = { R.string.download_waiting, R.string.downloading, R.string.downloaded, R.string.downloadingfailed };
		holder.status.setVisibility(status == null ? View.GONE : View.VISIBLE);
		if (status != null) {
			holder.status.setText(texts[(Integer) status]);
		}
	}
}
