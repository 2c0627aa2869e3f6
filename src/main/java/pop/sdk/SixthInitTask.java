package pop.sdk;

import android.content.Context;

import app.pay.PopApi;

/**
 * Runnable that fetches the "comment" activity through the PopApi singleton.
 */
public class SixthInitTask implements Runnable {

    public final Context context;

    public SixthInitTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "comment");
    }
}
