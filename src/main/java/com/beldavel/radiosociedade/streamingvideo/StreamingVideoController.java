/*
 * Shows one screen with a VideoView, which starts playing the address it is given as soon as the
 * activity is created.
 */
package com.beldavel.radiosociedade.streamingvideo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.beldavel.radiosociedade.R;

/**
 * Plays the studio's live video from the "url" extra.
 */
public class StreamingVideoController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.streaming_video_controller_activity);

		VideoView video = (VideoView) findViewById(R.id.videoStreamingVideo);
		// The MediaController gives the user on-screen play, pause and seek controls over the
		// video.
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		video.start();
	}
}
