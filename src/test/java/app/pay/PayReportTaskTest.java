/*
 * Follows a payment whose success report cannot be delivered. A logged-in player starts an order,
 * the report to an unreachable host fails and the record stays, and the next sdkInit against the
 * reachable server replays it. The calls must come in this order: login, order init, failed
 * report, then init.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.net.PayRecordDao;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PayReportTaskTest {

	@Test
	public void unreportedPaymentIsReplayedAtInitAndRemovedOnReply() throws Exception {
		String server = TestSupport.startServer();
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// System.nanoTime gives each run a new address to register.
		PopApi.getInstance().loginWithPlatform(game, "pr" + System.nanoTime() + "@mail.example", "secret1", 2, null);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "game_account").isEmpty());
		PopApi.getInstance().initPayOrder(game, 2, "web.gems1200", 9.99f, "cp-r", 0, "1200 gems", "");
		// The started activity shows that the order reply has arrived; only then can the record
		// for cp-r be read to get the orderId.
		TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		final String orderId = PayRecordDao.queryPayRecords(game, "cp-r", 0).get("orderId");

		// The report does not reach the server: the record stays and the listener hears of it.
		final List<Integer> errors = new ArrayList<>();
		// Port 1 on loopback refuses connections, so the report fails and the error listener is
		// called.
		PopApi.baseUrl = "https://127.0.0.1:1/";
		PopApi.getInstance().reportPaySuccess(game, 2, "cp-r", "web.gems1200", "1200 gems", "r1", 9.99f, "s1", orderId, 0,
				(code, message) -> errors.add(code));
		TestSupport.waitFor(() -> !errors.isEmpty());
		assertNotNull(PayRecordDao.queryPayRecords(game, orderId, 4));

		// The next start replays it; the server's reply removes the records.
		PopApi.baseUrl = server;
		SDKApi.sdkInit(game, "fbkey", 10, 3, "fonts/ITCAVANTGARDESTD-DEMI.OTF", "guid", "USD", "gems", 0, "k", "d", "a");
		TestSupport.waitFor(() -> PayRecordDao.queryPayRecords(game, orderId, 4) == null);
		// The server marks the order paid only when the replayed report reaches it.
		assertEquals(true, PlatformServer.orders.get(orderId).paid);
		assertEquals(null, PayRecordDao.queryPayRecords(game, orderId, 2));
	}
}
