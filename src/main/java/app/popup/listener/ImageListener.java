package app.popup.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Called on the main thread once an image is set on its view. loadedImage is null when the URI
 * was empty and the empty-URI image was shown.
 */
public abstract class ImageListener {
    public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
