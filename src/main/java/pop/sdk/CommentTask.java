package pop.sdk;

import android.content.Context;

import app.pay.PopApi;

/**
 * Runnable that fetches the "comment" activity through the PopApi singleton.
 */
public class CommentTask implements Runnable {

    public final Context context;

    public CommentTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "comment");
    }
}
