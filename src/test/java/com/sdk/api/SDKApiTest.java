/*
 * Runs the main SDK entry points on an FSActivity against the local server. setUp records how many
 * requests the server already had, so sent looks only at this test's requests. init runs sdkInit
 * and waits until the ad popup list and the FAQ articles are stored. The tests check stored
 * preferences, requests sent, tracker events, the local push alarm and receiver, and the replay of
 * stored pay records.
 */
package com.sdk.api;

import static com.sdk.TestSupport.advance;
import static com.sdk.TestSupport.startServer;
import static com.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;

import com.c.sdk.R;
import com.kochava.base.Tracker;
import com.valletor.tools.FSActivity;

import java.util.List;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import com.sdk.localPush.LocalPush;
import com.sdk.localPush.LocalPushReceiver;

import app.net.PayRecordDao;
import app.pay.PopApi;
import app.pay.facebook.FacebookLogin;
import app.pay.google.GooglePay;
import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {

	FSActivity activity;
	/**
	 * Size of the server's request list when the test began; sent skips every request before this
	 * index.
	 */
	int mark;

	@Before
	public void setUp() throws Exception {
		startServer();
		mark = PlatformServer.requests.size();
		activity = Robolectric.buildActivity(FSActivity.class).setup().get();
		// A device gives every installed package its signing certificate (Facebook logs its key hash).
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.c.sdk").signatures = new Signature[]{new Signature("0102")};
	}

	void init() {
		SDKApi.sdkEnvironment(false);
		SDKApi.sdkInit(activity, "com.c.sdk", 10, 3, "", "guid-1", "USD", "gems", 1, "key", "aihelp.example", "aid");
		// Both values come from server replies, so their presence shows that init's fetches have
		// finished.
		waitFor(() -> !pref("adpopupList").isEmpty() && !pref("faq_cumstomer_service_articles").isEmpty());
	}

	String pref(String key) {
		return PopupSdkHelper.getUserString(activity, key);
	}

	/** Whether the server was sent path with key=value during this test. */
	boolean sent(String path, String key, String value) {
		// Locked because server threads add requests while the sublist is read.
		synchronized (PlatformServer.requests) {
			for (Map<String, String> r : PlatformServer.requests.subList(mark, PlatformServer.requests.size())) {
				if (path.equals(r.get("path")) && value.equals(r.get(key))) {
					return true;
				}
			}
		}
		return false;
	}

	List<BroadcastReceiver> receivers() {
		// Receivers registered for the local push clock action.
		return shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("SAMPLE_ELITOR_CLOCK"));
	}

	/** Registers a fresh account through the platform, as the login screens do. */
	void login() {
		// System.nanoTime gives each call a new address, so a new account is registered.
		PopApi.getInstance().loginWithPlatform(activity, "p" + System.nanoTime() + "@mail.example", "secret1", 2, null);
		waitFor(() -> !pref("game_account").isEmpty());
	}

	@Test
	public void sdkInitStoresValuesFetchesAndSetsUp() {
		// These are cleared first, so the checks below prove that this test's sdkInit set them.
		FacebookLogin.shareDialog = null;
		PopupSdkHelper.rewardedAd = null;
		AIHelpSupport.shownConversation = null;
		// Tracker event count before init; the first event after it is checked below.
		int events = Tracker.sentEvents.size();
		init();
		assertEquals(10, PopupSdkHelper.getUserInt(activity, "popgameId"));
		assertEquals("aihelp.example", pref("aiHelpDomain"));
		waitFor(() -> sent("app/activate", "game_id", "10") && sent("app/faq", "app_id", "3"));
		assertTrue(pref("adpopupList").contains("Winter event") && pref("faq_cumstomer_service_articles").contains("I paid"));
		// Moves the main looper's clock 6 s so the delayed work posted by init runs; the six
		// activity types are then requested.
		advance(6000);
		for (String type : new String[]{"dgift", "like", "share", "invite", "video", "comment"}) {
			waitFor(() -> sent("app/activity", "type", type));
		}
		// Waits for the rating URL, a video count of 1 and a rewarded ad that has loaded and is
		// ready.
		waitFor(() -> !pref("fiveStartCommentURL").isEmpty() && PopupSdkHelper.getUserInt(activity, "videoNum") == 1
				&& PopupSdkHelper.rewardedAd != null && PopupSdkHelper.rewardedAd.isReady());
		assertEquals("https://fb.me/samplegame-invite", pref("inviteURL"));
		// The tracker hands its (organic) attribution to the SDK's listener, which starts the session.
		assertEquals("Session Begin", Tracker.sentEvents.get(events).optString("event_name"));
		assertTrue(FacebookLogin.shareDialog != null);
		// Opening customer service must show an AIHelp conversation, which depends on values given
		// to sdkInit.
		SDKApi.sdkOpenSDKKefu(activity);
		assertTrue(AIHelpSupport.shownConversation != null);
		assertTrue(receivers().contains(LocalPushReceiver.getInstance()));
	}

	@Test
	public void sdkInitReplaysStoredPayment() throws Exception {
		PlatformServer.Order order = new PlatformServer.Order();
		order.orderId = "R" + System.nanoTime();
		order.payId = 9;
		order.productId = "com.sample.game.gems100";
		PlatformServer.orders.put(order.orderId, order);
		// extra holds the purchase data as a JSON string together with its sign, as the signed
		// record carries it.
		String extra = new JSONObject().put("data", "{\"productId\":\"com.sample.game.gems100\"}").put("sign", "sig").toString();
		// The order gets two records, an unsigned one and a signed one, both replayed by init.
		PayRecordDao.insertPayRecord(activity, 9, 10, "s1", "P1", order.productId, "r1", "cp1", "1700000000", "", 0, "", order.orderId, "0.99");
		PayRecordDao.insertPayRecord(activity, 9, 10, "s1", "P1", order.productId, "sig", "cp1", "1700000000", "sig", 1, extra, order.orderId, "0.99");
		init();
		// The record read with 4 disappears once the server has accepted the replay.
		waitFor(() -> PayRecordDao.queryPayRecords(activity, order.orderId, 4) == null);
		assertTrue(order.paid);
		assertNull(PayRecordDao.queryPayRecords(activity, order.orderId, 0));
	}

	@Test
	public void intoTheLoginServiceSendsServerIdAndChecksAttribution() {
		init();
		login();
		int events = Tracker.sentEvents.size();
		SDKApi.intoTheLoginService(activity, "s7");
		// popcountry US is stored from the reply, so it shows that the call has finished.
		waitFor(() -> "US".equals(pref("popcountry")));
		assertEquals("s7", PlatformServer.accounts.get(pref("game_account")).serverId);
		assertEquals("Session Begin", Tracker.sentEvents.get(events).optString("event_name"));
	}

	@Test
	public void sdkGetRoleInfoReportsRoleSetsAlarmAndOnDestroyReleases() throws Exception {
		// a game that targets Android 14, on a device that checks receivers' export flags
		activity.getApplicationInfo().targetSdkVersion = 34;
		// The property is set only while init registers the receiver, then cleared so that other
		// tests are not checked this way.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		init();
		System.clearProperty("robolectric.validateReceiverExportFlags");
		login();
		int events = Tracker.sentEvents.size();
		SDKApi.sdkGetRoleInfo(activity, "r42", "Hero", null, null, 3);
		// Billing must be ready, the role must be reported, and a Registration Complete event must
		// have been sent.
		waitFor(() -> GooglePay.billingClient.isReady() && sent("game/role", "role_name", "Hero") && sent("app/event", "event", "Registration Complete"));
		assertEquals("r42", PlatformServer.accounts.get(pref("game_account")).roles.get(0).get("role_id"));
		// The first tracker event after the role report has event_type 8.
		assertEquals(8, Tracker.sentEvents.get(events).getInt("event_type"));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// Clears the notification posted so far, so the count after the alarm fires shows only the
		// push.
		notifications.cancelAll();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm repeats every 600000 ms, that is 10 minutes.
		assertEquals(600000, alarm.interval);
		assertTrue(LocalPush.pendingIntent.isImmutable());
		// Firing the alarm must post one notification with the push text that opens FSActivity.
		alarms.fireAlarm(alarm);
		waitFor(() -> shadowOf(notifications).size() == 1);
		Notification push = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(activity.getString(R.string.pop_local_push_text), shadowOf(push).getContentText());
		assertEquals(FSActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());
		// onDestroy must cancel the alarm and unregister the receiver.
		SDKApi.onDestroy(activity);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(receivers().contains(LocalPushReceiver.getInstance()));
	}

	@Test
	public void analyticsEventsAreTrackedAndReported() throws Exception {
		init();
		int events = Tracker.sentEvents.size();
		SDKApi.sdkDataAnalysisAchievement(activity, "first win");
		SDKApi.sdkDataAnalysisLevelComplete(activity, "level 3");
		SDKApi.sdkDataAnalysisView(activity, "shop");
		SDKApi.sdkDataAnalysisCustomEvents(activity, "Open Chest", "gold");
		SDKApi.sdkDataAnalysisCompletedTutorial("tutorial 1");
		List<String> names = List.of("Achievement", "Level Complete", "View", "Open Chest", "Tutorial Complete");
		for (String name : names) {
			waitFor(() -> sent("app/event", "event", name));
		}
		// events+4 is the fifth event, Tutorial Complete, which has event_type 10.
		assertEquals(10, Tracker.sentEvents.get(events + 4).getInt("event_type"));
		// Exactly one tracker event per call, five in all.
		assertEquals(events + 5, Tracker.sentEvents.size());
	}

	@Test
	public void sendSDKServiceLogUploadsUnderContactOrDefaultId() {
		// A new ANDROID_ID on each run lets the upload with an empty contact be matched to this
		// device.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-" + System.nanoTime());
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		SDKApi.sendSDKServiceLog(activity, "me@mail.example", new StringBuffer("game froze"));
		SDKApi.sendSDKServiceLog(activity, "", new StringBuffer("cannot pay"));
		waitFor(() -> sent("app/log", "user_id", "me@mail.example") && sent("app/log", "content", "cannot pay"));
		// The upload with an empty contact is sent under the device's ANDROID_ID.
		assertTrue(sent("app/log", "user_id", deviceId));
	}
}
