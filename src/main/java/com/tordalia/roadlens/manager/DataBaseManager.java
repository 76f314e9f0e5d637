/*
 * Reads finished downloads from the FileInfo table and turns each row into a FileResource. Rows
 * that are waiting, downloading or failed are never returned.
 */
package com.tordalia.roadlens.manager;

import com.activeandroid.query.Select;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.util.download.FileInfo;

import java.util.ArrayList;
import java.util.List;

/** The downloaded files (finished FileInfo rows) as FileResources. */
public class DataBaseManager {

	public static ArrayList<FileResource> queryDownloadedInfoByServerIdAndDeviceId(String serverId, String deviceId) {
		return toResources(new Select().from(FileInfo.class)
				.where("resourceid = ? AND deviceId = ? AND status = ?", serverId, deviceId, FileInfo.STATUS_DONE).<FileInfo>execute());
	}

	public static ArrayList<FileResource> queryDownloadedByDeviceId(String deviceId) {
		// Newest first, by date and then by time, as the strings are stored.
		return toResources(new Select().from(FileInfo.class).where("deviceId = ? AND status = ?", deviceId, FileInfo.STATUS_DONE)
				.orderBy("date DESC, time DESC").<FileInfo>execute());
	}

	/**
	 * Keeps the query order; no rows give an empty list.
	 */
	private static ArrayList<FileResource> toResources(List<FileInfo> infos) {
		ArrayList<FileResource> list = new ArrayList<FileResource>();
		for (FileInfo info : infos) {
			list.add(info.toFileResource());
		}
		return list;
	}
}
