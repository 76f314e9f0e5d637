/*
 * One ActiveAndroid row of the download list. It is built from a FileResource when queued and
 * turned back into one for display. Its status moves from WAITING to DOWNLOADING, then to DONE or
 * FAILED, as PhotoDownloadService works.
 */
package com.tordalia.roadlens.util.download;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.tordalia.roadlens.entity.FileResource;

/** One file of the download list; it stays as the record of the download once done. */
@Table(name = "roadlens_download")
public class FileInfo extends Model {
	/**
	 * Queries rely on this order, with status < STATUS_DONE meaning still pending.
	 * WonderfulChildDataHolder uses each value as an index into its state texts, so the values
	 * must stay 0 to 3.
	 */
	public static final int STATUS_WAITING = 0, STATUS_DOWNLOADING = 1, STATUS_DONE = 2, STATUS_FAILED = 3;

	@Column(name = "resourceid") String resourceid;
	@Column(name = "deviceId") String deviceId;
	/** Where the file comes from: 0 the cloud, 1 the camera's card. */
	@Column(name = "type") int type;
	@Column(name = "channel") int channel;
	@Column(name = "status") public int status;
	@Column(name = "fileType") String fileType;
	@Column(name = "eventType") String eventType;
	@Column(name = "categoryType") String categoryType;
	@Column(name = "date") String date;
	@Column(name = "time") String time;
	@Column(name = "fileSize") String fileSize;
	@Column(name = "url") public String url;
	@Column(name = "path") public String path;

	/**
	 * ActiveAndroid needs a no-argument constructor to build rows from query results.
	 */
	public FileInfo() {
	}

	public FileInfo(FileResource res, String deviceId) {
		this.resourceid = res.resourceId;
		this.deviceId = deviceId;
		// Falls back to type when fileType is missing.
		this.fileType = res.fileType != null ? res.fileType : res.type;
		this.eventType = res.eventType;
		this.categoryType = res.categoryType;
		this.date = res.date;
		this.time = res.time;
		this.fileSize = res.fileSize;
		this.url = res.playUrl;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public FileResource toFileResource() {
		FileResource r = new FileResource();
		r.resourceId = resourceid;
		r.type = r.fileType = fileType;
		r.eventType = eventType;
		// Null becomes empty, so readers of categoryType need no null check.
		r.categoryType = categoryType == null ? "" : categoryType;
		r.date = date;
		r.time = time;
		r.fileSize = fileSize;
		r.playUrl = url;
		// Null until the download has finished.
		r.path = path;
		return r;
	}
}
