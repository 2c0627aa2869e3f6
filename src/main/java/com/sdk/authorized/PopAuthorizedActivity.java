/*
 * Builds a permission screen from stored user values: the explanation text, the permission to
 * request and whether a close button shows. Agree asks the system for that one permission. The
 * system's reply arrives in onRequestPermissionsResult. Close, and back while close is shown,
 * answer false instead. Each of these ends in finishWithAnswer, which reports to the static
 * authorizedListener and then closes the screen.
 */
package com.sdk.authorized;

import app.net.LogUtil;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c.sdk.R;
import com.sdk.listener.AuthorizedActivityListener;

/**
 * Shows the game's text about a permission (SDKApi.onOpenAuthorizedActivity stores it), asks for
 * the permission on agree and tells authorizedListener the answer.
 */
public class PopAuthorizedActivity extends Activity {
	/**
	 * Matched in onRequestPermissionsResult, so replies to any other request code made by this
	 * activity are ignored.
	 */
	public static final int PERMISSION_REQUEST_CODE = 10000001;
	/**
	 * Static, so the caller must set it before starting the screen. When it is null,
	 * finishWithAnswer drops the answer and only closes the screen.
	 */
	public static AuthorizedActivityListener authorizedListener;
	/**
	 * Read from the stored flag in onCreate. It also decides whether back does anything.
	 */
	public boolean showCloseButton = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_authorized);

		// Only logged. It stays "" when the intent has no extras.
		String flag = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			flag = extras.getString("flag");
		}
		// Final so the agree listener can capture it; it is the single permission asked for.
		final String gamePermission = PopupSdkHelper.getUserString(this, "gamePermission");
		showCloseButton = PopupSdkHelper.getUserBoolean(this, "isShowCloseButtonPermission");
		LogUtil.showLog("PopAuthorizedActivity-flag:" + flag + "----ganepermissionflag:" + PopupSdkHelper.getUserString(this, "ganepermissionflag")
				+ "----gamePermission:" + gamePermission);

		TextView authorizedText = (TextView) findViewById(R.id.pop_authorized_text);
		Button agreeButton = (Button) findViewById(R.id.pop_authorized_agree);
		Button closeButton = (Button) findViewById(R.id.pop_authorized_close);
		authorizedText.setText(PopupSdkHelper.getUserString(this, "authorizedPortraitTextview1"));
		closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermissions(new String[] { gamePermission }, PERMISSION_REQUEST_CODE);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnswer(false);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.showLog("PopAuthorizedActivity-onRequestPermissionsResult-requestCode:" + requestCode);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty grantResults (an interrupted request) counts as denied. Only the first
			// entry is checked because only one permission is requested.
			finishWithAnswer(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	// Back acts as the close button, and only while that button is shown.
	@Override
	public void onBackPressed() {
		if (showCloseButton) {
			finishWithAnswer(false);
		}
	}

	/**
	 * Reports first and then finishes, so the listener hears the answer before the screen goes
	 * away.
	 */
	public void finishWithAnswer(boolean granted) {
		if (authorizedListener != null) {
			authorizedListener.onAuthorized(granted);
		}
		finish();
	}
}
