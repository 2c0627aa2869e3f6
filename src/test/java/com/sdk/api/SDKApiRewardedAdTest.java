/*
 * Checks rewarded ads through SDKApi. The Calls listener records each callback in order, and the
 * server records ad/event and log requests. A loaded ad shows at once unless
 * showSDKAMRVADIsActivate(false) is set, and a full play gives PLAYED. showApplovinMaxRVAD first
 * fetches ad units from the server into cAdsDataList and loads an ad on a later call. Showing
 * without a ready ad gives a show error, a display_fail event and a log line.
 */
package com.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.TestSupport;
import com.sdk.listener.ADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ads.max.AdHolder;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;
import pop.sdk.util.SdkUtil;

@RunWith(RobolectricTestRunner.class)
public class SDKApiRewardedAdTest {

	/** The game's listener: records every call in order. */
	public static class Calls extends ArrayList<String> implements ADListener {
		public void onADLoad() { add("load"); }
		public void onLoadError(int code, String message) { add("loadError:" + code + ":" + message); }
		public void onADShow() { add("show"); }
		/**
		 * Only the code is kept, so assertions compare show errors by code alone.
		 */
		public void onShowError(int code, String message) { add("showError:" + code); }
		public void onReward() { add("reward"); }
		public void onADClick() { add("click"); }
		public void onADClose(int completed) { add("close:" + completed); }
	}

	/**
	 * A full play: loaded, shown, rewarded, then closed with completed set to 1.
	 */
	static final List<String> PLAYED = Arrays.asList("load", "show", "reward", "close:1");
	/**
	 * What the listener hears when an empty unit id gets no ad: code 204 with this message.
	 */
	static final String NO_FILL = "loadError:204:No ad is available right now, please try again later";

	Activity activity;
	Calls calls = new Calls();
	/**
	 * A new unit id for each test keeps events from earlier tests from matching.
	 */
	String unit = "unit-" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Waits until the server got ad/event "event" for the ad unit (null: any) and placement. */
	static void waitEvent(String unit, String placement, String event) {
		TestSupport.waitFor(() -> {
			// Locked because server threads add events while this loop reads them.
			synchronized (PlatformServer.events) {
				for (Map<String, String> e : PlatformServer.events) {
					if ("ad/event".equals(e.get("path")) && (unit == null || unit.equals(e.get("ad_unit_id")))
							&& placement.equals(e.get("placement")) && event.equals(e.get("event"))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void loadShowsAdAtOnceAndReportsEveryStep() {
		SDKApi.loadSDKApplovinMaxRVAD(activity, unit, "p1", calls);
		TestSupport.waitFor(() -> calls.size() == 4);
		assertEquals(PLAYED, calls);
		// The SDK keeps this listener in AdHolder for later show calls.
		assertSame(calls, AdHolder.listener);
		for (String event : new String[] {"display", "load", "user_rewarded", "video_completed"}) {
			waitEvent(unit, "p1", event);
		}
	}

	@Test
	public void autoShowOffKeepsAdUntilShowIsCalled() {
		SDKApi.loadSDKApplovinMaxRVAD(activity, unit, "p2", calls);
		SDKApi.showSDKAMRVADIsActivate(false);
		TestSupport.waitFor(() -> calls.contains("load"));
		// Moving the clock a second confirms that no delayed show is waiting while auto-show is
		// off.
		TestSupport.advance(1000);
		assertEquals(Arrays.asList("load"), calls);
		assertTrue(AdHolder.rewardedAd.isReady());
		SDKApi.showSDKApplovinMaxRVAD(activity, "p2");
		// The show call plays the ad in full and at once, with no looper step needed.
		assertEquals(PLAYED, calls);
		// Auto-show is turned back on for the tests that follow.
		SDKApi.showSDKAMRVADIsActivate(true);
	}

	@Test
	public void load2ShowsThroughAdapterBoundToActivity() {
		SDKApi.loadSDKApplovinMaxRVAD2(activity, unit, "p3", calls);
		TestSupport.waitFor(() -> calls.size() == 4);
		assertEquals(PLAYED, calls);
		// load2 binds SdkUtil.activity to the activity it was given.
		assertSame(activity, SdkUtil.activity);
		waitEvent(unit, "p3", "video_completed");
	}

	@Test
	public void showApplovinMaxRVADLoadsServerAdUnitsThenShows() {
		PopupSdkHelper.rewardedAd = null;
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.showApplovinMaxRVAD(activity, calls);
		// With no stored ad units, the first call shows this toast and starts fetching them.
		assertEquals("applovin rv  is null", ShadowToast.getTextOfLatestToast());
		// Nothing stored yet: the ads are fetched and nothing loads until they are there.
		TestSupport.waitFor(() -> PopupSdkHelper.getUserString(activity, "cAdsDataList").contains("a1b2c3d4e5f60001"));
		TestSupport.advance(1000);
		// Still no ad after the fetch and a second of clock time: loading waits for the next call.
		assertEquals(null, PopupSdkHelper.rewardedAd);
		SDKApi.showApplovinMaxRVAD(activity, calls);
		TestSupport.waitFor(() -> calls.contains("load"));
		// The third call shows the ad that the second call loaded.
		SDKApi.showApplovinMaxRVAD(activity, calls);
		assertEquals(PLAYED, calls);
		// The ad comes from the server's unit, with an empty placement.
		waitEvent("a1b2c3d4e5f60001", "", "video_completed");
	}

	@Test
	public void showWithoutReadyAdGivesCodesLogAndDisplayFail() {
		// No ad is held: the show call reports -100001 to the listener kept in AdHolder.
		AdHolder.rewardedAd = null;
		AdHolder.listener = calls;
		SDKApi.showSDKApplovinMaxRVAD(activity, "p4");
		assertEquals(Arrays.asList("showError:-100001"), calls);

		calls.clear();
		SDKApi.loadSDKApplovinMaxRVAD(activity, "", "p5", calls);
		TestSupport.waitFor(() -> !calls.isEmpty());
		assertEquals(Arrays.asList(NO_FILL), calls);
		// An ad that failed to load is held but not ready, which gives -100000 after the load
		// error.
		SDKApi.showSDKApplovinMaxRVAD(activity, "p5");
		assertEquals(Arrays.asList(NO_FILL, "showError:-100000"), calls);
		waitEvent(null, "p4", "display_fail");
		waitEvent("", "p5", "display_fail");
		// Each placement's log line names its case, "is null" for p4 and "not ready" for p5;
		// locked because server threads add logs.
		TestSupport.waitFor(() -> {
			synchronized (PlatformServer.logs) {
				return PlatformServer.logs.stream().anyMatch(l -> l.get("content").contains("placementName:p4-----errorCode:ApplovinMaxSDKRVAD rv  is null"))
						&& PlatformServer.logs.stream().anyMatch(l -> l.get("content").contains("placementName:p5-----errorCode:ApplovinMaxSDKRVAD rv  not ready"));
			}
		});
	}
}
