/*
 * Drives one scripted session through the SDK in a fixed order: environment and init, login by
 * registration, server entry, role report, menus and pay, a rewarded ad, a share and the FSTools
 * helpers. Each asynchronous step is awaited with TestSupport.waitFor on what it leaves behind.
 * That is either a value in the SDK's stored user strings, read through stored, or an entry the
 * listeners append to heard. Registration must finish before the account is looked up by its
 * stored game_account, and the role step waits on that account's roles. heard is drained or
 * cleared between steps so each printed line shows only that step's callbacks.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.listener.ADListener;
import com.sdk.listener.FacebookListener;
import com.sdk.listener.LoginListener;
import com.sdk.listener.PopIntergratedListener;
import com.sdk.login.LoginDialogActivity;
import com.sdk.login.RegisterDialogActivity;
import com.unity3d.player.UnityPlayer;
import com.valletor.tools.FSActivity;
import com.valletor.tools.FSTools;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

/**
 * Not a test: plays the Unity game's part against the SDK. It starts the platform stand-in, points
 * the SDK at it by the popapi.baseUrl setting, lets Robolectric launch FSActivity, then calls
 * SDKApi and FSTools as the game's scripts do and prints one line per step: "step: result".
 * Run it with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/** What the game's own listeners were handed, in order. */
	final List<String> heard = new ArrayList<>();
	/**
	 * The launched game activity, set in play; the helpers use it as the context and as the
	 * activity whose started intents are inspected.
	 */
	FSActivity game;

	static void print(String step, Object result) {
		System.out.println(step + ": " + result);
	}

	/** The screen the SDK opened from the game's activity (null when none). */
	String opened() {
		// getNextStartedActivity consumes the intent, so a second call sees the next started
		// screen or null; each step reads it once.
		Intent intent = shadowOf(game).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * The waits below call isEmpty on this result, treating an empty value as not stored yet.
	 */
	String stored(String key) {
		return PopupSdkHelper.getUserString(game, key);
	}

	@Test
	public void play() throws Exception {
		// The SDK leaves its pay database open; Robolectric's leak warnings would bury the steps.
		CloseGuard.setEnabled(false);
		// The setting that points the SDK at the platform; set before PopApi is first loaded.
		String url = PlatformServer.start();
		// Set after start so the returned URL is known; printing PopApi.baseUrl next to url shows
		// whether the static field picked the property up.
		System.setProperty("popapi.baseUrl", url);
		print("platform stand-in", url + " -> PopApi.baseUrl " + PopApi.baseUrl);

		// setup takes the activity through its create, start and resume callbacks before get
		// returns it.
		game = Robolectric.buildActivity(FSActivity.class).setup().get();
		print("launch", "FSActivity.m_CurActivity " + FSActivity.m_CurActivity.getClass().getSimpleName());

		// A device has an ANDROID_ID (Robolectric gives none); the advertising id comes from it.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2e3d4a5b6c7d");

		// The false passed here is printed back as PopApi.initialized, the sandbox flag this call
		// sets.
		SDKApi.sdkEnvironment(false);
		print("sdkEnvironment(false)", "sandbox " + PopApi.initialized + ", baseUrl " + PopApi.baseUrl);

		SDKApi.sdkInit(game, "com.sample.game", 10, 3, "fonts/ITCAVANTGARDESTD-DEMI.OTF", "kosample-guid-0001",
				"USD", "Gems", 1, "sample_app_key", "sample.aihelp.example", "sample_platform_id");
		// sdkInit's requests answer asynchronously, so the step waits until the adid and the
		// adpopup, carousel and ad-unit fetches have all stored non-empty values.
		TestSupport.waitFor(() -> !stored("adid").isEmpty() && !stored("adpopupList").isEmpty() && !stored("popGameCarousel").isEmpty()
				&& !stored("cAdsDataList").isEmpty());
		// Moves Robolectric's clock ahead 6000 ms so the delayed start-up tasks run; the wait
		// after it then looks for the video and invite values.
		TestSupport.advance(6000); // the start-up tasks spaced one second apart
		TestSupport.waitFor(() -> !stored("videoAll").isEmpty() && !stored("inviteURL").isEmpty());
		print("sdkInit", "adid " + stored("adid") + ", popgameId " + PopupSdkHelper.getUserInt(game, "popgameId")
				+ ", ad units " + stored("cAdsDataList") + ", carousel " + stored("popGameCarousel")
				+ ", videoNum " + PopupSdkHelper.getUserInt(game, "videoNum") + ", shareURL " + stored("shareURL"));

		// Login mode 1: the SDK opens its login dialog; the player signs up there.
		LoginListener loginListener = result -> heard.add("onLoginFinished " + result);
		// Robolectric records started activities but does not launch them, so the login dialog is
		// built by hand from the captured intent.
		SDKApi.sdkLogin(game, 1, loginListener);
		Intent loginIntent = shadowOf(game).getNextStartedActivity();
		print("sdkLogin(1)", "opened " + loginIntent.getComponent().getClassName());
		LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class, loginIntent).setup().get();
		// The Sign Up click starts RegisterDialogActivity from the login dialog, so its intent is
		// read from the login dialog's own shadow.
		login.findViewById(R.id.signUpBtn).performClick();
		Intent registerIntent = shadowOf(login).getNextStartedActivity();
		print("login dialog: Sign Up", "opened " + registerIntent.getComponent().getClassName());
		RegisterDialogActivity register = Robolectric.buildActivity(RegisterDialogActivity.class, registerIntent).setup().get();
		// The millisecond timestamp gives each run a different e-mail address.
		String email = "player" + System.currentTimeMillis() + "@mail.example";
		((EditText) register.findViewById(R.id.reg_account)).setText(email);
		((EditText) register.findViewById(R.id.reg_passWord)).setText("secret123");
		// The reply comes back asynchronously; the wait below ends when loginListener appends its
		// entry to heard.
		register.findViewById(R.id.reg_page_btn).performClick();
		TestSupport.waitFor(() -> !heard.isEmpty());
		// remove(0) takes the login entry out, so heard is empty again for the tip step.
		print("register " + email, "LoginListener " + heard.remove(0));
		// The server's record is found by the game_account the SDK stored from the reply, tying
		// the client's state to the server's account.
		PlatformServer.Account account = PlatformServer.accounts.get(stored("game_account"));
		print("account registered by the platform", account.gameAccount + " " + account.email
				+ " (stored game_account " + stored("game_account") + ", register dialog finishing " + register.isFinishing() + ")");

		SDKApi.intoTheLoginService(game, "s1");
		// A non-empty popcountry is the sign that the service request came back.
		TestSupport.waitFor(() -> !stored("popcountry").isEmpty());
		print("intoTheLoginService(s1)", "platform server_id " + account.serverId + ", stored popcountry " + stored("popcountry"));

		PopIntergratedListener tipListener = (show, count) -> heard.add("onTip " + show + " " + count);
		FacebookListener facebookListener = new FacebookListener() {
			public void onSuccess(String type) {
				heard.add("facebook onSuccess " + type);
			}

			public void onFailed(String type, String message) {
				heard.add("facebook onFailed " + type + " " + message);
			}
		};
		SDKApi.sdkGetRoleInfo(game, "r9", "Hero", tipListener, facebookListener, 5);
		// The wait is on the server side: the registered account's role list fills when the role
		// report reaches it.
		TestSupport.waitFor(() -> !account.roles.isEmpty());
		print("sdkGetRoleInfo(r9, Hero, vip 5)", "platform roles " + account.roles + ", PopIntergratedListener " + heard);
		// Cleared so the ad step's wait sees only ad callbacks.
		heard.clear();

		SDKApi.intoServerInterface(game, 5);
		// opened() consumes the started intent; the marquee is reported from the latest dialog
		// Robolectric tracked, or null when none was shown.
		print("intoServerInterface(5)", "opened " + opened() + ", marquee "
				+ (ShadowAlertDialog.getLatestDialog() == null ? null : ShadowAlertDialog.getLatestDialog().getClass().getSimpleName()));

		PopupSdkHelper.lastCallTime = 0; // the SDK ignores calls less than 5 s apart
		SDKApi.sdkShowInterface(game, 5, loginListener);
		print("sdkShowInterface(5)", "opened " + opened());

		// Reset again because sdkShowPropPay follows sdkShowInterface within 5 s.
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkShowPropPay(game, "cp-1001", "com.sample.game.gems550", 4.99f, "550 gems", "", "0");
		// The pay screen starts only after the channel reply, so the wait peeks without consuming,
		// leaving the intent for opened() to take.
		TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		print("sdkShowPropPay(gems550, 4.99)", "opened " + opened() + ", channels " + stored("payChannelList"));

		ADListener adListener = new ADListener() {
			public void onADLoad() {
				heard.add("onADLoad");
			}

			public void onLoadError(int code, String message) {
				heard.add("onLoadError " + code + " " + message);
			}

			public void onADShow() {
				heard.add("onADShow");
			}

			public void onShowError(int code, String message) {
				heard.add("onShowError " + code + " " + message);
			}

			public void onReward() {
				heard.add("onReward");
			}

			public void onADClick() {
				heard.add("onADClick");
			}

			public void onADClose(int completed) {
				heard.add("onADClose " + completed);
			}
		};
		SDKApi.loadSDKApplovinMaxRVAD(game, "a1b2c3d4e5f60001", "daily_bonus", adListener);
		// The wait ends on the close callback or on any load or show error, so the step finishes
		// whether the ad plays or fails.
		TestSupport.waitFor(() -> heard.stream().anyMatch(s -> s.startsWith("onADClose") || s.contains("Error")));
		print("loadSDKApplovinMaxRVAD(a1b2c3d4e5f60001)", "ADListener " + heard);
		heard.clear();

		// fbRelativeShareurl was stored by the share activity fetch during init.
		SDKApi.sdkFacebookShare(game, stored("fbRelativeShareurl"));
		// The share screen is started for a result, so it is looked for in the for-result list,
		// not through opened().
		TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
		print("sdkFacebookShare", "started " + share.getComponent().getClassName() + " " + share.getExtras());

		FSTools tools = FSTools.getInstance();
		print("FSTools.getVersion", String.valueOf(tools.getVersion()));
		// Level 45 on scale 50; the wait below ends as soon as GetBattery returns something other
		// than 1.0f.
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		TestSupport.waitFor(() -> tools.GetBattery() != 1.0f);
		print("FSTools.GetBattery (level 45 of 50)", tools.GetBattery());
		print("FSTools.GetSystemLanguage", tools.GetSystemLanguage());
		// Cleared so the wait below ends on the message the button sends, not on an earlier one.
		UnityPlayer.sentMessages.clear();
		tools.showNativeMsg2("Shop", "Buy 550 gems?", "Buy", "Later", "shop");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The dialog is found through ShadowAlertDialog, and clicking its positive button stands
		// for the player tapping Buy.
		Button buy = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
		buy.performClick();
		TestSupport.waitFor(() -> !UnityPlayer.sentMessages.isEmpty());
		print("FSTools.showNativeMsg2, pressed " + buy.getText(), "UnityPlayer.sentMessages " + UnityPlayer.sentMessages);
	}
}
