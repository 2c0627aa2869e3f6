/*
 * Static helpers: show the shared loading indicator before other pay channels open, and keep the
 * activity that ad callbacks run in.
 */
package pop.sdk.util;

import android.app.Activity;
import android.content.Context;

import app.net.Diagnostics;
import app.net.LogUtil;

public class SdkUtil {

	/**
	 * 广告回调所在的Activity，由SDKApi.loadSDKApplovinMaxRVAD2在创建广告前设置
	 */
	public static Activity activity;

	/**
	 * 打开其他支付渠道前显示加载框，渠道列表返回后关闭（同PopIntegratedInterfaceActivity的折扣按钮）
	 */
	public static void prepareOtherPay(Context context) {
		Diagnostics.showLoading(context);
	}

	/**
	 * Overwrites any earlier activity; the static field keeps this one referenced until the next
	 * call.
	 */
	public static void bindActivity(Activity activity) {
		LogUtil.showLog("SdkUtil-bindActivity:" + activity);
		SdkUtil.activity = activity;
	}
}
