// Stand-in for AppLovin MAX's rewarded ad (outside ad service, not rebuilt here): a plain
// replacement. One ad per ad unit id. A load answers on the main looper: a non-empty ad unit id
// loads, an empty one fails with 204 (no fill). A show of a loaded ad plays it at once (displayed,
// started, completed, rewarded, hidden) and uses it up; a show with nothing loaded fails with -24
// (fullscreen ad not ready).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ads.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ads.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("MaxRewardedAd", "loadAd-adUnitId:" + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                ready = false;
                listener.onAdLoadFailed(adUnitId, 204);
            } else {
                ready = true;
                listener.onAdLoaded(new Ad(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        Log.d("MaxRewardedAd", "showAd-adUnitId:" + adUnitId + "----placement:" + placement + "----ready:" + ready);
        MaxAd ad = new Ad(adUnitId);
        if (!ready) {
            listener.onAdDisplayFailed(ad, -24);
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onRewardedVideoStarted(ad);
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new MaxReward() {
        });
        listener.onAdHidden(ad);
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;

        Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }
    }
}
