/*
 * A Runnable that asks the PopApi singleton, not the instance passed in, to fetch the "dgift"
 * activity with the context given at construction.
 */
package app.pay;

import android.content.Context;

public class DailyGiftTask implements Runnable {

    public final Context context;

    public DailyGiftTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "dgift");
    }


}
