/*
 * Acts on content from the SDK's screens. openUrl hands a link to whatever app handles ACTION_VIEW
 * and falls back to an error toast when none does. handle sends a customer-service entry either
 * that way or into a long toast. isInBackground finds this app's process among the running ones
 * and checks its importance.
 */
package app.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.List;

/**
 * 打开链接、判断应用前后台
 */
public class ActivityStateUtil {

	/**
	 * 用能打开链接的应用打开url；没有这样的应用时提示
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app can view the URI; the exception is caught and error message 6 is toasted
			// instead.
			LogUtil.showLog("openUrl-e:" + e.getMessage());
			Toast.makeText(context, PopViewUtil.getErrorMessage(context, 6), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 应用不在前台时为true
	 */
	public static boolean isInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Any importance other than foreground, such as visible or service, counts as
					// background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null list, or no process named after the package, gives false, the foreground answer.
		return false;
	}

	/**
	 * 客服条目内容：链接则打开，其他文字则显示
	 */
	public static void handle(Activity activity, String content) {
		LogUtil.showLog("handle-content:" + content);
		// isNetworkUrl accepts only http and https URLs, so other schemes and plain text are
		// toasted.
		if (URLUtil.isNetworkUrl(content)) {
			openUrl(activity, content);
		} else {
			Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
		}
	}
}
