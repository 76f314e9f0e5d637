/*
 * ShotFragment makes one list row per event. picNum and videoNum arrive as strings separate from
 * the two lists, which start empty.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** A collision event with the pictures and clips taken for it. */
public class HitEvent implements Serializable {
	private static final long serialVersionUID = 1L;
	public String eventTime;
	public String picNum;
	public String videoNum;
	public ArrayList<FileResource> picList = new ArrayList<FileResource>();
	public ArrayList<FileResource> videoList = new ArrayList<FileResource>();
}
