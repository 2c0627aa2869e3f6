/*
 * A Runnable that has the PopApi singleton fetch the "like" activity with the context captured at
 * construction.
 */
package app.pay;

import android.content.Context;

public class LikeTask implements Runnable {

    public final Context context;


    public LikeTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "like");
    }
}
