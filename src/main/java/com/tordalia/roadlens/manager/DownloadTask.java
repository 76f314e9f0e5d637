/*
 * Looks up a file's latest download state in the FileInfo table.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;

import com.activeandroid.query.Select;
import com.tordalia.roadlens.util.download.FileInfo;

/** The download state of a file. */
public class DownloadTask {

	/** The FileInfo.STATUS_* of the file's last download, or null when it was never queued. */
	public static Object checkStatus(Context ctx, String fileId) {
		// A file can have several rows; the highest Id is the newest one.
		FileInfo info = new Select().from(FileInfo.class).where("resourceid = ?", fileId).orderBy("Id DESC").executeSingle();
		return info == null ? null : info.status;
	}
}
