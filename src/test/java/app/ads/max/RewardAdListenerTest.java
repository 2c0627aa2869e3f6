/*
 * Robolectric tests of rewarded-ad callbacks against the local test server. One checks that a unit
 * reported as failed is skipped by the next pick. The other checks that click and early close
 * reach the game listener, whose events Calls records as strings, and that the adapter also sends
 * both events to the server.
 */
package app.ads.max;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sdk.TestSupport;
import com.sdk.api.SDKApiRewardedAdTest.Calls;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RewardAdListenerTest {

	@Test
	public void failedAdUnitIsPassedOverNextTime() throws Exception {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Two Rewarded units; list order makes r-one the first pick.
		PopupSdkHelper.putUserString(activity, "cAdsDataList",
				"[{\"type\":\"Rewarded\",\"adid\":\"r-one\"},{\"type\":\"Rewarded\",\"adid\":\"r-two\"}]");
		Calls calls = new Calls();
		PopupSdkHelper.adListener = calls;
		PopupSdkHelper.initRewardedAd(activity);
		// initRewardedAd records the unit it picked under this key.
		assertEquals("r-one", PopupSdkHelper.getUserString(activity, "ironsourceRewardVideoAdUnitId"));
		// MAX tells the listener the picked unit failed: it is skipped by the next pick.
		new RewardAdListener(activity).onAdLoadFailed("r-one", -5001);
		// Calls records a load error as "loadError:code:message".
		assertEquals("loadError:-5001:The ad failed to load, please try again later", calls.get(0));
		PopupSdkHelper.initRewardedAd(activity);
		assertEquals("r-two", PopupSdkHelper.getUserString(activity, "ironsourceRewardVideoAdUnitId"));
		// Moves the test clock 100 ms forward before the test ends.
		TestSupport.advance(100);
	}

	@Test
	public void clickAndEarlyCloseReachListenersAndServer() throws Exception {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MaxAd ad = new MaxAd() {
			public String getAdUnitId() { return "r-three"; }
			public String getNetworkName() { return "AppLovin"; }
		};
		Calls calls = new Calls();
		// The adapter reports to the Calls passed to it and tags its server events with placement
		// "p7".
		MaxRewardedAdapter adapter = new MaxRewardedAdapter(calls, MaxRewardedAd.getInstance("r-three", activity), "p7", activity, "r-three");
		adapter.onAdClicked(ad);
		// Hidden with no reward first, so close carries 0.
		adapter.onAdHidden(ad);
		// Set only now, because RewardAdListener reports through PopupSdkHelper.adListener rather
		// than through a listener passed in.
		PopupSdkHelper.adListener = calls;
		RewardAdListener listener = new RewardAdListener(activity);
		listener.onAdClicked(ad);
		listener.onAdHidden(ad);
		assertEquals(Arrays.asList("click", "close:0", "click", "close:0"), calls);
		// Server events are added from another thread, so the list is read under its lock. The
		// test waits until exactly two p7 events, the click and the close, have arrived.
		TestSupport.waitFor(() -> {
			synchronized (PlatformServer.events) {
				return PlatformServer.events.stream().filter(e -> "p7".equals(e.get("placement"))
						&& ("click".equals(e.get("event")) || "close".equals(e.get("event")))).count() == 2;
			}
		});
	}
}
