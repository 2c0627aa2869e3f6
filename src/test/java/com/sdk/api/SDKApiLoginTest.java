/*
 * Checks the sdkLogin modes against the local server. Modes 3 and 4 start nothing before the
 * disclaimer is accepted; after that, modes 4 and 0 open LoginDialogActivity. Once a platform
 * login has stored the account, mode 3 logs in automatically with user/login. With the stored user
 * name cleared, mode 2 uses user/token-login, and both logins return the same game_account in
 * data.
 */
package com.sdk.api;

import static com.sdk.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.sdk.TestSupport;
import com.sdk.login.LoginDialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SDKApiLoginTest {

	@Test
	public void modesWaitForDisclaimerAndAutoLoginUsesWhatLoginStored() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> results = new ArrayList<>();
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkLogin(game, 3, results::add);
		SDKApi.sdkLogin(game, 4, results::add);
		// Neither call made before the disclaimer is accepted starts an activity.
		assertNull(shadowOf(game).getNextStartedActivity());
		SDKApi.showDisclaimerDialog(game);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted, so disclaimerAll is stored before it is checked.
		TestSupport.advance(0);
		assertTrue(PopupSdkHelper.getUserBoolean(game, "disclaimerAll"));
		SDKApi.sdkLogin(game, 4, results::add);
		assertEquals(LoginDialogActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		SDKApi.sdkLogin(game, 0, results::add);
		assertEquals(LoginDialogActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		String email = "auto" + System.nanoTime() + "@mail.com";
		// loginWithPlatform stores popusername and game_account, which the automatic login reads.
		PopApi.getInstance().loginWithPlatform(game, email, "secret1", 2, null);
		waitFor(() -> email.equals(PopupSdkHelper.getUserString(game, "popusername")));
		String account = PopupSdkHelper.getUserString(game, "game_account");
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkLogin(game, 3, results::add);
		// Each login reply adds one result, so the count shows when this reply has arrived.
		waitFor(() -> results.size() == 1);
		// The newest request shows which login path the SDK took.
		assertEquals("user/login", PlatformServer.requests.get(PlatformServer.requests.size() - 1).get("path"));
		assertEquals(account, new JSONObject(results.get(0)).getJSONObject("data").getString("game_account"));

		// An open-id login stores no account and password: auto-login goes by the Bearer token.
		PopupSdkHelper.putUserString(game, "popusername", "");
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkLogin(game, 2, results::add);
		// The second result belongs to the token login.
		waitFor(() -> results.size() == 2);
		assertEquals("user/token-login", PlatformServer.requests.get(PlatformServer.requests.size() - 1).get("path"));
		assertEquals(account, new JSONObject(results.get(1)).getJSONObject("data").getString("game_account"));
	}
}
