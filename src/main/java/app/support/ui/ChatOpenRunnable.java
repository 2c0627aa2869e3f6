/*
 * Binds a customer-service activity and a content string into a Runnable, so that
 * ActivityStateUtil.handle runs with them whenever the runnable is executed.
 */
package app.support.ui;

import app.net.ActivityStateUtil;

import com.sdk.customservice.CustomServiceActivity;

public class ChatOpenRunnable implements Runnable {
    public final CustomServiceActivity activity;
    public final String content;

    public ChatOpenRunnable(CustomServiceActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        ActivityStateUtil.handle(activity, content);
    }
}
