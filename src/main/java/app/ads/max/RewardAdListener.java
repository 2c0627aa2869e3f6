/*
 * Turns AppLovin MAX rewarded-ad callbacks into calls on the shared PopupSdkHelper.adListener. Six
 * of them also send an ad/event report through PopApi.reportApplovinEvent, tagged with the stored
 * ad unit id. Each callback reads adListener anew, so a listener set later gets later events, and
 * a null one only skips the game callback. The videoCompleted flag links two callbacks:
 * onRewardedVideoCompleted sets it and onAdHidden passes it on as 1 or 0. The display and both
 * failure callbacks also reset the call timer through Diagnostics.markAdEvent.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.sdk.listener.ADListener;

import app.net.Diagnostics;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

/**
 * Listener of PopupSdkHelper.rewardedAd (made by initRewardedAd). Like MaxRewardedAdapter, but it
 * reports to PopupSdkHelper.adListener and under the stored "ironsourceRewardVideoAdUnitId". A
 * failed ad unit is added to "IronsourceAdsRewardVideoString", which initRewardedAd passes over;
 * a loaded ad is not shown here.
 */
public final class RewardAdListener
    implements MaxRewardedAdListener
{
    /**
     * Used for the stored-value reads and writes and for the reports; onAdDisplayFailed also posts
     * its error toast with it.
     */
    public final Context context;
    /** Set by onRewardedVideoCompleted and read in onAdHidden. */
    public boolean videoCompleted;

    public RewardAdListener(Context context) {
        this.context = context;
    }

    /**
     * The ad unit id is read from storage at report time, not taken from the MaxAd, so every event
     * is filed under the stored unit; placement is always empty.
     */
    private void report(String event) {
        PopApi.getInstance().reportApplovinEvent(context, PopupSdkHelper.getUserString(context, "ironsourceRewardVideoAdUnitId"), "", event);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Display releases the call timer so the next ad call is accepted; no ad/event report is
        // sent for a display.
        Diagnostics.markAdEvent();
        LogUtil.showLog("ApplovinMaxRVAD-onAdDisplayed:" + ad.getAdUnitId());
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            listener.onADShow();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.showLog("ApplovinMaxRVAD-onAdHidden:" + ad.getAdUnitId() + "----videoCompleted:" + videoCompleted);
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            // Passes 1 when onRewardedVideoCompleted ran on this instance, else 0; the report
            // below makes the same choice, video_completed or close.
            listener.onADClose(videoCompleted ? 1 : 0);
        }
        report(videoCompleted ? "video_completed" : "close");
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        LogUtil.showLog("ApplovinMaxRVAD-onUserRewarded:" + ad.getAdUnitId());
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            listener.onReward();
        }
        report("user_rewarded");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.showLog("ApplovinMaxRVAD-onAdLoaded:" + ad.getAdUnitId());
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            listener.onADLoad();
        }
        report("load");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.showLog("ApplovinMaxRVAD-onAdClicked:" + ad.getAdUnitId());
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            listener.onADClick();
        }
        report("click");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int ecode) {
        Diagnostics.markAdEvent();
        LogUtil.showLog("ApplovinMaxRVAD-onAdLoadFailed:" + adUnitId + "----errorCode:" + ecode);
        // Besides the callback, the failed unit is appended with a trailing comma: after unitA
        // then unitB fail, the stored value ends with "unitA,unitB,", and a unit that fails twice
        // is listed twice.
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            // The game gets a readable message for the code from AdErrorMessages, while
            // onShowError below gets only the code as text.
            listener.onLoadError(ecode, AdErrorMessages.getErrorMessage(context, ecode));
        }
        // initRewardedAd skips every ad unit listed here the next time it picks one.
        PopupSdkHelper.putUserString(context, "IronsourceAdsRewardVideoString",
                PopupSdkHelper.getUserString(context, "IronsourceAdsRewardVideoString") + adUnitId + ",");
        report("load_fail");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int ecode) {
        Diagnostics.markAdEvent();
        LogUtil.showLog("ApplovinMaxRVAD-onAdDisplayFailed:" + ad.getAdUnitId() + "----errorCode:" + ecode);
        // Unlike a load failure, a display failure is also shown to the player, through
        // postToUiThread.
        PopupSdkHelper.postToUiThread(context, AdErrorMessages.getErrorMessage(context, ecode));
        ADListener listener = PopupSdkHelper.adListener;
        if (listener != null) {
            listener.onShowError(ecode, String.valueOf(ecode));
        }
        report("display_fail");
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        // Only logged; completion, not start, decides the close result.
        LogUtil.showLog("ApplovinMaxRVAD-onRewardedVideoStarted:" + ad.getAdUnitId());
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        LogUtil.showLog("ApplovinMaxRVAD-onRewardedVideoCompleted:" + ad.getAdUnitId());
        videoCompleted = true;
    }
}
