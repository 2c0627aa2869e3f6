package app.image;

import android.view.View;

/**
 * Told how far the download of an image has got. PopupSdkHelper.copyStream is handed the LoadTask
 * doing the copy as its ProgressListener.
 */
public interface ProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
