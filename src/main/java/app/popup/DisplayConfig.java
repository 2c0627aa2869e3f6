/*
 * Holds the per-request display options that ImageLoader and LoadTask read: resource ids for the
 * loading, empty-URI and failure placeholders, and whether a result may be kept in memory or on
 * disk. The values are gathered in the mutable Builder and copied once into final fields by
 * build().
 */
package app.popup;

import app.popup.size.ImageSize;

/** How one image is displayed: drawables shown meanwhile or instead, and where it is cached. */
public class DisplayConfig {
    public final int imageOnLoading;
    public final int imageForEmptyUri;
    public final int imageOnFail;
    /**
     * Takes effect only when the loader's configuration also has enableCache on; both must be true
     * before a bitmap goes into the memory cache.
     */
    public final boolean cacheInMemory;
    /**
     * Also needs enableCache before anything is downloaded to disk, but a file already present for
     * the URI is decoded whatever this says.
     */
    public final boolean cacheOnDisk;
    /** Kept as given; the loader neither rotates by EXIF nor scales to imageSize. */
    public final boolean considerExifParams;
    public final ImageSize imageSize;

    /**
     * Copies the builder's values, so changing or reusing the builder after build() leaves this
     * object's primitives as they were; imageSize is the same reference.
     */
    public DisplayConfig(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        imageSize = builder.imageSize;
    }

    public static class Builder {
        /** Drawable resource ids; 0 shows no image. */
        public int imageOnLoading;
        public int imageForEmptyUri;
        public int imageOnFail;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        public ImageSize imageSize;

        public Builder imageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder imageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder imageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        public Builder imageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public DisplayConfig build() {
            return new DisplayConfig(this);
        }
    }
}
