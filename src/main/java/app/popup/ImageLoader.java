package app.popup;

import app.image.ImageLog;
import app.popup.listener.ImageListener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The shared image loader: fetches a URI on its pool, keeps it on disk and in memory as the
 * options ask, and sets it on the view on the main thread.
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    public ImageLoaderConfiguration configuration;
    public Executor executor;
    public Handler handler;
    /** The URI each view waits for; a task whose view has since been given another URI is dropped. */
    public final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /** One lock per URI, so one URI is fetched once even when several views ask at the same time. */
    public final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The first configuration stays. The screens call init on every onCreate; later calls are
     * ignored, so the pool and the memory cache live on.
     */
    public synchronized void init(ImageLoaderConfiguration config) {
        if (configuration != null) {
            ImageLog.log(Log.DEBUG, null, "ImageLoader is already initialised", new Object[0]);
            return;
        }
        configuration = config;
        executor = PopupSdkHelper.createExecutor(config.threadPoolSize, Thread.NORM_PRIORITY - 2,
                config.tasksProcessingOrder);
        handler = new Handler(Looper.getMainLooper());
    }

    /** Called on the main thread. */
    public void displayImage(String uri, ImageView view, DisplayConfig options, ImageListener listener) {
        if (uri == null || uri.length() == 0) {
            viewUris.remove(view);
            view.setImageResource(options.imageForEmptyUri);
            listener.onLoadingComplete(uri, view, null);
            return;
        }
        viewUris.put(view, uri);
        Bitmap bitmap = configuration.memoryCache.get(uri);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            listener.onLoadingComplete(uri, view, bitmap);
            return;
        }
        view.setImageResource(options.imageOnLoading);
        executor.execute(new LoadTask(uri, view, options, listener, getLock(uri), handler, executor));
    }

    public synchronized ReentrantLock getLock(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }
}
