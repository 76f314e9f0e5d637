/*
 * Takes the FileResource from the intent, chooses one source for it, and shows it in either the
 * video view or the image view, as the file's type requires.
 */
package com.tordalia.roadlens;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.roadlens.entity.FileResource;

/** Shows one photo or plays one clip: its downloaded copy when isloaction, else its URL. */
public class VideoActivity extends ShareActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("TITLE"));
		FileResource res = (FileResource) getIntent().getSerializableExtra("DATA");
		// With no data, only the title shows.
		if (res == null) {
			return;
		}
		String src = res.isloaction && !TextUtils.isEmpty(res.getPath()) ? "file://" + res.getPath() : res.playUrl;
		// Either field being "2" makes the file a video; any other value is shown as an image.
		if ("2".equals(res.type) || "2".equals(res.fileType)) {
			VideoView video = (VideoView) findViewById(R.id.video);
			video.setVisibility(View.VISIBLE);
			video.setMediaController(new MediaController(this));
			video.setVideoURI(Uri.parse(src));
			video.start();
		} else {
			ImageView image = (ImageView) findViewById(R.id.image);
			image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(src, image);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
