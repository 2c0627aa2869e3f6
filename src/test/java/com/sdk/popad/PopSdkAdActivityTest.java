/*
 * Robolectric tests of the ad popup activity and of the SDK call that opens it. The ad list comes
 * from the adpopupList user string, either fetched from the test server or written directly by a
 * test. intoServerInterface reads openNum and the stored notice to decide whether to start the
 * popup. The activity pages through a banner whose indicator dots and its left, right and close
 * buttons follow the current page. open builds the popup with a vip extra, and lit finds which
 * indicator dot is white.
 */
package com.sdk.popad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;

@RunWith(RobolectricTestRunner.class)
public class PopSdkAdActivityTest {

	/**
	 * Two ads with empty logo and link; the one titled "vip" is dropped for non-VIP players, so
	 * vip 0 gives one page and vip 1 gives two.
	 */
	static final String TWO_ADS = "[{\"title\":\"Spring\",\"logo\":\"\",\"url\":\"\"},{\"title\":\"vip\",\"logo\":\"\",\"url\":\"\"}]";

	PopSdkAdActivity open(Activity game, int vip) {
		Intent intent = new Intent(game, PopSdkAdActivity.class).putExtra("vip", vip);
		return Robolectric.buildActivity(PopSdkAdActivity.class, intent).setup().get();
	}

	/**
	 * The white dot marks the current page: on pages 0, 1 and 2, after two right clicks from page
	 * 0, this returns 2.
	 */
	int lit(PopSdkAdActivity ad) {
		int i = 0;
		while (((Indicator) ad.bannerViewPager.indicatorContainer.getChildAt(i)).paint.getColor() != Color.WHITE) {
			i++;
		}
		return i;
	}

	/** The platform's ads open in the banner; the buttons page through them; a tap opens the page's link. */
	@Test
	public void intoServerInterfaceOpensFetchedAdsAndTapOpensLink() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.startServer();
		// The list is emptied first, so the wait below ends only after the fetch has stored a new
		// value.
		PopupSdkHelper.putUserString(game, "adpopupList", "");
		PopApi.getInstance().fetchActivity(game, "adpopup");
		TestSupport.waitFor(() -> !"".equals(PopupSdkHelper.getUserString(game, "adpopupList")));
		PopupSdkHelper.putUserString(game, "seenNotice", "");

		SDKApi.intoServerInterface(game, 1);

		// openNum counts the opens and starts from empty preferences, so a single call gives 1.
		assertEquals(1, PopupSdkHelper.getUserInt(game, "openNum"));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PopSdkAdActivity.class.getName(), started.getComponent().getClassName());
		PopSdkAdActivity ad = Robolectric.buildActivity(PopSdkAdActivity.class, started).setup().get();
		// The fetched list gives three pages.
		assertEquals(3, ad.pageData.size());
		ad.rightButton.performClick();
		ad.rightButton.performClick();
		assertEquals(2, lit(ad));
		// any page view opens the link of the page on screen
		ad.bannerViewPager.viewPager.getChildAt(0).performClick();
		Intent view = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.samplegame.example/heroes/new", view.getData().toString());
		ad.leftButton.performClick();
		// A left click from page 2 lights dot 1.
		assertEquals(1, lit(ad));
	}

	/** Opens for an unseen notice or on the first open; never without a stored notice. */
	@Test
	public void popupOpensOnlyForNewNotice() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserString(game, "adpopupList", TWO_ADS);
		// openNum 5 means this is not the first open, so only an unseen notice can open the popup.
		PopupSdkHelper.putUserInt(game, "openNum", 5);
		PopupSdkHelper.putUserString(game, "lastNotice", "notice-a");
		SDKApi.intoServerInterface(game, 0);
		assertEquals(PopSdkAdActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// After the first call has shown notice-a, the same notice does not open the popup again.
		SDKApi.intoServerInterface(game, 0);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		// the very first open, with the notice already seen
		game.getSharedPreferences("popuserinfo", 0).edit().remove("openNum").apply();
		SDKApi.intoServerInterface(game, 0);
		assertTrue(shadowOf(game).getNextStartedActivity() != null);
		SDKApi.intoServerInterface(game, 0);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		PopupSdkHelper.putUserString(game, "lastNotice", "");
		// With no stored notice the popup stays closed, even though openNum was set again above.
		SDKApi.intoServerInterface(game, 0);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	/** "vip" ads show only to VIP players; the buttons follow the page; back closes only on the last page. */
	@Test
	public void vipFilterPagingAndBack() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserString(game, "adpopupList", TWO_ADS);

		PopSdkAdActivity one = open(game, 0);
		assertEquals(1, one.bannerViewPager.pageCount);
		assertEquals(View.VISIBLE, one.closeButton.getVisibility());
		// One page means no right button; the close button shows and finishes the activity.
		assertTrue(one.rightButton.getVisibility() != View.VISIBLE);
		one.closeButton.performClick();
		assertTrue(one.isFinishing());

		PopSdkAdActivity two = open(game, 1);
		assertEquals(2, two.bannerViewPager.pageCount);
		// Back on the first of two pages does not finish the activity.
		two.onBackPressed();
		assertFalse(two.isFinishing());
		two.rightButton.performClick();
		// Pages start at pager item 2000, so the second page is item 2001; on that last page the
		// right button is hidden and close shows.
		assertEquals(2001, two.bannerViewPager.viewPager.getCurrentItem());
		assertEquals(View.GONE, two.rightButton.getVisibility());
		assertEquals(View.VISIBLE, two.leftButton.getVisibility());
		assertEquals(View.VISIBLE, two.closeButton.getVisibility());
		two.leftButton.performClick();
		assertEquals(2000, two.bannerViewPager.viewPager.getCurrentItem());
		assertEquals(View.GONE, two.leftButton.getVisibility());
		two.rightButton.performClick();
		// Back finishes the activity only once the last page is on screen.
		two.onBackPressed();
		assertTrue(two.isFinishing());
		// only "vip" ads: no pages, the close button shows, back does not crash
		PopupSdkHelper.putUserString(game, "adpopupList", "[{\"title\":\"vip\",\"logo\":\"\",\"url\":\"\"}]");
		PopSdkAdActivity none = open(game, 0);
		assertEquals(View.VISIBLE, none.closeButton.getVisibility());
		// With no page, back must not throw.
		none.onBackPressed();
		// an ad without picture or link still shows; a closed banner queues no more scroll ticks
		PopupSdkHelper.putUserString(game, "adpopupList", "[{\"title\":\"News\"}]");
		// An intent without the vip extra, and an ad without logo or url, still give one page.
		ActivityController<PopSdkAdActivity> bare = Robolectric.buildActivity(PopSdkAdActivity.class, new Intent(game, PopSdkAdActivity.class)).setup();
		assertEquals(1, bare.get().bannerViewPager.pageCount);
		bare.destroy();
		// After destroy, no scroll message with what 0 is left on the auto-scroll handler.
		assertFalse(bare.get().bannerViewPager.autoScrollHandler.hasMessages(0));
	}
}
