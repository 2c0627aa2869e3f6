package com.sdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.Signature;

import com.facebook.CallbackManager;
import com.sdk.TestSupport;
import com.sdk.localPush.LocalPushReceiver;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKApiLifecycleTest {

	static boolean registered() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver == LocalPushReceiver.getInstance());
	}

	@Test
	public void resultsReachFacebookAndPaymentwallAndDestroyReleasesReceiverAndAlarm() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = new Signature[] {new Signature("0a")};
		SDKApi.sdkInit(game, game.getPackageName(), 1, 1, "", "guid", "USD", "gems", 0, "key", "aihelp.example", "app");
		List<String> errors = new ArrayList<>();
		SDKApi.sdkLog((code, msg) -> errors.add(code + " " + msg));

		SDKApi.onActivityResult(game, CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("facebook login fail:"));
		SDKApi.onActivityResult(game, 0x2505, 5, null);
		assertEquals(List.of("-2000013 paymentwall-code:5"), errors);
		SDKApi.sdkLog(null);

		SDKApi.sdkGetRoleInfo(game, "r1", "Hero", null, null, 0);
		AlarmManager alarms = game.getSystemService(AlarmManager.class);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(registered());
		SDKApi.onDestroy(game);
		assertFalse(registered());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
