/*
 * A collision-event cell of type 1, a clip, which shows the play mark and uses the clip options
 * and placeholder.
 */
package com.tordalia.roadlens.view.dataholder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.entity.FileResource;

/** One clip cell of a collision event. */
public class ShotRecordChildVideoDataHolder extends ShotRecordChildDataHolder {

	public ShotRecordChildVideoDataHolder(FileResource data, DisplayImageOptions[] options) {
		super(data, options, 1);
	}
}
