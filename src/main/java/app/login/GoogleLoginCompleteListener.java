/*
 * When the awaited task finishes, whether it succeeded or not, the stored Google id and email are
 * cleared and the Google login activity is started again. It is started with request code 1000, id
 * "0" and score 0.
 */
package app.login;

import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;
import com.sdk.google.GoogleLoginActivityApi;
import com.sdk.login.LoginDialogActivity;

public class GoogleLoginCompleteListener implements OnCompleteListener<Void> {
	public final LoginDialogActivity activity;

	public GoogleLoginCompleteListener(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<Void> task) {
		// 重新拉起Google登录窗口
		String openId = "0";

		// 清除
		PopupSdkHelper.putUserString(activity, "ggid", "");
		PopupSdkHelper.putUserString(activity, "ggemail", "");

		// These static fields are set before the intent is started, so they already hold error
		// mode 1 and the login dialog's listener when the activity launches.
		GoogleLoginActivityApi.errorMode = 1;
		GoogleLoginActivityApi.loginListener = LoginDialogActivity.listener;

		Intent mIntent = new Intent(activity, GoogleLoginActivityApi.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("gooleLoginRequestCode", 1000);
		mBundle.putString("id", openId);
		mBundle.putLong("score", 0);
		mIntent.putExtras(mBundle);
		startActivityChecked(activity,mIntent);
	}

	/**
	 * Logs a fixed debug line, then starts the activity unless the intent is null.
	 */
	public static void startActivityChecked(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
