/*
 * Collects the loader's settings through a Builder and fixes them in final fields: pool size and
 * queue order for the executor ImageLoader.init creates, the generator that turns a URI into a
 * disk-cache file name, and the global cache switch. Construction also resolves the cache
 * directory and creates a new memory cache, so each build() yields its own cache; ImageLoader
 * keeps only the configuration passed to its first init.
 */
package app.popup;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.queue.QueueType;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/** Settings of the shared ImageLoader, made by its Builder. */
public class ImageLoaderConfiguration {
    public final int threadPoolSize;
    public final QueueType tasksProcessingOrder;
    public final DiskCacheNameGenerator diskCacheNameGenerator;
    public final File cacheDirectory;
    public final LruCache<String, Bitmap> memoryCache;
    /** Off means nothing is kept in memory or on disk, whatever the display options ask. */
    public final boolean enableCache;
    /** Images are decoded at full size only, so memory holds one size per URI either way. */
    public final boolean denyCacheImageMultipleSizesInMemory;

    public ImageLoaderConfiguration(Builder builder) {
        threadPoolSize = builder.threadPoolSize;
        tasksProcessingOrder = builder.tasksProcessingOrder;
        diskCacheNameGenerator = builder.diskCacheNameGenerator;
        cacheDirectory = PopupSdkHelper.getCacheDirectory(builder.context, true);
        memoryCache = PopupSdkHelper.createCacheFactory().createMemoryCache();
        enableCache = builder.enableCache;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
    }

    public static class Builder {
        public Context context;
        /**
         * Defaults are three threads and FIFO order, while enableCache stays false until
         * enableCache() is called, so with defaults nothing new is cached however the display
         * options are set.
         */
        public int threadPoolSize = 3;
        public QueueType tasksProcessingOrder = QueueType.FIFO;
        public DiskCacheNameGenerator diskCacheNameGenerator = new DiskCacheNameGenerator();
        public boolean enableCache;
        public boolean denyCacheImageMultipleSizesInMemory;

        public Builder(Context context) {
            // Only the application context is kept, so holding the configuration doesn't keep an
            // Activity alive.
            this.context = context.getApplicationContext();
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        /**
         * Two URIs that the generator maps to the same name share one file in the cache directory.
         */
        public Builder diskCache(DiskCacheNameGenerator nameGenerator) {
            diskCacheNameGenerator = nameGenerator;
            return this;
        }

        public Builder tasksProcessingOrder(QueueType type) {
            tasksProcessingOrder = type;
            return this;
        }

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
