/*
 * Robolectric tests of the full-screen game activity and its FSTools singleton. They cover the
 * double back press that quits, native alerts whose chosen button is sent to Unity, and device
 * facts read through both the activity and FSTools: clipboard, language, battery, storage and
 * Wi-Fi address. The last test ends with a restart. The tests touch global state, namely the
 * System security manager, the static UnityPlayer.sentMessages and FSActivity.m_CurActivity; the
 * first two are reset by the test that uses them.
 */
package com.valletor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.sdk.TestSupport;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FSActivityTest {

	@Test
	public void backTwiceWithinTwoSecondsFinishes() {
		FSActivity activity = Robolectric.buildActivity(FSActivity.class).setup().get();
		// The activity keeps the screen on from creation.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed: it returns true and shows the toast, but does not finish
		// the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出游戏！", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		// The second press ends the process; the test's JVM refuses that exit and sees it asked for.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second back press should end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity is finishing after the exit was refused, so finish was called before
		// System.exit.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nativeAlertsSendTheButtonToUnity() {
		FSActivity activity = Robolectric.buildActivity(FSActivity.class).setup().get();
		// The sent-message list is static and shared between tests, so it is cleared before the
		// alerts.
		UnityPlayer.sentMessages.clear();
		activity.OpenSystemAlert1("Title", "Body", "OK", "a1");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		FSTools.getInstance().showNativeMsg2("Shop", "Buy?", "Yes", "No", "shop");
		// Idling the main looper lets the dialog posted by FSTools show, and then lets the
		// button's message be sent.
		shadowOf(activity.getMainLooper()).idle();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// Each message is NativeInterface, the NativeMsg1 or NativeMsg2 name, the button (1 for
		// positive, 0 for negative) and the caller's tag.
		assertEquals("[NativeInterface|NativeMsg1|1|a1, NativeInterface|NativeMsg2|0|shop]",
				UnityPlayer.sentMessages.toString());
	}

	@Test
	public void deviceFacts() throws Exception {
		FSActivity activity = Robolectric.buildActivity(FSActivity.class).setup().get();
		activity.Copy("gift-code-7");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift-code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		assertEquals(language, activity.GetSystemLanguage());

		FSTools tools = FSTools.getInstance();
		assertEquals(language, tools.GetSystemLanguage());
		assertEquals(1, tools.getVersion());
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50);
		// The battery broadcast goes through the application, and idling delivers it; level 45 of
		// scale 50 gives 45 / 50 × 100 = 90.
		RuntimeEnvironment.getApplication().sendBroadcast(battery);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(90.0f, tools.GetBattery(), 0.001f);
		// The device's storage (4096-byte blocks) and Wi-Fi address, as the test gives them.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 768, 768);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 512, 512);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals(3, tools.getAvailableInternalDiskSize());
		assertEquals(2, tools.getAvailableExternalMemorySize());
		assertEquals("02:1a:2b:3c:4d:5e", tools.GetMacAddress());

		// restartApplication finishes the activity held in FSActivity.m_CurActivity.
		tools.restartApplication();
		assertTrue(FSActivity.m_CurActivity.isFinishing());
	}
}
