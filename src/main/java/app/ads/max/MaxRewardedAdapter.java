/*
 * Receives AppLovin MAX rewarded-ad callbacks for one ad unit and placement, forwards them to an
 * optional ADListener, and reports each event through PopApi. When a load succeeds and
 * AdErrorMessages.autoShowEnabled is set, it shows the ad at once, or reports a display failure if
 * the ad is not ready. The videoCompleted flag is set by onRewardedVideoCompleted and read by
 * onAdHidden to pick the close code and event name. Load and display failures are also uploaded as
 * crash logs keyed by the default user id.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.sdk.listener.ADListener;

import app.net.Diagnostics;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

public final class MaxRewardedAdapter
    implements MaxRewardedAdListener
{
    public final ADListener listener;
    public final MaxRewardedAd rewardedAd;
    public final String placementName;
    public final Context context;
    /**
     * Starts false in the constructor, and nothing in this class clears it once set. After one
     * completed video, every later hide on the same adapter reports completion.
     */
    public boolean videoCompleted;
    public final String adUnitId;

    public MaxRewardedAdapter(ADListener listener, MaxRewardedAd rewardedAd, String placementName, Context context, String adUnitId) {
        this.listener = listener;
        this.rewardedAd = rewardedAd;
        this.placementName = placementName;
        this.context = context;
        this.adUnitId = adUnitId;
        this.videoCompleted = false;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Diagnostics.markAdEvent();
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onAdDisplayed---placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("----iradListener:").append(listener).toString());
        // The listener is optional. Each callback that forwards checks it for null first, while
        // PopApi reporting runs either way.
        if (listener != null) {
            listener.onADShow();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onAdHidden--placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("----iradListener:").append(listener).toString());
        // A hide after the completion callback sends close code 1 and a video_completed event. Any
        // other hide sends code 0 and a close event.
        if (videoCompleted) {
            if (listener != null) {
                listener.onADClose(1);
            }
            PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "video_completed");
        } else {
            if (listener != null) {
                listener.onADClose(0);
            }
            PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "close");
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onUserRewarded-placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("--------------iradListener:").append(listener).toString());
        if (listener != null) {
            // The reward is forwarded independently of videoCompleted. A user rewarded without a
            // completion callback still gets close code 0 when the ad is hidden.
            listener.onReward();
        }
        PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "user_rewarded");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onAdLoaded---placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("----iradListener:").append(listener).toString());
        if (listener != null) {
            listener.onADLoad();
        }
        // Auto-show runs inside the load callback, so the ad is shown without the caller asking.
        if (AdErrorMessages.autoShowEnabled) {
            if (rewardedAd.isReady()) {
                LogUtil.showLog((new StringBuilder()).append("ApplovinMaxSDKRVAD---placementName:").toString());
                rewardedAd.showAd(placementName);
            } else {
                PopupSdkHelper.postToUiThread(context, "ApplovinMaxSDKRVAD rv  not ready");
                if (listener != null) {
                    listener.onShowError(0xfffe7960, "ApplovinMaxSDKRVAD rv  not ready");
                }
                StringBuffer str = new StringBuffer((new StringBuilder()).append("display fail-adUnitId:").append(adUnitId).append("----placementName:").append(placementName).append("-----errorCode:").append("ApplovinMaxSDKRVAD rv  not ready").toString());
                PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), str, "applovinMaxAd");
                PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "display_fail");
            }
        }
        // The load event is reported after the auto-show attempt. In the not-ready case,
        // display_fail is therefore reported before load.
        PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "load");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onAdClicked--placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("----iradListener:").append(listener).toString());
        if (listener != null) {
            listener.onADClick();
        }
        PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "click");
    }

    @Override
    public void onAdLoadFailed(String placement, int ecode) {
        Diagnostics.markAdEvent();
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onAdLoadFailed---placement:")).append(placement).append("----iradListener:").append(listener).append("----errorCode:").append(ecode).toString());
        if (listener != null) {
            // The listener receives the localized message from AdErrorMessages, which is empty for
            // unmapped codes.
            listener.onLoadError(ecode, AdErrorMessages.getErrorMessage(context, ecode));
        }
        if (AdErrorMessages.autoShowEnabled) {
            // Only the raw numeric code is posted to the UI, and only when auto-show is enabled.
            PopupSdkHelper.postToUiThread(context, String.valueOf(ecode));
        }
        // The crash-log text labels the callback's first argument as the ad unit id, while the
        // event report below uses the adUnitId field.
        StringBuffer str = new StringBuffer((new StringBuilder()).append("load fail-adUnitId:").append(placement).append("----placementName:").append(placementName).append("-----errorCode:").append(ecode).toString());
        PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), str, "applovinMaxAd");
        PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "load_fail");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int ecode) {
        Diagnostics.markAdEvent();
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onRewardedVideoAdShowFailed-code:")).append(String.valueOf(ecode)).append("----network:").append(ad.getNetworkName()).append("---------iradListener:").append(listener).toString());
        // Unlike a load failure, a display failure always posts the localized message to the UI.
        // The listener gets the code as text, not the localized message.
        PopupSdkHelper.postToUiThread(context, AdErrorMessages.getErrorMessage(context, ecode));
        if (listener != null) {
            listener.onShowError(ecode, String.valueOf(ecode));
        }
        // Here display_fail is reported before the crash log is uploaded, the reverse of the order
        // used for load failures.
        PopApi.getInstance().reportApplovinEvent(context, adUnitId, placementName, "display_fail");

        StringBuffer str = new StringBuffer((new StringBuilder()).append("display fail-adUnitId:").append(ad.getAdUnitId()).append("----placementName:").append(placementName).append("-----errorCode:").append(ecode).toString());
        PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), str, "applovinMaxAd");
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        // Only logged; starting a video does not touch videoCompleted.
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onRewardedVideoStarted-placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("--------------iradListener:").append(listener).toString());
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        LogUtil.showLog(((new StringBuilder()).append("ApplovinMaxSDKRVAD-onRewardedVideoCompleted-placement:")).append(ad.getAdUnitId()).append("----network:").append(ad.getNetworkName()).append("--------------iradListener:").append(listener).toString());
        // Read later by onAdHidden. This is the only place in the class that sets it to true.
        videoCompleted = true;
    }
}
