/*
 * Runs Google Play purchases through sdkGooglePay against the local server and the test
 * BillingClient. It checks what the server receives, which pay records are left and which codes
 * reach the sdkLog listener. loggedInGame builds, in order, what a purchase needs: a new account,
 * an online server id, a role and the log listener. lastRequest finds the newest request the
 * server received for a path.
 */
package app.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.RewardDialog;
import app.net.PayRecordDao;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	/**
	 * Codes passed to the sdkLog listener; the success test expects none.
	 */
	final List<Integer> errors = new ArrayList<>();

	/** A registered account with a role on a server, as the game has it before a purchase. */
	Activity loggedInGame() throws Exception {
		TestSupport.startServer();
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopApi.getInstance().loginWithPlatform(game, "gp" + System.nanoTime() + "@mail.example", "secret1", 2, null);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "game_account").isEmpty());
		// The purchase report carries this server id and the role id r1 set on the next line.
		PopupSdkHelper.putUserString(game, "userOnlineServerId", "s1");
		SDKApi.sdkGetRoleInfo(game, "r1", "Hero", null, null, 0);
		SDKApi.sdkLog((code, message) -> errors.add(code));
		return game;
	}

	@Test
	public void paidPurchaseIsReportedConsumedAndItsRecordsRemoved() throws Exception {
		Activity game = loggedInGame();
		String json = "{\"productId\":\"com.sample.game.gems550\",\"purchaseToken\":\"t" + System.nanoTime() + "\"}";
		// putTestPurchase makes the billing flow return this purchase JSON and signature for the
		// product, as a paid purchase.
		BillingClient.putTestPurchase("com.sample.game.gems550", json, "sig-1");
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkGooglePay(game, "cp-1", "com.sample.game.gems550", 4.99f, "inapp");
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Map<String, String> report = lastRequest("pay/success");
		// The success report uses pay id 9, and its extra field carries the purchase signature.
		assertEquals("9", report.get("pay_id"));
		assertTrue(report.get("extra").contains("sig-1"));
		String orderId = report.get("order_id");
		assertTrue(PlatformServer.orders.get(orderId).paid);
		// Once the purchase is reported and consumed, no record of the order is left under either
		// query.
		assertNull(PayRecordDao.queryPayRecords(game, orderId, 2));
		assertNull(PayRecordDao.queryPayRecords(game, orderId, 4));
		// An empty purchase list shows that the purchase was consumed.
		assertTrue(GooglePay.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
		assertEquals(new ArrayList<Integer>(), errors);
	}

	@Test
	public void eachReachableFailureCodeReachesTheLogListener() throws Exception {
		Activity game = loggedInGame();
		// No purchase put in: the billing flow (a subscription, pay id 124) answers unpaid.
		PopupSdkHelper.lastCallTime = 0;
		// A subs product is ordered with pay id 124; with no test purchase the flow ends unpaid,
		// which gives -200008.
		SDKApi.sdkGooglePay(game, "cp-2", "com.sample.game.monthly", 9.99f, "subs");
		TestSupport.waitFor(() -> errors.contains(-200008));
		assertEquals("124", lastRequest("common/order-init").get("pay_id"));
		// A client that never connected.
		GooglePay.billingClient = BillingClient.newBuilder(game).setListener(GooglePay.purchaseListener).build();
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkGooglePay(game, "cp-3", "com.sample.game.gems100", 0.99f, "inapp");
		TestSupport.waitFor(() -> errors.contains(-200002));
		// No client at all.
		GooglePay.billingClient = null;
		PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkGooglePay(game, "cp-4", "com.sample.game.gems100", 0.99f, "inapp");
		TestSupport.waitFor(() -> errors.contains(-200003));
		// The billing service drops the connection.
		new ConnectionListener().onBillingServiceDisconnected();
		assertTrue(errors.contains(-200004));
	}

	/**
	 * Scans from newest to oldest so the last matching request wins; returns null if the path was
	 * never requested.
	 */
	static Map<String, String> lastRequest(String path) {
		for (int i = PlatformServer.requests.size() - 1; i >= 0; i--) {
			if (path.equals(PlatformServer.requests.get(i).get("path"))) {
				return PlatformServer.requests.get(i);
			}
		}
		return null;
	}
}
