/*
 * Robolectric tests of the Facebook social tabs (like, share, invite) and the reward claims each
 * tab triggers. game() logs in a new player, fetches the three activities, and waits until the
 * account and the three logos are stored. tabs() builds the tab host from the intent recorded on
 * the game. tab() builds one tab's content screen after checking its class. claims() counts the
 * reward requests the server logged, and background() reads which drawable resource a button
 * shows, which stands for that button's claimed state.
 */
package com.sdk.facebook.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.listener.FacebookListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTabActivityTest {

	/** Reward claims the stand-in received for the account. */
	public static long claims(String account, String type) {
		// The list is appended to while the server handles requests. Locking it during the stream
		// keeps a concurrent append from breaking the count.
		synchronized (PlatformServer.requests) {
			// Only requests to activity/reward that match both the account and the type are
			// counted; the result is 0 when none match.
			return PlatformServer.requests.stream().filter(r -> "activity/reward".equals(r.get("path"))
					&& account.equals(r.get("game_account")) && type.equals(r.get("type"))).count();
		}
	}

	/** A game activity with a newly registered player and the like, share and invite activities fetched. */
	public static Activity game() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopApi.getInstance().loginWithPlatform(game, "fb" + System.nanoTime() + "@example.com", "secret1", 2, null);
		for (String type : new String[] {"like", "share", "invite"}) {
			PopApi.getInstance().fetchActivity(game, type);
		}
		// The login and the three fetches finish asynchronously. Tests start only once all four
		// keys are non-empty.
		stored(game, "game_account", "likeLogo", "shareLogo", "inviteLogo");
		return game;
	}

	static void stored(Activity game, String... keys) {
		// noneMatch is true once every key has a non-empty value; waitFor repeats the check until
		// then.
		TestSupport.waitFor(() -> java.util.Arrays.stream(keys).noneMatch(k -> PopupSdkHelper.getUserString(game, k).isEmpty()));
	}

	static FacebookTabActivity tabs(Activity game) {
		return Robolectric.buildActivity(FacebookTabActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/** Starts the screen of tab n after checking it is the one expected. */
	static <T extends Activity> T tab(FacebookTabActivity tabs, int n, Class<T> screen) {
		// Tab tags are "tab0" plus n, so n = 1 reads spec "tab01". The spec's content intent is
		// what the tab would start.
		Intent intent = shadowOf(shadowOf(tabs.tabHost).getSpecByTag("tab0" + n)).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static int background(View view) {
		// getCreatedFromResId returns the resource id the background drawable was loaded from,
		// e.g. R.drawable.liked.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabsOpenScreensThatEachClaimOnce() throws Exception {
		Activity game = game();
		java.util.List<String> heard = new java.util.ArrayList<>();
		SDKApi.sdkFBSociety(game, new FacebookListener() {
			public void onSuccess(String type) {
				heard.add(type);
			}

			public void onFailed(String type, String message) {
				heard.add(type + ": " + message);
			}
		});
		FacebookTabActivity tabs = tabs(game);

		FacebookLikeActivity like = tab(tabs, 1, FacebookLikeActivity.class);
		// The first click opens the Facebook page and sends the like claim. The claim's result
		// lands later in facebookLikeSocailGet.
		like.likeClaimButton.performClick();
		assertEquals("https://www.facebook.example/samplegame", shadowOf(like).getNextStartedActivity().getDataString());
		TestSupport.waitFor(() -> PopupSdkHelper.getUserBoolean(like, "facebookLikeSocailGet"));
		// Once the flag is set, a click shows the liked image.
		like.likeClaimButton.performClick();
		assertEquals(R.drawable.liked, background(like.likeClaimButton));

		FacebookShareActivity share = tab(tabs, 2, FacebookShareActivity.class);
		assertEquals(R.drawable.share_2, background(share.shareButton));
		share.shareButton.performClick();
		Intent dialog = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals("https://www.samplegame.example/share", dialog.getStringExtra("link"));
		// A cancelled share comes first and must not count. Only the OK result with a post_id
		// turns the button to the check image.
		shadowOf(share).receiveResult(dialog, Activity.RESULT_CANCELED, null);
		shadowOf(share).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
		assertEquals(R.drawable.check, background(share.shareButton));

		FacebookInviteActivity invite = tab(tabs, 3, FacebookInviteActivity.class);
		// inviteButton is a static field, so it refers to the invite screen built most recently.
		FacebookInviteActivity.inviteButton.performClick();
		dialog = shadowOf(invite).getNextStartedActivityForResult().intent;
		// Two OK results with different didComplete values are delivered. The total of three
		// claims below allows only one invite claim from them.
		shadowOf(invite).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("didComplete", "0"));
		shadowOf(invite).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("didComplete", "2"));
		TestSupport.waitFor(() -> PopupSdkHelper.getUserBoolean(game, "facebookInviteSocailGet")
				&& PopupSdkHelper.getUserBoolean(game, "facebookShareSocailGet"));
		String account = PopupSdkHelper.getUserString(game, "game_account");
		// One claim per type: like, share and invite each claimed once, giving 3.
		assertEquals(3, claims(account, "like") + claims(account, "share") + claims(account, "invite"));
		// A direct repeat of the like claim is refused. The listener hears it as the fourth entry,
		// carrying the server's message.
		PopApi.getInstance().claimSocialReward(game, "like", null);
		TestSupport.waitFor(() -> heard.size() == 4);
		// The three successes finish asynchronously in any order, so they are compared as a set.
		assertEquals(java.util.Set.of("like", "share", "invite"), new java.util.HashSet<>(heard.subList(0, 3)));
		assertEquals("like: reward already claimed", heard.get(3));
	}

	@Test
	public void noLogoFetchesAgainAndTabsFollowTheLogos() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Without stored logos the tab screen finishes with the request-fail toast and starts a
		// fetch. The stored() wait then lets that fetch complete.
		SDKApi.sdkFBSociety(game, null);
		assertTrue(tabs(game).isFinishing());
		assertEquals(game.getString(R.string.pop_request_fail), ShadowToast.getTextOfLatestToast());
		stored(game, "likeLogo", "shareLogo", "inviteLogo");

		// An empty likeLogo drops the like tab. Share moves to tab 1, invite to tab 2, and tab 3
		// disappears.
		PopupSdkHelper.putUserString(game, "likeLogo", "");
		PopupSdkHelper.putUserString(game, "popsdklang", "zh");
		SDKApi.sdkOpenSDKSocail(game, 4);
		FacebookTabActivity two = tabs(game);
		// in Chinese, the share and invite buttons show the Chinese images
		assertEquals(R.drawable.share_2_cn, background(tab(two, 1, FacebookShareActivity.class).shareButton));
		tab(two, 2, FacebookInviteActivity.class);
		assertEquals(R.drawable.invite_cn, background(FacebookInviteActivity.inviteButton));
		assertNull(shadowOf(two.tabHost).getSpecByTag("tab03"));
	}
}
