// Stand-in for the Facebook app events logger (outside analytics service, not rebuilt here): a
// plain log call per event.
package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", "logEvent:" + eventName + "----value:" + valueToSum + "----parameters:" + parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", "logEvent:" + eventName + "----parameters:" + parameters);
    }
}
