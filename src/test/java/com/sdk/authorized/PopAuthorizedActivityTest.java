/*
 * Robolectric tests of the permission prompt screen. open() sets up a bare game activity and calls
 * SDKApi.onOpenAuthorizedActivity for the camera permission, then builds the prompt from the
 * intent the game recorded. answer() presses agree and feeds back a grant or a denial. Every
 * outcome the callback reports is appended to answers, so each test checks the whole ordered
 * sequence of booleans it produced.
 */
package com.sdk.authorized;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.c.sdk.R;
import com.sdk.api.SDKApi;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PopAuthorizedActivityTest {
	/**
	 * JUnit makes a new test instance per test, so this list only holds the answers of the current
	 * test, in the order the callback delivered them.
	 */
	final List<Boolean> answers = new ArrayList<>();

	PopAuthorizedActivity open(boolean closeButton) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SDKApi.onOpenAuthorizedActivity(game, "android.permission.CAMERA", closeButton, "Camera for your avatar", answers::add);
		// The SDK call only records a start intent on the game; the prompt exists only once that
		// intent is built into an activity here.
		return Robolectric.buildActivity(PopAuthorizedActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	static void answer(PopAuthorizedActivity screen, int result) {
		screen.findViewById(R.id.pop_authorized_agree).performClick();
		PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(new String[] {"android.permission.CAMERA"}, asked.requestedPermissions);
		// 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so the prompt sees
		// the same result the system would send.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
	}

	@Test
	public void showsTextAsksPermissionAndReportsGrant() {
		PopAuthorizedActivity screen = open(true);
		assertEquals("Camera for your avatar", ((TextView) screen.findViewById(R.id.pop_authorized_text)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pop_authorized_close).getVisibility());
		answer(screen, 0);
		assertEquals(List.of(true), answers);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void denialCloseAndBackAnswerFalseBackOnlyWhenCloseIsShown() {
		PopAuthorizedActivity hidden = open(false);
		assertEquals(View.GONE, hidden.findViewById(R.id.pop_authorized_close).getVisibility());
		// With the close button gone, back is ignored: the screen keeps running and nothing is
		// added to answers.
		hidden.onBackPressed();
		assertFalse(hidden.isFinishing());
		answer(hidden, -1);
		open(true).findViewById(R.id.pop_authorized_close).performClick();
		open(true).onBackPressed();
		// Three falses in order: the denial, the close click, then back with the close button
		// shown.
		assertEquals(List.of(false, false, false), answers);
	}
}
