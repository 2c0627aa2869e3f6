/*
 * Runs one request on a pool thread: checks the view still waits for this URI, takes the URI's
 * lock, tries the memory cache, then loadBitmap, which decodes a completed disk file, downloads
 * one through saveToDisk, or decodes straight from openStream. The result goes back through
 * runTask, normally posted to the main-thread handler, where the view is checked again before the
 * bitmap or failure drawable is set. The lock from ImageLoader.getLock keeps tasks for one URI
 * from fetching at the same time.
 */
package app.popup;

import app.image.ImageLog;
import app.image.ProgressListener;
import app.popup.listener.ImageListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads one URI for one view on the loader's pool: from the memory cache, the disk cache or the
 * network (http/https, also file://), then sets it on the view on the main thread. It is the
 * ProgressListener PopupSdkHelper.copyStream reports the download to.
 */
public class LoadTask implements Runnable, ProgressListener {
    public static final int BUFFER_SIZE = 32 * 1024;

    public final String uri;
    public final ImageView imageView;
    public final DisplayConfig options;
    public final ImageListener listener;
    public final ReentrantLock lock;
    /**
     * False unless set, so runTask posts the result through the handler rather than running it on
     * the pool thread.
     */
    public boolean syncLoading;
    /** Told of download progress; displayImage hands none, so it stays null. */
    public ProgressListener progressListener;
    public Handler handler;
    public Executor engine;

    public LoadTask(String uri, ImageView imageView, DisplayConfig options, ImageListener listener,
                    ReentrantLock lock, Handler handler, Executor engine) {
        this.uri = uri;
        this.imageView = imageView;
        this.options = options;
        this.listener = listener;
        this.lock = lock;
        this.handler = handler;
        this.engine = engine;
    }

    /**
     * Chooses where a result runs: inline on the caller's thread when sync, on the pool when there
     * is no handler, else queued to the handler's looper, which for tasks from displayImage is the
     * main one.
     */
    public static void runTask(Runnable task, boolean sync, Handler handler, Executor engine) {
        if (sync) {
            task.run();
        } else if (handler == null) {
            engine.execute(task);
        } else {
            handler.post(task);
        }
    }

    public boolean isTaskInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    /** True when the view has since been given another URI. */
    public boolean isTaskNotActual() {
        // Also true once the entry is gone: an empty URI for the view, or an earlier task for the
        // same view and URI that already finished and removed it, makes this task drop its result.
        return !uri.equals(ImageLoader.getInstance().viewUris.get(imageView));
    }

    /** Runs on the main thread, through ProgressUpdateTask. */
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        progressListener.onProgressUpdate(imageUri, view, current, total);
    }

    @Override
    public void run() {
        ImageLoaderConfiguration config = ImageLoader.getInstance().configuration;
        Bitmap bitmap;
        // Held across the cache check and the fetch, so a second task for the same URI waits here
        // and then finds the bitmap in memory instead of downloading again; without memory caching
        // it fetches again.
        lock.lock();
        try {
            if (isTaskNotActual()) return;
            // Another task may have loaded this URI while this one waited for the lock.
            bitmap = config.memoryCache.get(uri);
            if (bitmap == null) {
                bitmap = loadBitmap(config);
                if (bitmap != null && options.cacheInMemory && config.enableCache) {
                    config.memoryCache.put(uri, bitmap);
                }
            }
        } finally {
            lock.unlock();
        }
        final Bitmap loadedImage = bitmap;
        runTask(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, since the view may have been given another URI
                // during the download.
                if (isTaskNotActual()) return;
                ImageLoader.getInstance().viewUris.remove(imageView);
                // Only success reaches the listener; a null result shows imageOnFail with no
                // callback.
                if (loadedImage == null) {
                    imageView.setImageResource(options.imageOnFail);
                } else {
                    imageView.setImageBitmap(loadedImage);
                    listener.onLoadingComplete(uri, imageView, loadedImage);
                }
            }
        }, syncLoading, handler, engine);
    }

    /** Null when the image can't be fetched or decoded, or the download was dropped. */
    public Bitmap loadBitmap(ImageLoaderConfiguration config) {
        File file = new File(config.cacheDirectory, config.diskCacheNameGenerator.generate(uri));
        InputStream in = null;
        try {
            // A download that fails here returns null rather than falling back to reading the
            // stream directly.
            if (!file.exists() && options.cacheOnDisk && config.enableCache && !saveToDisk(file)) {
                return null;
            }
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getPath());
            }
            in = openStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ImageLog.log(Log.ERROR, e, "Can't load image %s", new Object[]{uri});
            return null;
        } finally {
            PopupSdkHelper.closeQuietly(in);
        }
    }

    /** Downloads into a temporary file that is renamed once complete. */
    public boolean saveToDisk(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Writing under a .tmp name means the final file only exists once a copy has completed,
        // which the exists() checks in loadBitmap rely on.
        File tmpFile = new File(file.getPath() + ".tmp");
        InputStream in = openStream();
        OutputStream out = null;
        boolean copied;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tmpFile), BUFFER_SIZE);
            copied = PopupSdkHelper.copyStream(in, out, this, BUFFER_SIZE);
        } finally {
            PopupSdkHelper.closeQuietly(out);
            PopupSdkHelper.closeQuietly(in);
        }
        if (copied && tmpFile.renameTo(file)) {
            return true;
        }
        tmpFile.delete();
        return false;
    }

    public InputStream openStream() throws IOException {
        URLConnection connection = new URL(uri).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(20000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Image request failed with response code " + code);
            }
        }
        return connection.getInputStream();
    }
}
