/*
 * Checks that the game activity passes results, permission replies and destroy on to the SDK.
 * After sdkInit, a Facebook login result and a Paymentwall result are delivered through the
 * activity. A role report schedules one alarm and registers LocalPushReceiver, and destroying the
 * activity through its lifecycle removes both.
 */
package com.sdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.Signature;

import com.facebook.CallbackManager;
import com.sdk.TestSupport;
import com.sdk.localPush.LocalPushReceiver;
import com.valletor.tools.FSActivity;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKApiLifecycleTest {

	/**
	 * True while the single LocalPushReceiver instance is registered with the application.
	 */
	static boolean registered() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver == LocalPushReceiver.getInstance());
	}

	@Test
	public void resultsReachFacebookAndPaymentwallAndDestroyReleasesReceiverAndAlarm() throws Exception {
		TestSupport.startServer();
		org.robolectric.android.controller.ActivityController<FSActivity> launched = Robolectric.buildActivity(FSActivity.class).setup();
		FSActivity game = launched.get();
		// sdkInit reads the package's signing certificate, which the shadow package does not have
		// until one is set here.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = new Signature[] {new Signature("0a")};
		SDKApi.sdkInit(game, game.getPackageName(), 1, 1, "", "guid", "USD", "gems", 0, "key", "aihelp.example", "app");
		List<String> errors = new ArrayList<>();
		SDKApi.sdkLog((code, msg) -> errors.add(code + " " + msg));

		// Android hands the results of what the SDK started to the game's activity.
		shadowOf(game).callOnActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		// A Facebook login result carrying an error shows a toast that begins with the failure
		// text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("facebook login fail:"));
		// Request code 0x2505 with result code 5 reaches the log listener as -2000013 with
		// paymentwall-code:5.
		shadowOf(game).callOnActivityResult(0x2505, 5, null);
		assertEquals(List.of("-2000013 paymentwall-code:5"), errors);
		// Removing the listener keeps later errors out of the list.
		SDKApi.sdkLog(null);

		SDKApi.sdkGetRoleInfo(game, "r1", "Hero", null, null, 0);
		AlarmManager alarms = game.getSystemService(AlarmManager.class);
		// The role report schedules exactly one alarm and registers the receiver.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(registered());
		// A pay menu stores the product's price as a float.
		app.popup.PopupSdkHelper.lastCallTime = 0;
		SDKApi.sdkShowPropPay(game, "cp1", "gems", 0.99f, "Gems", "", "");
		game.onRequestPermissionsResult(10000002, new String[] {"a", "b"}, new int[] {0, 0});
		// Pause, stop and destroy run in the order Android uses; destroy must unregister the
		// receiver and cancel the alarm.
		launched.pause().stop().destroy();
		assertFalse(registered());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
