/*
 * Robolectric tests of the integrated menu screen that SDKApi.sdkShowInterface and
 * sdkShowInterface2 open. menu() opens it for a VIP level, checks the started class and builds it.
 * click() presses a button and names the screen that starts. PopApi.popListener and the switch
 * callback both append to tips, so each test checks the exact order of what they reported. The
 * static fields the tests set persist across tests, and the last test clears the one it leaves
 * behind.
 */
package com.sdk.integratedinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.customservice.CustomServiceActivity;
import com.sdk.facebook.activity.FacebookTabActivity;
import com.sdk.login.LoginDialogActivity;
import com.sdk.payinterface.PaySelectOtherMehodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PopIntegratedInterfaceActivityTest {

	final List<String> tips = new ArrayList<>();

	PopIntegratedInterfaceActivity menu(Activity game, int vip, boolean second) {
		PopupSdkHelper.lastCallTime = 0;
		if (second) {
			SDKApi.sdkShowInterface2(game, vip, "cp-1", () -> tips.add("switch"));
		} else {
			SDKApi.sdkShowInterface(game, vip, null);
		}
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PopIntegratedInterfaceActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(PopIntegratedInterfaceActivity.class, started).setup().get();
	}

	String click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Gives the started class name, plus ":true" or ":false" when the isNew extra is present,
		// e.g. "…CustomServiceActivity:true"; null if no screen started.
		return next == null ? null : next.getComponent().getClassName() + (next.hasExtra("isNew") ? ":" + next.getBooleanExtra("isNew", false) : "");
	}

	/** Discounts lists the server's pay channels for the stored country; close reports the unread articles. */
	@Test
	public void vipMenuDiscountsAndClose() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.startServer();
		PopupSdkHelper.putUserString(game, "popcountry", "BR");
		PopupSdkHelper.putUserString(game, "newpopcountryen", "");
		// Three articles with read list ",2,2" leave ids 1 and 3 unread. The close report below is
		// therefore true:2, with the repeated 2 counted once.
		PopupSdkHelper.putUserString(game, "faq_cumstomer_service_articles", "[{\"id\":1},{\"id\":2},{\"id\":3}]");
		PopupSdkHelper.putUserString(game, "newReadList", ",2,2");
		PopApi.popListener = (show, count) -> tips.add(show + ":" + count);
		PopIntegratedInterfaceActivity screen = menu(game, 1, false);

		screen.findViewById(R.id.pop_sdk_integrated_interface_discounts).performClick();
		// The pay-channel request is asynchronous. Peek leaves the intent in place for the get on
		// the next line.
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(PaySelectOtherMehodActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> sent = PlatformServer.requests.get(PlatformServer.requests.size() - 1);
		assertEquals("common/pay-channel", sent.get("path"));
		assertEquals("BR", sent.get("country"));
		// The discounts request carries the stored country BR and price "-1".
		assertEquals("-1", sent.get("price"));

		screen.findViewById(R.id.pop_sdk_integrated_interface_close).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("[true:2]", tips.toString());
	}

	/** Layout by VIP level; each button's screen; switch account to the listener or the login dialog. */
	@Test
	public void buttonsByLayoutAndAccountSwitch() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserString(game, "faq_cumstomer_service_articles", "[{\"id\":1},{\"id\":2}]");
		// Both article ids appear in ",2,1", so nothing is unread and the later close report is
		// false:0.
		PopupSdkHelper.putUserString(game, "newReadList", ",2,1");
		PopApi.popListener = (show, count) -> tips.add(show + ":" + count);

		PopIntegratedInterfaceActivity plain = menu(game, 0, false);
		// At VIP level 0 the layout has no discounts button at all.
		assertNull(plain.findViewById(R.id.pop_sdk_integrated_interface_discounts));
		assertEquals(R.drawable.btn_news_4, shadowOf(plain.findViewById(R.id.pop_sdk_integrated_interface_new_imageview).getBackground()).getCreatedFromResId());
		// News and service open the same screen and differ only in the isNew extra.
		assertEquals(CustomServiceActivity.class.getName() + ":true", click(plain, R.id.pop_sdk_integrated_interface_new));
		assertEquals(CustomServiceActivity.class.getName() + ":false", click(plain, R.id.pop_sdk_integrated_interface_service));
		assertEquals(FacebookTabActivity.class.getName(), click(plain, R.id.pop_sdk_integrated_interface_facebook));
		// sdkShowInterface received no switch callback, so switch account falls back to the login
		// dialog.
		assertEquals(LoginDialogActivity.class.getName(), click(plain, R.id.pop_sdk_integrated_interface_switchacc));

		PopIntegratedInterfaceActivity vip = menu(game, 2, true);
		assertEquals(CustomServiceActivity.class.getName() + ":true", click(vip, R.id.pop_sdk_integrated_interface_new));
		// With the callback given to sdkShowInterface2, the switch runs it (adding "switch")
		// instead of starting a screen.
		assertNull(click(vip, R.id.pop_sdk_integrated_interface_switchacc));
		vip.onBackPressed();
		assertTrue(vip.isFinishing());
		assertEquals("[switch, false:0]", tips.toString());
		// changeAccountListener is static; clearing it keeps this callback from firing in other
		// tests.
		PopIntegratedInterfaceActivity.changeAccountListener = null;
	}
}
