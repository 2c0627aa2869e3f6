/*
 * Tracks one shared loading dialog: showLoading dismisses any previous one before opening a new
 * one, and hideLoading does nothing when none is open.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;

import app.popup.PopupSdkHelper;

/**
 * 加载进度框及广告事件
 */
public class Diagnostics {

	public static ProgressDialog loadingDialog;

	public static void showLoading(Context context) {
		hideLoading();
		loadingDialog = new ProgressDialog(context);
		loadingDialog.show();
	}

	public static void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 广告展示或失败后放开防连点计时，下一次广告调用不被拒绝
	 */
	public static void markAdEvent() {
		PopupSdkHelper.lastCallTime = 0;
	}
}
