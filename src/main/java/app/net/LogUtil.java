/*
 * Gathers small helpers that mostly read the SDK's stored user values through PopupSdkHelper.
 * reportRoleInfo posts the stored role fields to game/role through HttpTask and, without waiting
 * for that reply, tells the listener how many FAQ articles are unread. unreadArticles counts them
 * from two stored strings, parsing the article list with parseJsonList.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import com.sdk.listener.PopIntergratedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志及常用工具方法
 */
public class LogUtil {

	public static final String TAG = "PopSDK";

	public static void showLog(String msg) {
		// String.valueOf turns a null message into "null", so Log.d never gets null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * 解析JSON对象数组；嵌套的对象或数组保存为其JSON文本，其他值原样保存。输入为空或不是对象数组时返回null
	 */
	public static List<Map<String, Object>> parseJsonList(String json) {
		if (isEmpty(json)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Object value = object.get(key);
					// For example, {"id":3,"tags":[1,2]} becomes id as the Integer 3 and tags as
					// the text [1,2].
					if (value instanceof JSONObject || value instanceof JSONArray) {
						value = value.toString();
					}
					map.put(key, value);
				}
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			// A malformed string, or an element that is not an object, ends the whole parse with
			// null, never a partial list.
			showLog("parseJsonList-e:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 日志、反馈归档的用户id：game_account，其次adid，再次设备ANDROID_ID
	 */
	public static String getDefaultUserId(Context context) {
		String userId = PopupSdkHelper.getUserString(context, "game_account");
		if (isEmpty(userId)) {
			userId = PopupSdkHelper.getUserString(context, "adid");
		}
		// Each fallback is used only when the earlier value is null or empty.
		if (isEmpty(userId)) {
			userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return userId;
	}

	/**
	 * 账号须为邮箱地址
	 */
	public static boolean isValidAccount(String account) {
		// account must not be null, since matcher throws on null.
		return Patterns.EMAIL_ADDRESS.matcher(account).matches();
	}

	/**
	 * 上报角色信息（game/role），并把未读FAQ文章数告诉listener
	 */
	public static void reportRoleInfo(Context context, PopIntergratedListener listener) {
		Map<String, Object> roleMap = new HashMap<String, Object>();
		roleMap.put("game_account", PopupSdkHelper.getUserString(context, "game_account"));
		roleMap.put("server_id", PopupSdkHelper.getUserString(context, "userOnlineServerId"));
		roleMap.put("role_id", PopupSdkHelper.getUserString(context, "userOnlineRoleId"));
		roleMap.put("role_name", PopupSdkHelper.getUserString(context, "userOnlineRoleName"));
		roleMap.put("game_id", PopupSdkHelper.getUserInt(context, "popgameId"));
		roleMap.put("app_id", PopupSdkHelper.getUserInt(context, "popappId"));
		showLog("reportRoleInfo=post:" + roleMap);
		// The reply is only logged, and the tip below does not depend on it.
		new HttpTask().execute(context, 1, PopApi.baseUrl, "game/role", roleMap, false, new HttpTask.Callback() {
			@Override
			public void onResult(String result) {
				showLog("reportRoleInfo-result:" + result);
			}
		});

		if (listener != null) {
			int unread = unreadArticles(context);
			// show is true exactly when the count is positive.
			listener.onTip(unread > 0, unread);
		}
	}

	/**
	 * 未读数 = 文章数 - 已读列表newReadList中的文章数. Each article counts once, whatever the order
	 * of the read list or its repeats.
	 */
	public static int unreadArticles(Context context) {
		List<Map<String, Object>> articles = parseJsonList(PopupSdkHelper.getUserString(context, "faq_cumstomer_service_articles"));
		int unread = 0;
		if (articles != null) {
			// A stored list "3,7,3" gives read ids 3, 7 and 3; with articles 3, 5 and 7 only 5 is
			// unread, so the result is 1.
			List<String> readIds = Arrays.asList(PopupSdkHelper.getUserString(context, "newReadList").split(","));
			for (Map<String, Object> article : articles) {
				// Every article needs an id; its text form is compared, so the numeric id 5
				// matches the read entry "5".
				if (!readIds.contains(article.get("id").toString())) {
					unread++;
				}
			}
		}
		return unread;
	}

	/**
	 * 页面销毁时解除其回调（FacebookTabActivity传入null）；没有登记回调的地方，此处只记录日志
	 */
	public static void setCallback(Activity activity, HttpTask.Callback callback) {
		showLog("setCallback-" + activity.getClass().getSimpleName() + ":" + callback);
	}
}
