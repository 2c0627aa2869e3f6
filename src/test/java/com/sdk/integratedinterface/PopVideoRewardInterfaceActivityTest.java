/*
 * Robolectric tests of the video reward offer and the video player screen. fetchVideos() fetches
 * the video activity from the local server and waits until videoAll is stored. After that,
 * sdkVideoShow records an offer intent, and offer() builds it and checks its text. Yes starts the
 * player, while no and close only finish. The player is driven through ShadowVideoView's
 * completion and error listeners.
 */
package com.sdk.integratedinterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.*;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PopVideoRewardInterfaceActivityTest {

	static Activity fetchVideos() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopApi.getInstance().fetchActivity(game, "video");
		// The fetch is asynchronous; sdkVideoShow needs videoAll to be stored first.
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "videoAll").isEmpty());
		return game;
	}

	static PopVideoRewardInterfaceActivity offer(Intent intent, String text) {
		PopVideoRewardInterfaceActivity offer = Robolectric.buildActivity(PopVideoRewardInterfaceActivity.class, intent).setup().get();
		assertEquals(text, ((EditText) offer.findViewById(R.id.pop_video_textview)).getText().toString());
		return offer;
	}

	@Test
	public void sdkVideoShowOffersStoredVideoAndYesPlaysIt() throws Exception {
		Activity game = fetchVideos();
		SDKApi.sdkVideoShow(game);
		// Without videoNum set, the offer shows the trailer entry.
		PopVideoRewardInterfaceActivity offer = offer(shadowOf(game).getNextStartedActivity(), "Watch the new trailer and get 20 gems.");
		ImageView image = offer.findViewById(R.id.pop_video_reward_image);
		// The reward image loads asynchronously. A 32-pixel intrinsic width marks the downloaded
		// image as set.
		TestSupport.waitFor(() -> image.getDrawable().getIntrinsicWidth() == 32);

		offer.findViewById(R.id.pop_video_yes_btn).performClick();
		assertTrue(offer.isFinishing());
		PopVideoShowInterfaceActivity show = Robolectric.buildActivity(PopVideoShowInterfaceActivity.class,
				shadowOf(offer).getNextStartedActivity()).setup().get();
		ShadowVideoView video = shadowOf(show.videoView);
		assertEquals("https://cdn.samplegame.example/video/trailer.mp4", video.getVideoPath());
		// Completion shows the center controls and hides the bottom bar.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, show.centerControls.getVisibility());
		assertEquals(View.GONE, show.bottomControls.getVisibility());
		show.findViewById(R.id.pop_video_show_link).performClick();
		assertEquals("https://www.samplegame.example/trailer", shadowOf(show).getNextStartedActivity().getDataString());
	}

	@Test
	public void videoNumPicksEntryNoCloseFinishErrorsHandled() throws Exception {
		Activity game = fetchVideos();
		// With videoNum 2 the guide entry is offered, as its text and later URL show.
		PopupSdkHelper.putUserInt(game, "videoNum", 2);
		SDKApi.sdkVideoShow(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// The same intent builds a fresh offer for each button, since a pressed offer finishes.
		for (int button : new int[] {R.id.pop_video_no_btn, R.id.pop_video_close}) {
			PopVideoRewardInterfaceActivity offer = offer(intent, "Watch the beginner guide.");
			offer.findViewById(button).performClick();
			assertTrue(offer.isFinishing());
			assertNull(shadowOf(offer).getNextStartedActivity());
		}

		PopVideoShowInterfaceActivity show = Robolectric.buildActivity(PopVideoShowInterfaceActivity.class).setup().get();
		MediaPlayer.OnErrorListener errors = shadowOf(show.videoView).getOnErrorListener();
		// Extra -1004 is MediaPlayer.MEDIA_ERROR_IO. It toasts a network error and locks the
		// controls.
		errors.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertEquals("network file error", ShadowToast.getTextOfLatestToast());
		assertTrue(show.controlsLocked);
		// Any other extra shows the center controls and opens the video URL in a view intent.
		errors.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
		assertEquals(View.VISIBLE, show.centerControls.getVisibility());
		assertEquals("https://cdn.samplegame.example/video/guide.mp4", shadowOf(show).getNextStartedActivity().getDataString());
	}
}
