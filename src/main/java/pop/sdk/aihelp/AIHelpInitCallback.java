/*
 * Logs when the AIHelp SDK reports that its initialization is done; nothing else happens here.
 */
package pop.sdk.aihelp;

import app.net.LogUtil;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

/**
 * AIHelp初始化完成的回调，只记录日志
 */
public class AIHelpInitCallback implements OnAIHelpInitializedCallback {
	@Override
	public void onAIHelpInitialized() {
		LogUtil.showLog("AIHelp-onAIHelpInitialized");
	}
}
