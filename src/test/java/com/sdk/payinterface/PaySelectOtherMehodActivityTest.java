/*
 * Robolectric tests drive the payment channel menu that the SDK opens from a plain game activity,
 * against the test server started by TestSupport. The first test checks the request the menu
 * sends, the channels listed for the stored country, and the round trip to the product screen and
 * back. The second logs in, opens the menu for one product and clicks each channel in turn:
 * browser checkout, Paymentwall's result reaching the log listener, a Google Play purchase that
 * runs on the menu, and a Payssion order for Brazil. The helper started pops one launched intent
 * per call, so the steps must consume starts in the order they happen.
 */
package com.sdk.payinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.c.sdk.R;
import com.kochava.base.Tracker;
import com.paymentwall.pwunifiedsdk.core.PaymentSelectionActivity;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.payssion.PayssionPayActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.adapter.RewardDialog;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PaySelectOtherMehodActivityTest {

	@Test
	public void otherPayListsChannelsThenProductsAndBackReturns() throws Exception {
		TestSupport.startServer();
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// sdkPayInit stores its keys in the user preferences; the assertion reads the last
		// argument back under paymentwallSecretKey.
		SDKApi.sdkPayInit(game, "s1", "a1", "s2", "a2", "psa", "pss", "ppa", "pps", "pwProject", "pwSecret");
		assertEquals("pwSecret", PopupSdkHelper.getUserString(game, "paymentwallSecretKey"));
		PopupSdkHelper.putUserString(game, "popcountry", "US");
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkShowOtherPay(game);
		// The menu is built from the intent the game started, which started removes from the
		// queue.
		PaySelectOtherMehodActivity menu = Robolectric.buildActivity(PaySelectOtherMehodActivity.class, started(game)).setup().get();
		// The newest request the server recorded carries the stored country US and, with no
		// product given to sdkShowOtherPay, the price -2.
		Map<String, String> sent = PlatformServer.requests.get(PlatformServer.requests.size() - 1);
		assertEquals("US/-2", sent.get("country") + "/" + sent.get("price"));

		GridView channels = menu.findViewById(R.id.pop_sel_other_pay_listView);
		// US: Google Play, PayPal and Paymentwall; the Brazil-only and hidden channels are left out.
		assertEquals(3, channels.getAdapter().getCount());
		// getView builds the row for position 1 only to read its label; positions here match the
		// click positions used below.
		TextView name = channels.getAdapter().getView(1, null, channels).findViewById(R.id.sel_other_pay_item_textview);
		assertEquals("PayPal", name.getText().toString());
		// Clicking PayPal starts the product screen with payId "2" and saves the product list
		// under paySelectProduct, where index 1 is web.gems1200.
		shadowOf(channels).performItemClick(1);
		Intent productIntent = started(menu);
		assertEquals("2", productIntent.getStringExtra("payId"));
		JSONArray products = new JSONArray(PopupSdkHelper.getUserString(game, "paySelectProduct"));
		assertEquals("web.gems1200", products.getJSONObject(1).getString("product_id"));

		// The product screen reads the saved list, so its two entries give two grid cells.
		PaySelectProductActivity productScreen = Robolectric.buildActivity(PaySelectProductActivity.class, productIntent).setup().get();
		GridView productGrid = productScreen.findViewById(R.id.pop_sel_product_pay_listView);
		assertEquals(2, productGrid.getAdapter().getCount());
		// Back starts the channel menu again, so started finds a launch for it.
		productScreen.onBackPressed();
		assertEquals(PaySelectOtherMehodActivity.class.getName(), started(productScreen).getComponent().getClassName());
		// An empty product list still gets the screen's close button.
		PopupSdkHelper.putUserString(game, "paySelectProduct", "[]");
		// The same intent is reused after "[]" is written, so only the product list differs from
		// the screen above.
		productScreen = Robolectric.buildActivity(PaySelectProductActivity.class, productIntent).setup().get();
		productScreen.findViewById(R.id.pop_sel_product_pay_close).performClick();
		assertEquals(PaySelectOtherMehodActivity.class.getName(), started(productScreen).getComponent().getClassName());
	}

	@Test
	public void propPayChannelsStartEachPayPath() throws Exception {
		TestSupport.startServer();
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// nanoTime makes the email new on each run; login stores game_account later, so the test
		// waits until it is not empty.
		PopApi.getInstance().loginWithPlatform(game, "pp" + System.nanoTime() + "@mail.example", "secret1", 2, null);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "game_account").isEmpty());
		String account = PopupSdkHelper.getUserString(game, "game_account");
		PopupSdkHelper.putUserString(game, "popcountry", "US");
		// r7 comes back below as role_id in the checkout link.
		PopupSdkHelper.putUserString(game, "userOnlineRoleId", "r7");
		final List<Integer> errors = new ArrayList<>();
		// Every code passed to the log listener is kept in order, so the list check below also
		// proves that no other code was logged before it.
		SDKApi.sdkLog((code, message) -> errors.add(code));
		PopupSdkHelper.lastCallTime = 0;
		// The menu's channels act on this product, web.gems100 at 0.99, rather than showing a
		// product list.
		SDKApi.sdkShowPropPay(game, "cp-9", "web.gems100", 0.99f, "100 gems", "", "");
		PaySelectOtherMehodActivity menu = Robolectric.buildActivity(PaySelectOtherMehodActivity.class, started(game)).setup().get();
		GridView channels = menu.findViewById(R.id.pop_sel_other_pay_listView);

		// PayPal (2): web checkout on the production host with the stored ids.
		shadowOf(channels).performItemClick(1);
		Intent web = started(menu);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The link combines pay id 2, the account from login, role r7 and the product; game_id and
		// app_id are -1 and server_id is empty in this test.
		assertEquals("https://api.platform.example/common/checkout?pay_id=2&game_id=-1&app_id=-1&server_id=&game_account="
				+ account + "&role_id=r7&product_id=web.gems100&platform=1", web.getDataString());
		// The sandbox flag picks the sandbox host.
		PopApi.initialized = true;
		SDKApi.sdkPayPalPay(game, "web.gems100");
		// The flag is cleared straight away, so later steps in this test build links for the
		// production host again.
		PopApi.initialized = false;
		assertTrue(started(game).getDataString().startsWith("https://sandbox-api.platform.example/common/checkout?pay_id=2&"));

		// Paymentwall (130): its screen answers unpaid, which reaches the LogListener.
		shadowOf(channels).performItemClick(2);
		// The Paymentwall screen is started for a result, not at once, so the test polls until
		// request code 0x2505 is queued.
		TestSupport.waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult().requestCode == 0x2505);
		ShadowActivity.IntentForResult pw = shadowOf(menu).getNextStartedActivityForResult();
		shadowOf(menu).getNextStartedActivity(); // the same start, in the plain list
		// PaymentSelectionActivity is built from the real launch intent and sets its own result
		// code, which receiveResult passes back to the menu with no data.
		Activity wall = Robolectric.buildActivity(PaymentSelectionActivity.class, pw.intent).setup().get();
		shadowOf(menu).receiveResult(pw.intent, shadowOf(wall).getResultCode(), null);
		// Exactly one code, -2000013, was logged by this point.
		assertEquals(Arrays.asList(-2000013), errors);

		// Google Play (9) after a 4.99 purchase from a screen since closed: it runs on the menu at 0.99.
		Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
		SDKApi.sdkGetRoleInfo(closed, "r7", "Hero", null, null, 0);
		PopupSdkHelper.lastCallTime = 0;
		// No test purchase exists for com.sample.game.gems550, so the billing flow answers
		// USER_CANCELED; the test waits for code -200008 before finishing the activity.
		SDKApi.sdkGooglePay(closed, "cp-8", "com.sample.game.gems550", 4.99f, "inapp");
		TestSupport.waitFor(() -> errors.contains(-200008));
		closed.finish();
		// The queued purchase makes the next flow for web.gems100 return OK; nanoTime gives its
		// token a new value on each run.
		BillingClient.putTestPurchase("web.gems100", "{\"purchaseToken\":\"t" + System.nanoTime() + "\"}", "sig-9");
		shadowOf(channels).performItemClick(0);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
		// The reward dialog's base context is the menu, not the finished activity that started the
		// earlier purchase.
		assertEquals(menu, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		// The newest tracker event carries the menu's price, 0.99, not the 4.99 of the earlier
		// purchase.
		assertEquals(0.99, Tracker.sentEvents.get(Tracker.sentEvents.size() - 1).getDouble("price"), 0.001);

		// Brazil lists Boleto, a Payssion channel (25) with the payment method the server names.
		ListView countries = menu.findViewById(R.id.pop_sel_other_pay_country_listView);
		// Row 1 of the country list starts the menu again for Brazil, where four channels are
		// listed and position 3 is Boleto.
		shadowOf(countries).performItemClick(1);
		PaySelectOtherMehodActivity brazil = Robolectric.buildActivity(PaySelectOtherMehodActivity.class, started(menu)).setup().get();
		GridView brChannels = brazil.findViewById(R.id.pop_sel_other_pay_listView);
		assertEquals(4, brChannels.getAdapter().getCount());
		shadowOf(brChannels).performItemClick(3);
		Intent payssion = started(brazil);
		assertEquals(PayssionPayActivity.class.getName(), payssion.getComponent().getClassName());
		// Payssion gets the amount as the string "0.99"; the server stored the order under the
		// intent's orderId with payId 25, and pmId holds the method the server named.
		assertEquals("0.99", payssion.getStringExtra("amount"));
		assertEquals("web.gems100", payssion.getStringExtra("productId"));
		assertEquals(25, PlatformServer.orders.get(payssion.getStringExtra("orderId")).payId);
		assertEquals("boleto_br", PopupSdkHelper.getUserString(game, "pmId"));
	}

	/**
	 * Waits through TestSupport.waitFor until a start is queued on from, then removes it and
	 * returns it; each call returns the next start in order.
	 */
	static Intent started(final Activity from) {
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}
}
