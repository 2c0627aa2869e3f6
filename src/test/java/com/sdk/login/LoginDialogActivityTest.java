/*
 * Robolectric tests of the login dialog and the screens it opens: register, bind, forgot password,
 * user notice, and Facebook and Google sign-in, all against the local server. setUp gives each
 * test a new game activity. openDialog() calls sdkLogin, whose callback appends every result
 * string to results. next() checks and builds whichever screen the previous one started.
 * lastData() parses the newest result's data object, lastRequest() returns the newest logged
 * request, and assertStored() compares these with what user preferences hold.
 */
package com.sdk.login;

import static com.sdk.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.c.sdk.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.customservice.ShowFAQActivity;
import com.sdk.google.GoogleLoginActivityApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.HttpTask;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;
import pop.sdk.FaqCallback;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {
	/**
	 * Each entry is a JSON string with a data object, or null when the dialog is dismissed with
	 * back.
	 */
	final List<String> results = new ArrayList<>();
	Activity game;

	@Before
	public void setUp() throws Exception {
		// The server runs before each test, because every flow here sends requests to it.
		TestSupport.startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if a different screen started; throws NullPointerException if none did.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	LoginDialogActivity openDialog() {
		SDKApi.sdkLogin(game, 1, results::add);
		return next(game, LoginDialogActivity.class);
	}

	void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	JSONObject lastData() throws Exception {
		// Results come from network callbacks, so the wait must come before the newest entry is
		// parsed.
		waitFor(() -> !results.isEmpty());
		// Throws if the newest result is not JSON or has no data object.
		return new JSONObject(results.get(results.size() - 1)).getJSONObject("data");
	}

	Map<String, String> lastRequest() {
		// The newest request only; call it right after the request being checked has completed.
		return PlatformServer.requests.get(PlatformServer.requests.size() - 1);
	}

	void register(String email) {
		// Creates the account through loginWithPlatform. The wait on popusername ensures the
		// account exists before later steps use it.
		PopApi.getInstance().loginWithPlatform(game, email, "secret1", 2, null);
		waitFor(() -> email.equals(PopupSdkHelper.getUserString(game, "popusername")));
	}

	/**
	 * Open-id logins pass "" for user and password, since no credentials are saved for them.
	 */
	void assertStored(JSONObject data, String user, String pwd) {
		assertEquals(data.optString("game_account"), PopupSdkHelper.getUserString(game, "game_account"));
		assertEquals(data.optString("token"), PopupSdkHelper.getUserString(game, "httpToken"));
		assertEquals(user, PopupSdkHelper.getUserString(game, "popusername"));
		assertEquals(pwd, PopupSdkHelper.getUserString(game, "popuserpwd"));
	}

	@Test
	public void signUpRegistersThenAccountLoginLogsIn() throws Exception {
		String email = "reg" + System.nanoTime() + "@mail.com";
		LoginDialogActivity dialog = openDialog();
		click(dialog, R.id.signUpBtn);
		RegisterDialogActivity register = next(dialog, RegisterDialogActivity.class);
		type(register, R.id.reg_account, email);
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		JSONObject data = lastData();
		// PlatformServer.accounts is keyed by game account, so this confirms the server stored the
		// typed e-mail.
		assertEquals(email, PlatformServer.accounts.get(data.getString("game_account")).email);
		assertStored(data, email, "secret1");
		assertTrue(register.isFinishing());

		results.clear();
		dialog = openDialog();
		// The reopened dialog is filled with the saved e-mail, and presumably the password, since
		// the login succeeds without typing.
		assertEquals(email, dialog.accountInput.getText().toString());
		click(dialog, R.id.loginInBtn);
		JSONObject login = lastData();
		assertEquals(data.getString("game_account"), login.getString("game_account"));
		assertStored(login, email, "secret1");
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void emptyBadAndRefusedFieldsShowTheirMessage() throws Exception {
		LoginDialogActivity dialog = openDialog();
		// An empty account gives the e-mail error. An account with no password gives the password
		// error, with no request sent.
		click(dialog, R.id.loginInBtn);
		assertEquals(dialog.getString(R.string.pop_no_right_email_address), toast());
		type(dialog, R.id.login_text_account, "nobody@mail.com");
		click(dialog, R.id.loginInBtn);
		assertEquals(dialog.getString(R.string.pop_no_right_password), toast());

		String email = "wrong" + System.nanoTime() + "@mail.com";
		register(email);
		type(dialog, R.id.login_text_account, email);
		type(dialog, R.id.login_text_pw, "wrongpw");
		click(dialog, R.id.loginInBtn);
		// The server's refusal arrives asynchronously, so the toast is awaited.
		waitFor(() -> "wrong password".equals(toast()));

		click(dialog, R.id.signUpBtn);
		RegisterDialogActivity register = next(dialog, RegisterDialogActivity.class);
		// Register rejects a malformed e-mail, then a five-character password. results stays empty
		// because none of these attempts succeed.
		type(register, R.id.reg_account, "not-an-email");
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		assertEquals(dialog.getString(R.string.pop_no_right_email_address), toast());
		type(register, R.id.reg_account, "short@mail.com");
		type(register, R.id.reg_passWord, "12345");
		click(register, R.id.reg_page_btn);
		assertEquals(dialog.getString(R.string.pop_no_right_password), toast());
		assertTrue(results.isEmpty());
	}

	@Test
	public void facebookLoginEndsInOpenIdLogin() throws Exception {
		LoginDialogActivity dialog = openDialog();
		click(dialog, R.id.btn_login_fb);
		ShadowActivity.IntentForResult asked = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());
		// The Facebook screen is started for a result under CallbackManager.LOGIN_REQUEST_CODE.
		// The faked OK result below completes the sign-in.
		assertEquals(CallbackManager.LOGIN_REQUEST_CODE, asked.requestCode);
		String uid = "fb" + System.nanoTime();
		shadowOf(dialog).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putExtra("user_id", uid).putExtra("token", "t-" + uid).putExtra("email", uid + "@fb.com"));
		JSONObject data = lastData();
		Map<String, String> sent = lastRequest();
		assertEquals("user/open-login", sent.get("path"));
		assertEquals("12", sent.get("type"));
		assertEquals(uid + "@fb.com", sent.get("email"));
		// openIds is keyed by login type and open id, e.g. "12:" plus the open_id sent.
		assertEquals(data.getString("game_account"), PlatformServer.openIds.get("12:" + sent.get("open_id")));
		assertStored(data, "", "");
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void googleLoginEndsInOpenIdLoginAndBindAddsEmail() throws Exception {
		// The stale ggid must be cleared when the guest button starts the Google flow.
		PopupSdkHelper.putUserString(game, "ggid", "old-id");
		LoginDialogActivity dialog = openDialog();
		click(dialog, R.id.btn_login_guest);
		TestSupport.advance(0);
		assertEquals("", PopupSdkHelper.getUserString(game, "ggid"));
		GoogleLoginActivityApi google = next(dialog, GoogleLoginActivityApi.class);
		ShadowActivity.IntentForResult asked = shadowOf(google).getNextStartedActivityForResult();
		assertEquals(SignInHubActivity.class.getName(), asked.intent.getComponent().getClassName());
		String id = "gg" + System.nanoTime();
		shadowOf(google).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("email", id + "@gmail.com"));
		JSONObject data = lastData();
		// Google logins use type 13, so the key is "13:" plus the Google id. The stored ggid then
		// becomes that id.
		assertEquals(data.getString("game_account"), PlatformServer.openIds.get("13:" + id));
		assertEquals(id, PopupSdkHelper.getUserString(game, "ggid"));
		assertStored(data, "", "");
		assertTrue(google.isFinishing());

		// Bind: the dialog in mode "1" opens the register screen, which binds an e-mail to this account.
		Intent bind = new Intent(game, LoginDialogActivity.class).putExtra("bindPoPLogin", "1");
		dialog = Robolectric.buildActivity(LoginDialogActivity.class, bind).setup().get();
		click(dialog, R.id.signUpBtn);
		RegisterDialogActivity register = next(dialog, RegisterDialogActivity.class);
		type(register, R.id.reg_account, id + "@bind.com");
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		// Binding is asynchronous. It succeeds once popusername holds the bound e-mail, while
		// game_account stays the same.
		waitFor(() -> (id + "@bind.com").equals(PopupSdkHelper.getUserString(game, "popusername")));
		assertEquals(data.getString("game_account"), PopupSdkHelper.getUserString(game, "game_account"));
		assertEquals(id + "@bind.com", PlatformServer.accounts.get(data.getString("game_account")).email);
	}

	@Test
	public void noticeForgotPasswordAndBack() throws Exception {
		// Fetches the FAQ directly; the notice link needs the stored articles to show the user
		// notice.
		new HttpTask().execute(game, 1, PopApi.baseUrl, "app/faq", new HashMap<>(), false, new FaqCallback(null, game));
		waitFor(() -> !PopupSdkHelper.getUserString(game, "faq_cumstomer_service_articles").isEmpty());
		LoginDialogActivity dialog = openDialog();
		click(dialog, R.id.login_user_notice2);
		ShowFAQActivity notice = next(dialog, ShowFAQActivity.class);
		assertEquals("user notice", ((TextView) notice.findViewById(R.id.pop_show_faq_title)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.pop_show_faq_content)).getText().toString().startsWith("By playing"));

		String email = "forgot" + System.nanoTime() + "@mail.com";
		register(email);
		click(dialog, R.id.forgot_password_text);
		ForgotPwDialogActivity forgot = next(dialog, ForgotPwDialogActivity.class);
		// An e-mail with no account gets the server's refusal as a toast.
		type(forgot, R.id.pop_forgot_pw_email, "unknown" + email);
		click(forgot, R.id.pop_forgot_pw_submit);
		waitFor(() -> "no account with this e-mail".equals(toast()));
		type(forgot, R.id.pop_forgot_pw_email, email);
		click(forgot, R.id.pop_forgot_pw_submit);
		// A successful request finishes the forgot screen, which then starts a new login dialog.
		waitFor(forgot::isFinishing);
		Map<String, String> sent = lastRequest();
		assertEquals("user/forget-password", sent.get("path"));
		assertEquals(email, sent.get("email"));
		dialog = next(forgot, LoginDialogActivity.class);

		// Back reports a single null result and closes the dialog.
		dialog.onBackPressed();
		assertEquals(1, results.size());
		assertNull(results.get(0));
		assertTrue(dialog.isFinishing());
	}
}
