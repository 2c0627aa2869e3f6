package com.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.pay.PopApi;
import platform.PlatformServer;

/** Starts the platform stand-in and waits on the main looper for the SDK's asynchronous replies. */
public final class TestSupport {

	/** Starts the platform stand-in (once) and points the SDK at it through the popapi.baseUrl setting. */
	public static String startServer() throws Exception {
		String url = PlatformServer.start();
		System.setProperty("popapi.baseUrl", url);
		// PopApi read the setting when it was first loaded; an earlier sdkInit may have moved it.
		PopApi.baseUrl = url;
		PopApi.initialized = false;
		return url;
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached in 15 s");
	}

	/** Advances the main looper's clock, running what was posted with a delay. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
