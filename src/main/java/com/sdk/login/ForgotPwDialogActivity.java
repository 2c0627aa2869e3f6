/*
 * Checks the e-mail locally, then posts it with the stored game and app ids to
 * user/forget-password through HttpTask. The outcome is shown as a message through postToUiThread:
 * either a stock error picked by number or the server's own msg. Success and back both go through
 * returnToLoginDialog, so the login dialog is started again.
 */
package com.sdk.login;

import app.net.HttpTask;
import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.c.sdk.R;
import com.sdk.listener.LoginListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to reset the password of an e-mail. LoginDialogActivity finishes itself when it
 * opens this screen, so every way out starts the login dialog again.
 */
public class ForgotPwDialogActivity extends Activity {
	/**
	 * Static and set by the caller. It is passed on as the "bindPoPLogin" string extra so the
	 * login dialog reopens in the same mode.
	 */
	public static int bindMode;
	public static LoginListener loginListener = null;
	public EditText emailInput = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_forgot_pw_dialog);
		PopApi.activityList.add(this);

		emailInput = (EditText) findViewById(R.id.pop_forgot_pw_email);
		Button submitButton = (Button) findViewById(R.id.pop_forgot_pw_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = emailInput.getText().toString();
				// An address that fails the check shows stock error 2, and no request is sent.
				if (!LogUtil.isValidAccount(email)) {
					PopupSdkHelper.postToUiThread(ForgotPwDialogActivity.this, PopViewUtil.getErrorMessage(ForgotPwDialogActivity.this, 2));
					return;
				}
				HashMap<String, Object> params = new HashMap<>();
				params.put("email", email);
				params.put("game_id", PopupSdkHelper.getUserInt(ForgotPwDialogActivity.this, "popgameId"));
				params.put("app_id", PopupSdkHelper.getUserInt(ForgotPwDialogActivity.this, "popappId"));
				LogUtil.showLog("forgetPassword=post:" + params.toString());
				new HttpTask().execute(ForgotPwDialogActivity.this, 1, PopApi.baseUrl, "user/forget-password", params, false, new HttpTask.Callback() {
					@Override
					public void onResult(String result) {
						LogUtil.showLog("forgetPassword-result:" + result);
						// HttpTask hands back the literal "fail" when the request itself fails.
						// That shows stock error 1.
						if ("fail".equals(result)) {
							PopupSdkHelper.postToUiThread(ForgotPwDialogActivity.this, PopViewUtil.getErrorMessage(ForgotPwDialogActivity.this, 1));
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							// A missing state reads as -1 and so counts as failure. In that case
							// the server's msg is shown, or "" when msg is absent.
							if (json.optInt("state", -1) == 0) {
								// Success shows stock message 4 and then leaves for the login
								// dialog.
								PopupSdkHelper.postToUiThread(ForgotPwDialogActivity.this, PopViewUtil.getErrorMessage(ForgotPwDialogActivity.this, 4));
								returnToLoginDialog();
							} else {
								PopupSdkHelper.postToUiThread(ForgotPwDialogActivity.this, json.optString("msg"));
							}
						} catch (JSONException e) {
							PopupSdkHelper.postToUiThread(ForgotPwDialogActivity.this, PopViewUtil.getErrorMessage(ForgotPwDialogActivity.this, 1));
						}
					}
				});
			}
		});
	}

	/**
	 * Starts LoginDialogActivity again with the launch intent and the current bindMode, as
	 * RegisterDialogActivity does, then closes this screen.
	 */
	public final void returnToLoginDialog() {
		// Reuses this screen's own launch intent, so any extras it came with travel on. CLEAR_TOP
		// brings an existing login activity to the front and removes the screens above it.
		Intent intent = getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("bindPoPLogin", String.valueOf(bindMode));
		intent.setClass(ForgotPwDialogActivity.this, LoginDialogActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		LogUtil.showLog("onBackPressed");
		// Back does not simply finish, because the login dialog already closed itself and a plain
		// finish would leave no login screen.
		returnToLoginDialog();
	}
}
