/*
 * Receives the device-activation reply from HttpTask and only logs it, whatever it holds,
 * including a "fail" result.
 */
package pop.sdk;

import app.net.HttpTask;
import app.net.LogUtil;
import app.pay.PopApi;

/**
 * app/activate的回调：设备激活结果只记录日志
 */
public class ActivateCallback implements HttpTask.Callback {

	public final PopApi popApi;

	public ActivateCallback(PopApi popApi) {
		this.popApi = popApi;
	}

	@Override
	public void onResult(String result) {
		LogUtil.showLog("gameActivate-result:" + result);
	}
}
