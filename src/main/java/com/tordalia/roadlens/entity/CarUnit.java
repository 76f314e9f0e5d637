/*
 * Serializable so it can travel as an intent extra and as a BaseFragment argument.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * The car and dash camera that the road-lens screens work on.
 */
public class CarUnit implements Serializable {
	private static final long serialVersionUID = 1L;
	public String objId;
	/**
	 * ShotFragment sends this with userId. DownloadedFragment falls back to the stored id when
	 * this is empty.
	 */
	public String deviceId;
	public String userId;
	public boolean isBind;
	/** Streamer cid of the camera, 0 until the device login gives it. */
	public long cid;
	/** Album tab to open; 0 when the album is opened from the live screen. */
	public int tab;
}
