/*
 * Drives the Facebook share flows through SDKApi and the activity results Android would return.
 * sharePhoto opens the photo share dialog with a 4x4 bitmap, reads the request the SDK started and
 * passes the given result back through SDKApi.onActivityResult. The listener then records what the
 * SDK reported. The game activity comes from FacebookTabActivityTest.game().
 */
package app.pay.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.listener.FacebookListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.popup.PopupSdkHelper;

import static com.sdk.facebook.activity.FacebookTabActivityTest.game;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

	/**
	 * Listener calls in order: the success value, or a failure as value:message.
	 */
	final List<String> heard = new ArrayList<>();

	void sharePhoto(Activity game, int resultCode, Intent data) {
		SDKApi.openFacebookSharePhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new FacebookListener() {
			public void onSuccess(String s) { heard.add(s); }
			public void onFailed(String s, String m) { heard.add(s + ":" + m); }
		});
		ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
		// The dialog intent carries the number of photos, one here.
		assertEquals(1, dialog.intent.getIntExtra("photos", 0));
		SDKApi.onActivityResult(game, dialog.requestCode, resultCode, data);
	}

	@Test
	public void linkShareClaimsShareAndPhotoShareTellsListener() throws Exception {
		Activity game = game();
		SDKApi.sdkOpenSDKSocail(game, 3);
		ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
		// The link share dialog gets the game's store page link.
		assertEquals("https://play.google.example/store/apps/details?id=com.sample.game", dialog.intent.getStringExtra("link"));
		SDKApi.onActivityResult(game, dialog.requestCode, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
		// An OK result with a post id makes the SDK claim the share reward, stored as
		// facebookShareSocailGet.
		TestSupport.waitFor(() -> PopupSdkHelper.getUserBoolean(game, "facebookShareSocailGet"));

		sharePhoto(game, Activity.RESULT_OK, new Intent().putExtra("post_id", "p2"));
		// A photo share with a post id reports success as sharephoto, once.
		assertEquals("[sharephoto]", heard.toString());
	}

	@Test
	public void claimedShareOpensNothingAndFailedSharesTellTheListener() throws Exception {
		Activity game = game();
		PopupSdkHelper.putUserBoolean(game, "facebookShareSocailGet", true);
		SDKApi.sdkOpenSDKSocail(game, 3);
		// With the reward already claimed, social type 3 starts no dialog.
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		sharePhoto(game, Activity.RESULT_CANCELED, null);
		sharePhoto(game, Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
		// A cancel and an OK result that carries an error both report failure under the value
		// share; the cancel has a fixed message and the error passes its own text.
		assertEquals("[share:facebook share cancel, share:no network]", heard.toString());
	}
}
