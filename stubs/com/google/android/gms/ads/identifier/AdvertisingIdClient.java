// Stand-in for Google Play services' advertising id (outside service, not rebuilt here): a plain
// replacement that derives the id from the device's Settings.Secure.ANDROID_ID; a device without
// one has no id service (GooglePlayServicesNotAvailableException).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // 1 is SERVICE_MISSING.
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(UUID.nameUUIDFromBytes(("advertising-id:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
