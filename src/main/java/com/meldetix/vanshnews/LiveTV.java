/*
 * Shows the title passed in the starting intent and starts the YouTube player view with the key,
 * with this activity receiving the result. On success the player loads the video named by the
 * intent's id extra, and on failure a long toast shows the reason.
 */
package com.meldetix.vanshnews;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/** Plays one live TV entry; its id is the stream's YouTube video id. */
public class LiveTV extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	public static final String DEVELOPER_KEY = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tv);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A player restored from saved state keeps its video, so the video is loaded only on a
		// fresh start.
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("id"));
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "Error: " + result, Toast.LENGTH_LONG).show();
	}
}
