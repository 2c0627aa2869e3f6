/*
 * Carries a context and a message, showing the message as a short toast when run, so it can be
 * posted to the main thread.
 */
package app.net;

import android.content.Context;
import android.widget.Toast;

/**
 * 在UI线程中以Toast显示文字
 */
public class UiMessageRunnable implements Runnable {

	public final Context context;
	public final String message;

	public UiMessageRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
