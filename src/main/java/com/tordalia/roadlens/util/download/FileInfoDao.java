/*
 * Finds the download-list rows that are still pending, through one shared instance.
 */
package com.tordalia.roadlens.util.download;

import com.activeandroid.query.Select;

import java.util.List;

/** The download list: files queued or downloading. */
public class FileInfoDao {
	private static final FileInfoDao INSTANCE = new FileInfoDao();

	public static FileInfoDao getInstance() {
		return INSTANCE;
	}

	public List<FileInfo> findByTypeAndDeviceId(int type, String deviceId) {
		// status < STATUS_DONE keeps WAITING and DOWNLOADING rows and leaves out done and failed
		// ones.
		return new Select().from(FileInfo.class).where("type = ? AND deviceId = ? AND status < ?", type, deviceId, FileInfo.STATUS_DONE).execute();
	}
}
