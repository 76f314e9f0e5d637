/*
 * Keeps a cloud-file cell's views so binds skip findViewById, and keeps the bound file so code
 * holding the view can find it.
 */
package com.tordalia.roadlens.view.dataholder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.roadlens.entity.FileResource;

/** The views of one cloud-file cell, kept as the cell's tag, and the file it shows. */
public class WonderfulViewDataHolder {
	ImageView image;
	ImageView play;
	TextView status;
	CheckBox checkbox;
	FileResource fileResource;

	public FileResource getFileResource() {
		return fileResource;
	}
}
