package pop.sdk;

import android.content.Context;

import app.pay.PopApi;

/**
 * Runnable that fetches the "share" activity through the PopApi singleton.
 */
public class ShareTask implements Runnable {

    public final Context context;

    public ShareTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "share");
    }
}
