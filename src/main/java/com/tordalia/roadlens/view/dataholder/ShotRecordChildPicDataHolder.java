/*
 * A collision-event cell of type 0, a picture, with the picture options and placeholder.
 */
package com.tordalia.roadlens.view.dataholder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.entity.FileResource;

/** One picture cell of a collision event. */
public class ShotRecordChildPicDataHolder extends ShotRecordChildDataHolder {

	public ShotRecordChildPicDataHolder(FileResource data, DisplayImageOptions[] options) {
		super(data, options, 0);
	}
}
