package app.popup.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** A memory cache holding at most an eighth of the heap, sized by the bitmaps' bytes. */
public class DefaultCacheFactory implements CacheFactory {
    @Override
    public LruCache<String, Bitmap> createMemoryCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        return new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }
}
