/*
 * Covers the rating dialog shown by SDKApi.fiveStarShow. The first call, with no stored comment
 * URL, only fetches it. The second shows the dialog; tapping its image opens the URL, closes the
 * dialog and claims the reward stored as fiveStartGet. A third call shows no new dialog. The
 * second test checks that the tap opens the URL in the store app when that app is installed.
 */
package app.popup2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.widget.ImageView;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

	@Test
	public void fiveStarShowFetchesThenShowsImageAndTapOpensClaimsCloses() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopApi.getInstance().loginWithPlatform(game, "rate" + System.nanoTime() + "@mail.example", "secret1", 2, null);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "game_account").isEmpty());

		SDKApi.fiveStarShow(game);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "fiveStartCommentURL").isEmpty());
		// No dialog after the first call: nothing is shown until the URL is stored.
		assertNull(ShadowDialog.getLatestDialog());

		SDKApi.fiveStarShow(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView image = dialog.findViewById(R.id.pop_fivestart_commtent_imageview);
		// A 32-pixel width shows that the server's image has replaced the placeholder.
		TestSupport.waitFor(() -> image.getDrawable().getIntrinsicWidth() == 32);
		image.performClick();
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals("https://play.google.example/store/apps/details?id=com.sample.game", web.getDataString());
		// No store app is registered in this test, so the URL opens with no package set.
		assertNull(web.getPackage());
		assertFalse(dialog.isShowing());
		TestSupport.waitFor(() -> PopupSdkHelper.getUserBoolean(game, "fiveStartGet"));

		SDKApi.fiveStarShow(game);
		// After the claim, the latest dialog is still the old one, so no new dialog was shown.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void tapPrefersStoreAppWhenInstalled() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// A launcher activity for com.android.vending makes the package manager report the store
		// app as installed.
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), store);
		PopupSdkHelper.putUserString(game, "fiveStartCommentURL", "market://details?id=x");
		new RatingDialog(game).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_fivestart_commtent_imageview).performClick();
		Intent opened = shadowOf(game).getNextStartedActivity();
		// The tap sends the stored market URL to the store app's package.
		assertEquals("com.android.vending", opened.getPackage());
		assertEquals("market://details?id=x", opened.getDataString());
	}
}
