/*
 * Checks the HTTP request queue and its failure path against the server from
 * TestSupport.startServer. Every post goes through HttpTask with the shared replies list as its
 * callback, and HttpQueue.instance exposes its running and pending lists for inspection. The first
 * test posts more requests than the queue runs at once. The second sends requests that fail, then
 * replays a pay report to a host that cannot be reached and checks that the stored pay records are
 * kept.
 */
package app.net;

import static com.sdk.TestSupport.advance;
import static com.sdk.TestSupport.startServer;
import static com.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pay.PayReportTask;
import app.pay.PopApi;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	/**
	 * Synchronized because HttpTask callbacks may add replies from other threads while waitFor
	 * reads the size on the test thread.
	 */
	final List<String> replies = Collections.synchronizedList(new ArrayList<String>());

	void post(Activity activity, String url, String path) {
		// Each post sends an empty parameter map; the tests look only at the reply strings that
		// reach the callback.
		new HttpTask().execute(activity, 1, url, path, new HashMap<String, Object>(), false, replies::add);
	}

	@Test
	public void runsAtMostFiveAtOnceAndTheRestAfter() throws Exception {
		String url = startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Waits for requests left by an earlier test to finish, so the counts below start from
		// zero; a null instance means no queue exists yet.
		waitFor(() -> HttpQueue.instance == null || HttpQueue.instance.running.isEmpty());
		for (int i = 0; i < 8; i++) {
			post(activity, url, "app/faq");
		}
		// Checked right after the loop, before the looper runs: of 8 posts, 5 are running and the
		// other 3 wait in pending.
		assertEquals(5, HttpQueue.instance.running.size());
		assertEquals(3, HttpQueue.instance.pending.size());
		waitFor(() -> replies.size() == 8);
		for (String reply : replies) {
			assertTrue(reply.startsWith("{\"state\":0"));
		}
	}

	@Test
	public void failReachesTheCallbackAndKeepsPayRecords() throws Exception {
		String url = startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		post(activity, url, "no/such/path");
		// Port 1 on the loopback address refuses connections, so this request fails on the
		// network, while the one above asks the server for a path it has no handler for; both must
		// reach the callback as "fail".
		post(activity, "https://127.0.0.1:1/", "app/faq");
		waitFor(() -> replies.size() == 2);
		assertEquals(List.of("fail", "fail"), replies);

		// Two records for order O1 are stored, the second with a signature, state 1 and extra
		// data; PayReportTask replays them below.
		PayRecordDao.insertPayRecord(activity, 9, 10, "s1", "P1", "gems", "r1", "cp1", "1", "", 0, "", "O1", "0.99");
		PayRecordDao.insertPayRecord(activity, 9, 10, "s1", "P1", "gems", "sig", "cp1", "1", "sig", 1, "{}", "O1", "0.99");
		Map<String, String> record = PayRecordDao.queryPayRecords(activity, "O1", 4);
		// With an unreachable base URL the replayed report fails, so both records must still be
		// there afterwards.
		PopApi.baseUrl = "https://127.0.0.1:1/";
		new PayReportTask(PopApi.getInstance(), activity, record).run();
		waitFor(() -> HttpQueue.instance.running.isEmpty());
		// Runs what the failed report posted to the main looper before the records are checked.
		advance(0);
		// Restores the reachable server for the tests that follow.
		PopApi.baseUrl = url;
		assertNotNull(PayRecordDao.queryPayRecords(activity, "O1", 4));
		assertNotNull(PayRecordDao.queryPayRecords(activity, "O1", 2));
	}
}
