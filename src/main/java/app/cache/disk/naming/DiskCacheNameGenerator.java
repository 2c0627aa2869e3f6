package app.cache.disk.naming;

import app.popup.PopupSdkHelper;

/** Names the disk-cache file of an image: the md5 of its URI. */
public class DiskCacheNameGenerator {
    public String generate(String imageUri) {
        return PopupSdkHelper.md5(imageUri);
    }
}
