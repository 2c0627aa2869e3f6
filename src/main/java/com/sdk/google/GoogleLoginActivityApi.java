/*
 * Runs a Google sign-in and routes its result either to the server login or to a Play Games
 * achievement or leaderboard update. onCreate chooses plain or games sign-in options from the
 * stored "popgameId" value. It then either logs in at once with a stored Google id, or launches
 * the sign-in screen under the request code taken from the intent extras. onActivityResult saves
 * the returned id and email and acts on codes 1000, 1001 and 1002. The static loginListener,
 * errorMode and cancelOnDestroy are shared with callers, and cancelOnDestroy decides whether
 * onDestroy reports a null login result.
 */
package com.sdk.google;

import app.net.ActivityStateUtil;
import app.net.Diagnostics;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.c.sdk.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;
import com.sdk.listener.LoginListener;

public class GoogleLoginActivityApi extends Activity {

	/**
	 * Chooses the branch taken in onActivityResult: 1000 logs in, 1001 updates an achievement and
	 * 1002 submits a leaderboard score; present extras overwrite it.
	 */
	public int requestCode = 1000;
	/**
	 * Achievement or leaderboard id from the "id" extra, used only by the 1001 and 1002 branches.
	 */
	public String achievementId = "";
	/**
	 * From the "score" extra; for 1001, zero means unlock and any other value is an increment by
	 * that amount cast to int, and for 1002 it is the submitted score.
	 */
	public long score = 0L;
	/**
	 * Set by the caller before launch and passed to the server login and the fallback login
	 * dialog.
	 */
	public static LoginListener loginListener;

	/**
	 * Only affects a failed 1000 sign-in: 0 reopens the login dialog, any other value shows the
	 * error text and uploads a crash log.
	 */
	public static int errorMode = 0;

	// 页面被关闭时是否通知登录回调
	public static boolean cancelOnDestroy;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Reset on every creation so a flag left by an earlier instance cannot trigger the null
		// callback in onDestroy.
		cancelOnDestroy = false;

		int sdk = Build.VERSION.SDK_INT;
		LogUtil.showLog(" GoogleLoginActivityApi-onCreate-sdk:" + sdk);
		// The dialog theme is applied only on API 26 and 27, and it is set before super.onCreate
		// so it is in place when the window is built.
		if (sdk >= Build.VERSION_CODES.O && sdk < Build.VERSION_CODES.P) {
			LogUtil.showLog(" GoogleLoginActivityApi-sdk1");
			this.setTheme(R.style.MyDialogStyle2);
		}
		super.onCreate(savedInstanceState);
		// Closed with the login dialogs once a login succeeds (PopApi.dismissDialogs).
		PopApi.activityList.add(this);
		// Both option sets request the id and email; a stored "popgameId" of 1 switches the base
		// to the games sign-in defaults.
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().build();

		if (PopupSdkHelper.getUserInt(GoogleLoginActivityApi.this, "popgameId") == 1) {
			LogUtil.showLog(" GoogleLoginActivityApi-DEFAULT_GAMES_SIGN_IN");
			options = new GoogleSignInOptions.Builder(
					GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestEmail().requestId().build();
		}

		GoogleSignInClient client = GoogleSignIn.getClient(GoogleLoginActivityApi.this, options);
		// 获取本地存储ID
		String ggid = PopupSdkHelper.getUserString(GoogleLoginActivityApi.this, "ggid");

		// When extras exist, all three fields are overwritten; a missing key gives Bundle's
		// defaults (0, null, 0L).
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			requestCode = extras.getInt("gooleLoginRequestCode");
			achievementId = extras.getString("id");
			score = extras.getLong("score");
		}

		// Any request other than 1000 always opens the sign-in screen, because those branches need
		// a GoogleSignInAccount from the result; a plain login with a stored id skips the screen.
		if (ggid == null || "".equals(ggid) || requestCode != 1000) {
			Intent signInIntent = client.getSignInIntent();
			// The loading indicator stays up until onActivityResult, back or an outside tap hides
			// it.
			Diagnostics.showLoading(GoogleLoginActivityApi.this);
			LogUtil.showLog("GoogleLoginApi-login");
			// A recreated screen waits for the sign-in screen it already started.
			if (savedInstanceState == null) {
				startActivityForResultSafely(GoogleLoginActivityApi.this, signInIntent, requestCode);
			}
		} else {
			LogUtil.showLog("GoogleLoginApi-XXXXX:" + ggid);
			PopApi.getInstance().loginWithOpenId(GoogleLoginActivityApi.this, 13,
					ggid, (PopupSdkHelper.getUserString(GoogleLoginActivityApi.this, "ggemail")), loginListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		LogUtil.showLog("GoogleLoginApi-onActivityResult");

		// Only the three codes this activity issues are handled; any other code is ignored.
		if (requestCode == 1000 || requestCode == 1001
				|| requestCode == 1002) {
			// getResult(ApiException.class) rethrows a failed sign-in as ApiException, which the
			// catch below handles by request code.
			Task<GoogleSignInAccount> task = GoogleSignIn
					.getSignedInAccountFromIntent(data);

			LogUtil.showLog("GoogleLoginApi-task:" + task.isSuccessful());
			Diagnostics.hideLoading();
			// 成功时
			GoogleSignInAccount account;
			try {
				account = task
						.getResult(ApiException.class);
				// A null account is logged and uploaded as a crash log; no listener is called
				// here.
				if (account == null) {
					LogUtil.showLog("GoogleLoginApi2-account is null");
					PopApi.getInstance().uploadCrashLog(GoogleLoginActivityApi.this, LogUtil.getDefaultUserId(GoogleLoginActivityApi.this), new StringBuffer("goole-login-onError:GoogleLoginApi2-account is null"), "goole");

				} else {
					LogUtil.showLog("GoogleLoginApi-account:" + account.getId() + "-------ggemail:" + account.getEmail() + "-----loginListener_:"
							+ loginListener);
					// 把ggid和ggemail存本地
					String ggid = account.getId();
					// The id and email go under the "ggid" and "ggemail" keys that onCreate reads
					// back through PopupSdkHelper to skip the sign-in screen later.
					SharedPreferences sharedm = getSharedPreferences("popuserinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedm.edit();
					editor.putString("ggid", ggid);
					editor.apply();
					String ggemail = account.getEmail();
					SharedPreferences sharedm1 = getSharedPreferences("popuserinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor1 = sharedm1.edit();
					editor1.putString("ggemail", ggemail);
					editor1.apply();
					// No finish here; see the activityList registration in onCreate for how this
					// screen is closed.
					if (requestCode == 1000) {
						LogUtil.showLog("GoogleLoginApi-requestCode:" + requestCode);
						PopApi.getInstance().loginWithOpenId(GoogleLoginActivityApi.this, 13,
								String.valueOf(account.getId()), account.getEmail(), loginListener);
						return;
					}

					if (requestCode == 1001) {
						LogUtil.showLog("GoogleLoginApi1-requestCode:" + requestCode);
						// Games popups are anchored to this activity's content view before the
						// achievement or leaderboard call.
						Games.getGamesClient(GoogleLoginActivityApi.this, account).setViewForPopups(getWindow().getDecorView().findViewById(android.R.id.content));

						// Example: score 0 unlocks achievementId; score 5 increments it by 5
						// steps.
						if (score == 0) {
							LogUtil.showLog("GoogleLoginApi1-playgameNum:" + score);
							Games.getAchievementsClient(GoogleLoginActivityApi.this, account).unlock(achievementId);
						} else {
							LogUtil.showLog("GoogleLoginApi2-playgameNum:" + score);
							Games.getAchievementsClient(GoogleLoginActivityApi.this, account).increment(achievementId, (int) score);
						}

						finish();
						return;
					}

					if (requestCode == 1002) {
						LogUtil.showLog("GoogleLoginApi2-requestCode:" + requestCode);
						Games.getGamesClient(GoogleLoginActivityApi.this, account).setViewForPopups(getWindow().getDecorView().findViewById(android.R.id.content));
						Games.getLeaderboardsClient(GoogleLoginActivityApi.this, account).submitScore(achievementId, score);

						finish();
						return;
					}
				}
			} catch (ApiException e) {
				LogUtil.showLog(
						"GoogleLoginApi-signInResult:failed code=" + e.getStatusCode() + "--message:" + e.getMessage());

				// Only a failed plain login can fall back to the SDK login dialog, and only when
				// errorMode is 0.
				if (requestCode == 1000) {
					if (errorMode == 0) {
						PopApi.getInstance().showLoginDialog(GoogleLoginActivityApi.this, loginListener);
						finish();
					} else {
						PopupSdkHelper.lastCallTime = 0;
						PopupSdkHelper.postToUiThread(GoogleLoginActivityApi.this, "failed code=" + e.getStatusCode() + "--message:" + e.getMessage());
						PopApi.getInstance().uploadCrashLog(GoogleLoginActivityApi.this, LogUtil.getDefaultUserId(GoogleLoginActivityApi.this), new StringBuffer("goole-login-onError:failed code=" + e.getStatusCode() + "--message:" + e.getMessage()), "google");
						finish();
					}
				} else {
					PopupSdkHelper.postToUiThread(GoogleLoginActivityApi.this, "failed code=" + e.getStatusCode() + "--message:" + e.getMessage());
					PopApi.getInstance().uploadCrashLog(GoogleLoginActivityApi.this, LogUtil.getDefaultUserId(GoogleLoginActivityApi.this), new StringBuffer("goole-login-onError:failed code=" + e.getStatusCode() + "--message:" + e.getMessage()), "google");
					finish();
				}
			}
		}
	}

	@Override
	public void onStart() {
		LogUtil.showLog("GoogleLoginActivityApi-onStart");
		super.onStart();
	}

	@Override
	public void onPause() {
		LogUtil.showLog("GoogleLoginActivityApi-onPause");
		// Whatever isInBackground reports at the latest pause or stop is the value onDestroy acts
		// on.
		cancelOnDestroy = ActivityStateUtil.isInBackground(GoogleLoginActivityApi.this);
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtil.showLog("GoogleLoginActivityApi-onStop");
		cancelOnDestroy = ActivityStateUtil.isInBackground(GoogleLoginActivityApi.this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		LogUtil.showLog("GoogleLoginActivityApi-onDestroy");

		// onLoginFinished(null) is sent only when a listener exists and the latest pause or stop
		// set cancelOnDestroy.
		if (null != loginListener && cancelOnDestroy) {
			loginListener.onLoginFinished(null);

		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		LogUtil.showLog("GoogleLoginActivityApi-onResume");

		super.onResume();
	}

	@Override
	public void onRestart() {
		LogUtil.showLog("GoogleLoginActivityApi-onRestart");

		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		Diagnostics.hideLoading();
		// The login dialog reopens only for a plain login (1000); other requests simply close.
		if (requestCode == 1000) {
			PopApi.getInstance().showLoginDialog(GoogleLoginActivityApi.this, loginListener);
		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.showLog(" GoogleLoginActivityApi-event.getAction():" + event.getAction());
		// A tap outside the window exits the same way as the back key and consumes the event.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			Diagnostics.hideLoading();
			if (requestCode == 1000) {
				PopApi.getInstance().showLoginDialog(GoogleLoginActivityApi.this, loginListener);
			}
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Logs a fixed trace line, then starts the intent for a result; a null intent is skipped, so
	 * nothing starts and no result comes back.
	 */
	public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
