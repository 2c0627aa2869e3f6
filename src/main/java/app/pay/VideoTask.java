/*
 * A Runnable that has the PopApi singleton fetch the "video" activity with the context captured at
 * construction.
 */
package app.pay;

import android.content.Context;

public class VideoTask implements Runnable {

    public final Context context;

    public VideoTask(PopApi popapi, Context context) {
        this.context = context;
    }


    @Override
    public void run() {

        PopApi.getInstance().fetchActivity(context, "video");


    }


}
