/*
 * Parses the login reply and, on state 0, stores data.country ("" when the field is absent)
 * through the context kept in PopApi. Other states keep the old value. Malformed JSON or a missing
 * data object is only logged.
 */
package pop.sdk;

import app.net.HttpTask;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * game/login的回调：成功时保存账号所在国家"popcountry"（支付渠道按它列出）。
 * 使用PopApi.prepareSession（sdkInit）保存的context
 */
public class GameLoginCallback implements HttpTask.Callback {

	public final PopApi popApi;

	public GameLoginCallback(PopApi popApi) {
		this.popApi = popApi;
	}

	@Override
	public void onResult(String result) {
		LogUtil.showLog("intoTheLoginService-result:" + result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("state", -1) == 0) {
				PopupSdkHelper.putUserString(popApi.context, "popcountry", json.getJSONObject("data").optString("country"));
			}
		} catch (JSONException e) {
			LogUtil.showLog("intoTheLoginService-e:" + e.getMessage());
		}
	}
}
