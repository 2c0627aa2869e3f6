/*
 * Static slots for one shared rewarded ad, plus its unit id, placement name, listener and a
 * display flag.
 */
package app.ads.max;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.sdk.listener.ADListener;

public class AdHolder {
	public static boolean adShowEnabled = true;
	public static ADListener listener;
	public static String placementName;
	public static MaxRewardedAd rewardedAd;
	public static String adUnitId;
}
