/*
 * A Runnable that has the PopApi singleton fetch the "invite" activity with the context captured
 * at construction.
 */
package app.pay;

import android.content.Context;

public class InviteTask implements Runnable {

    public final Context context;

    public InviteTask(PopApi popapi, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PopApi.getInstance().fetchActivity(context, "invite");
    }
}
