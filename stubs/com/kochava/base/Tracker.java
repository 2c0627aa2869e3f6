// Stand-in for the Kochava tracker (outside attribution service, not rebuilt here): a plain
// replacement. configure needs an app GUID; it then holds the attribution of an organic install,
// {"attribution":"false"}, and hands it to the configured listener on the main looper (before
// that, getAttribution is ""). Sent events are kept, in order, in sentEvents. The device id is
// derived from the device's Settings.Secure.ANDROID_ID ("" before configure or without one).
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Nothing here contacts Kochava's servers, unlike the Kochava SDK, which fetches attribution from
 * them and sends its events to them.
 */
public final class Tracker {

    private static final String TAG = "Kochava";

    /** Every event sent, in order: "event_type" (standard type) or "event_name", plus the fields set. */
    public static final List<JSONObject> sentEvents = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static Context context;
    private static String attribution = "";

    private Tracker() {
    }

    public static void configure(final Configuration configuration) {
        if (configuration.appGuid == null || configuration.appGuid.isEmpty()) {
            Log.d(TAG, "configure refused: no app GUID");
            return;
        }
        context = configuration.context.getApplicationContext();
        attribution = "{\"attribution\":\"false\"}";
        // The log level is only printed here and changes no logging, unlike the Kochava setting,
        // which sets how much the SDK logs.
        Log.d(TAG, "configure-appGuid:" + configuration.appGuid + "----logLevel:" + configuration.logLevel);
        if (configuration.attributionUpdateListener != null) {
            final String held = attribution;
            new Handler(Looper.getMainLooper()).post(() -> configuration.attributionUpdateListener.onAttributionUpdated(held));
        }
    }

    public static void sendEvent(Event event) {
        sentEvents.add(event.data);
        Log.d(TAG, "sendEvent:" + event.data);
    }

    public static String getAttribution() {
        return attribution;
    }

    public static String getDeviceId() {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        }
        return "KA" + UUID.nameUUIDFromBytes(("kochava:" + androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static final class Configuration {
        private final Context context;
        private String appGuid;
        private int logLevel;
        private AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener attributionUpdateListener) {
            this.attributionUpdateListener = attributionUpdateListener;
            return this;
        }
    }

    public static final class Event {
        private final JSONObject data = new JSONObject();

        public Event(String eventName) {
            put("event_name", eventName);
        }

        public Event(int standardEventType) {
            put("event_type", standardEventType);
        }

        public Event addCustom(String key, String value) {
            return put(key, value);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setOrderId(String orderId) {
            return put("order_id", orderId);
        }

        public Event setGooglePlayReceipt(String purchaseData, String signature) {
            put("receipt_data", purchaseData);
            return put("receipt_signature", signature);
        }

        public Event setRegistrationMethod(String registrationMethod) {
            return put("registration_method", registrationMethod);
        }

        public Event setDescription(String description) {
            return put("description", description);
        }

        public Event setLevel(String level) {
            return put("level", level);
        }

        private Event put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
