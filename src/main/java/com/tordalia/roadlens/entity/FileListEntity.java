/*
 * detail and both of its lists start empty rather than null. ShotFragment builds its rows from
 * detail.events.
 */
package com.tordalia.roadlens.entity;

import java.util.ArrayList;

/** A page of files (cloud list) or the camera's card list. */
public class FileListEntity extends SuperInfo {
	public Detail detail = new Detail();

	public static class Detail {
		public ArrayList<FileResource> resources = new ArrayList<FileResource>();
		public ArrayList<HitEvent> events = new ArrayList<HitEvent>();
	}
}
