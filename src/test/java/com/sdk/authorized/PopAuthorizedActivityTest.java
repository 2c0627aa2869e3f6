package com.sdk.authorized;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.c.sdk.R;
import com.sdk.api.SDKApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PopAuthorizedActivityTest {
	final List<Boolean> answers = new ArrayList<>();

	PopAuthorizedActivity open(boolean closeButton) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SDKApi.onOpenAuthorizedActivity(game, "android.permission.CAMERA", closeButton, "Camera for your avatar", answers::add);
		return Robolectric.buildActivity(PopAuthorizedActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsTextAsksPermissionAndReportsGrant() {
		PopAuthorizedActivity screen = open(true);
		assertEquals("Camera for your avatar", ((TextView) screen.findViewById(R.id.pop_authorized_text)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pop_authorized_close).getVisibility());
		screen.findViewById(R.id.pop_authorized_agree).performClick();
		PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(new String[] {"android.permission.CAMERA"}, asked.requestedPermissions);
		shadowOf(screen).grantPermissions("android.permission.CAMERA");
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(List.of(true), answers);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void denialCloseAndBackAnswerFalseOnlyWhenCloseIsShown() {
		PopAuthorizedActivity hidden = open(false);
		assertEquals(View.GONE, hidden.findViewById(R.id.pop_authorized_close).getVisibility());
		hidden.onBackPressed();
		assertFalse(hidden.isFinishing());
		hidden.findViewById(R.id.pop_authorized_agree).performClick();
		PermissionsRequest asked = shadowOf(hidden).getLastRequestedPermission();
		hidden.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		open(true).findViewById(R.id.pop_authorized_close).performClick();
		open(true).onBackPressed();
		assertEquals(List.of(false, false, false), answers);
	}
}
