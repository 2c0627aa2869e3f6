package com.sdk.integratedinterface;

import app.net.ActivityStateUtil;
import app.net.LogUtil;
import app.popup.PopupSdkHelper;
import app.popup2.VideoErrorListener;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.c.sdk.R;

/**
 * Plays the stored "videoResource". When the video ends (or fails, see VideoErrorListener) the
 * player controls are locked and hidden and the centre controls offer the stored
 * "videoContentUrl" link and a close button.
 */
public class PopVideoShowInterfaceActivity extends Activity {
	public VideoView videoView;
	/** Shown when playing is over: the link button (when a link is stored) and the close button. */
	public LinearLayout centerControls;
	/** The player controls shown while the video plays; they hold stateButton. */
	public LinearLayout bottomControls;
	/** Play/pause button. */
	public Button stateButton;
	/** Once locked (end or error), stateButton does nothing. */
	public boolean controlsLocked = false;

	public static void setControlsLocked(PopVideoShowInterfaceActivity activity, boolean locked) {
		activity.controlsLocked = locked;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_video_show);

		videoView = (VideoView) findViewById(R.id.pop_video_show_view);
		centerControls = (LinearLayout) findViewById(R.id.pop_video_show_center);
		bottomControls = (LinearLayout) findViewById(R.id.pop_video_show_bottom);
		stateButton = (Button) findViewById(R.id.pop_video_show_state);
		Button linkButton = (Button) findViewById(R.id.pop_video_show_link);
		Button closeButton = (Button) findViewById(R.id.pop_video_show_close);

		final String url = PopupSdkHelper.getUserString(this, "videoContentUrl");
		String resource = PopupSdkHelper.getUserString(this, "videoResource");
		LogUtil.showLog("PopVideoShowInterfaceActivity-resource:" + resource + "----url:" + url);
		if (LogUtil.isEmpty(url)) {
			linkButton.setVisibility(View.GONE);
		}

		stateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlsLocked) {
					return;
				}
				if (videoView.isPlaying()) {
					videoView.pause();
					stateButton.setText(R.string.pop_video_show_play);
				} else {
					videoView.start();
					stateButton.setText(R.string.pop_video_show_pause);
				}
			}
		});
		linkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStateUtil.openUrl(PopVideoShowInterfaceActivity.this, url);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				LogUtil.showLog("PopVideoShowInterfaceActivity-onCompletion");
				setControlsLocked(PopVideoShowInterfaceActivity.this, true);
				bottomControls.setVisibility(View.GONE);
				centerControls.setVisibility(View.VISIBLE);
			}
		});
		videoView.setVideoPath(resource);
		videoView.start();
	}
}
