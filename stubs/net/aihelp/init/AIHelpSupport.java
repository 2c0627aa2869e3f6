// Stand-in for AIHelp support chat (outside support-chat service, not rebuilt here): a plain
// replacement with no chat screen. init needs an app key, domain and app id; it then completes on
// the main looper and calls the initialized callback (set before or after init). The last user
// info and the last conversation shown (only once initialized) are kept for a run to read.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    private static final String TAG = "AIHelp";

    public static UserConfig lastUserConfig;
    public static ConversationConfig shownConversation;

    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;

    private AIHelpSupport() {
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        if (isEmpty(appKey) || isEmpty(domain) || isEmpty(appId)) {
            Log.d(TAG, "init refused: appKey, domain and appId are required");
            return;
        }
        Log.d(TAG, "init-domain:" + domain + "----appId:" + appId + "----language:" + language);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (initializedCallback != null) {
                initializedCallback.onAIHelpInitialized();
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(final OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized) {
            new Handler(Looper.getMainLooper()).post(callback::onAIHelpInitialized);
        }
    }

    public static void updateUserInfo(UserConfig userConfig) {
        lastUserConfig = userConfig;
        Log.d(TAG, "updateUserInfo-userId:" + userConfig.getUserId() + "----userName:" + userConfig.getUserName());
    }

    public static void showConversation(ConversationConfig config) {
        if (!initialized) {
            Log.d(TAG, "showConversation refused: not initialized");
            return;
        }
        shownConversation = config;
        Log.d(TAG, "showConversation-intent:" + config.getConversationIntent());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
