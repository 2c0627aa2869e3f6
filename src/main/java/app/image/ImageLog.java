package app.image;

import android.util.Log;

/**
 * Log of the image loader: formats the message with its arguments and appends the stack trace
 * of the throwable, if any.
 */
public class ImageLog {
    public static final String TAG = "ImageLoader";

    public static void log(int priority, Throwable t, String message, Object[] args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (t != null) {
            message = message + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, message);
    }
}
