/*
 * Parses the FAQ reply. When state is 0, it stores the data array as JSON text under the stored
 * key. Any other state leaves the previously stored list unchanged. Malformed JSON, including a
 * "fail" result or a missing data array, is only logged.
 */
package pop.sdk;

import android.content.Context;

import app.net.HttpTask;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app/faq的回调：文章列表（id, title, content, sort, level, pid, logo）存入"faq_cumstomer_service_articles"
 */
public class FaqCallback implements HttpTask.Callback {

	public final PopApi popApi;
	public final Context context;

	public FaqCallback(PopApi popApi, Context context) {
		this.popApi = popApi;
		this.context = context;
	}

	@Override
	public void onResult(String result) {
		LogUtil.showLog("searchfaq-result:" + result);
		try {
			JSONObject json = new JSONObject(result);
			// A missing state reads as -1 and is treated as failure.
			if (json.optInt("state", -1) == 0) {
				PopupSdkHelper.putUserString(context, "faq_cumstomer_service_articles", json.getJSONArray("data").toString());
			}
		} catch (JSONException e) {
			LogUtil.showLog("searchfaq-e:" + e.getMessage());
		}
	}
}
