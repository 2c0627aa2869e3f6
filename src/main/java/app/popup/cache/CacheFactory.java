package app.popup.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Makes the loader's memory cache, keyed by image URI. */
public interface CacheFactory {
    LruCache<String, Bitmap> createMemoryCache();
}
