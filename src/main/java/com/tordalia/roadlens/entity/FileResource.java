/*
 * Serializable so it can travel in an intent extra, where VideoActivity reads it. Its Downloadable
 * id is resourceId.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo or clip of the camera, on the cloud, on the card or downloaded. */
public class FileResource implements Downloadable, Serializable {
	private static final long serialVersionUID = 1L;
	public String resourceId;
	/**
	 * VideoActivity treats "2" in this field, or in fileType, as a video.
	 */
	public String type;
	/** "1" photo, "2" video. */
	public String fileType;
	public String eventType;
	public String bussinessType;
	public String categoryType = "";
	/** yyyy-MM-dd */
	public String date;
	/** HH:mm:ss */
	public String time;
	/** bytes */
	public String fileSize;
	public String playUrl;
	public String thumbImageUrl;
	public String location;
	/** Local file of a downloaded resource. */
	public String path;
	public boolean checkStatus;
	/**
	 * Together with a non-empty path, makes VideoActivity open the local file instead of playUrl.
	 */
	public boolean isloaction;
	public boolean isshot;
	public boolean isfake;
	public ArrayList<FileResource> fullFileResources = new ArrayList<FileResource>();

	@Override
	public String getId() {
		return resourceId;
	}

	public String getPath() {
		return path;
	}
}
