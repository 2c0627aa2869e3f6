/*
 * Checks when achievement and leaderboard calls reach Play Games; Games.submitted records them as
 * kind|account|id|value strings. A direct submission needs both a stored ggid and a signed-in
 * account. The request screen GoogleLoginActivityApi signs in first even when a ggid is set,
 * submits for the account that signed in, and finishes whether or not sign-in succeeded.
 */
package com.sdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.popup.PopupSdkHelper;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.games.Games;
import com.sdk.google.GoogleLoginActivityApi;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SDKApiGamesTest {

	static void submitAll(Activity game) {
		SDKApi.submitAchievementsIncrement(game, "ach_steps", 3);
		SDKApi.submitAchievementsUnlock(game, "ach_first");
		SDKApi.submitLeaderboardsScore(game, "lb_score", 1200L);
	}

	@Test
	public void signedInPlayerReachesPlayGames() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserString(game, "ggid", "g-41");
		// Taking an account from an intent with an id leaves that account signed in for the calls
		// below.
		GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", "g-41"));
		Games.submitted.clear();
		submitAll(game);
		// Each call is submitted once, in call order, for the signed-in account g-41.
		assertEquals(List.of("increment|g-41|ach_steps|3", "unlock|g-41|ach_first", "submitScore|g-41|lb_score|1200"), Games.submitted);
	}

	@Test
	public void droppedWithoutGgidOrSignedInAccount() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", "g-42"));
		Games.submitted.clear();
		// First pass: an account is signed in but no ggid is stored.
		submitAll(game);
		PopupSdkHelper.putUserString(game, "ggid", "g-42");
		// Second pass: a ggid is stored but the account has signed out; neither pass may submit
		// anything.
		GoogleSignIn.getClient(game, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
		submitAll(game);
		assertTrue(Games.submitted.isEmpty());
	}

	/** Starts the Play Games request screen and answers its sign-in with the account (null: cancelled). */
	static GoogleLoginActivityApi request(Activity game, int code, String id, long score, String account) {
		Intent intent = new Intent(game, GoogleLoginActivityApi.class).putExtra("gooleLoginRequestCode", code).putExtra("id", id).putExtra("score", score);
		GoogleLoginActivityApi screen = Robolectric.buildActivity(GoogleLoginActivityApi.class, intent).setup().get();
		// The screen starts sign-in for a result; receiveResult answers with the account id, and a
		// null id stands for a cancelled sign-in.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("id", account));
		return screen;
	}

	@Test
	public void requestScreenSignsInEvenWithGgidAndFinishesOnCancel() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserString(game, "ggid", "g-43");
		Games.submitted.clear();
		assertTrue(request(game, 1001, "ach_first", 0, "g-43").isFinishing());
		// Request code 1001 with an achievement id unlocks it; 1002 with a leaderboard id submits
		// the score, 900 here.
		assertTrue(request(game, 1002, "lb_score", 900, "g-43").isFinishing());
		// With no account the request submits nothing, yet the screen still finishes.
		assertTrue(request(game, 1002, "lb_score", 900, null).isFinishing());
		assertEquals(List.of("unlock|g-43|ach_first", "submitScore|g-43|lb_score|900"), Games.submitted);
	}
}
