/*
 * files starts as an empty list, so a reply with no files reads as none.
 */
package com.tordalia.roadlens.entity;

import java.util.ArrayList;

/** The files on the camera's card (video_list). */
public class CareyesFileList extends CareyesSuperInfo {
	public ArrayList<FileResource> files = new ArrayList<FileResource>();
}
