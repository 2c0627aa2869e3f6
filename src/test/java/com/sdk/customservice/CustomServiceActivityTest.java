/*
 * Robolectric tests of the customer service list and its FAQ and chat screens, run against the
 * local server that TestSupport starts. startGame() initialises the SDK and waits until the FAQ
 * articles are stored in user preferences. SDKApi.sdkOpenSDKSocail then records an intent on the
 * game, which start() turns into a live screen. row() forces the list to lay out so its child
 * views exist. rows() reads the first five rows' titles or red-dot visibility into one string.
 * AIHelpSupport's static fields capture which chat was opened and with what user data.
 */
package com.sdk.customservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceActivityTest {

	static Activity startGame() throws Exception {
		TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SDKApi.sdkInit(game, "com.sample.game", 7, 3, "fonts/ITCAVANTGARDESTD-DEMI.OTF", "guid", "USD", "gems", 0, "key", "sample.aihelp.example", "app1");
		// sdkInit fetches the FAQ asynchronously; without this wait the list could open before any
		// article is stored.
		TestSupport.waitFor(() -> PopupSdkHelper.getUserString(game, "faq_cumstomer_service_articles").length() > 0);
		return game;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void click(Activity screen, int i) {
		row(screen, i).findViewById(R.id.cs_icon_button).performClick();
	}

	static View row(Activity screen, int i) {
		ListView list = screen.findViewById(R.id.pop_service_customer_listView);
		// Running queued main-looper work first lets adapter updates reach the list before it is
		// laid out.
		shadowOf(Looper.getMainLooper()).idle();
		// A ListView creates child views only after measure and layout. The 2000-pixel height
		// leaves room for the five rows read below.
		list.measure(0, 0);
		list.layout(0, 0, 800, 2000);
		// The index counts laid-out children, so a row past the visible ones comes back null.
		return list.getChildAt(i);
	}

	/** Each row's title, or its red dot's visibility (0 shown, 8 gone). */
	static String rows(Activity screen, boolean dots) {
		StringBuilder out = new StringBuilder();
		// The first five rows are two categories, two articles and the user notice, as the
		// expected title string shows.
		for (int i = 0; i < 5; i++) {
			View row = row(screen, i);
			out.append(dots ? row.findViewById(R.id.cs_icon_red).getVisibility() + " " : ((TextView) row.findViewById(R.id.service_dialog_textview)).getText() + "|");
		}
		return out.toString();
	}

	@Test
	public void articlesBySortWithReadMarks() throws Exception {
		Activity game = startGame();
		SDKApi.sdkOpenSDKSocail(game, 5);
		CustomServiceActivity screen = start(CustomServiceActivity.class, shadowOf(game).getNextStartedActivity());
		assertEquals("Account|Payment|How do I bind my account to an e-mail?|I paid but received nothing|user notice|", rows(screen, false));
		// Every dot is shown (0) because nothing has been read yet.
		assertEquals("0 0 0 0 0 ", rows(screen, true));
		click(screen, 0);
		// A category row starts no screen, yet its dot is cleared: after the next click, row 0
		// reads 8 (gone).
		assertNull(shadowOf(screen).getNextStartedActivity());
		click(screen, 2);
		assertEquals("8 0 8 0 0 ", rows(screen, true));
		ShowFAQActivity faq = start(ShowFAQActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("How do I bind my account to an e-mail?", ((TextView) faq.findViewById(R.id.pop_show_faq_title)).getText().toString());
		assertTrue(((TextView) faq.findViewById(R.id.pop_show_faq_content)).getText().toString().startsWith("Open the menu"));

		// Read-all hides every dot, giving "8 8 8 8 8 ".
		screen.readAllButton.performClick();
		assertEquals("8 8 8 8 8 ", rows(screen, true));
	}

	@Test
	public void servicesOpenFaqTreeChatFacebookAndInfo() throws Exception {
		Activity game = startGame();
		SDKApi.sdkOpenSDKSocail(game, 2);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// While pop_cumstomer_service_news is still empty, the screen finishes at once and toasts
		// the failure. The test then waits for that key and reopens the screen with the same
		// intent.
		assertTrue(start(CustomServiceActivity.class, intent).isFinishing());
		assertEquals(game.getString(R.string.pop_request_fail), ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "pop_cumstomer_service_news").isEmpty());

		CustomServiceActivity screen = start(CustomServiceActivity.class, intent);
		click(screen, 0);
		CustomServiceMainActivity faq = start(CustomServiceMainActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("[Account, Payment, user notice]", faq.titles.toString());
		// Item position 1 is Payment, which replaces the list with its single article.
		faq.listView.performItemClick(null, 1, 1);
		assertEquals("[I paid but received nothing]", faq.titles.toString());
		// Picking an article records its title in the static ShowFAQActivity.faqTitle.
		faq.listView.performItemClick(null, 0, 0);
		assertEquals("I paid but received nothing", ShowFAQActivity.faqTitle);
		// Back returns from the article level to the three categories.
		faq.findViewById(R.id.onbackBtn).performClick();
		assertEquals("[Account, Payment, user notice]", faq.titles.toString());
		View contact = faq.findViewById(R.id.faqContactusBtn);
		assertEquals(View.VISIBLE, contact.getVisibility());
		// The contact button and service row 1 must each open a conversation. Clearing
		// shownConversation before each run makes the two checks independent.
		for (Runnable chat : new Runnable[] {contact::performClick, () -> click(screen, 1)}) {
			AIHelpSupport.shownConversation = null;
			chat.run();
			assertNotNull(AIHelpSupport.shownConversation);
		}
		click(screen, 2);
		// Row 2 starts a view intent for the game's Facebook page.
		assertEquals("https://www.facebook.example/samplegame", shadowOf(screen).getNextStartedActivity().getDataString());
		click(screen, 3);
		assertEquals("3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportChatCarriesThePlayer() throws Exception {
		Activity game = startGame();
		// The nanoTime suffix makes the e-mail unique, so every run registers a fresh account.
		PopApi.getInstance().loginWithPlatform(game, "kefu" + System.nanoTime() + "@example.com", "secret1", 2, null);
		TestSupport.waitFor(() -> !PopupSdkHelper.getUserString(game, "game_account").isEmpty());
		// The server id s7 and role name Hero set here are what the chat's user config must carry.
		SDKApi.intoTheLoginService(game, "s7");
		SDKApi.sdkGetRoleInfo(game, "r1", "Hero", null, null, 2);
		AIHelpSupport.shownConversation = null;
		SDKApi.sdkOpenSDKKefu(game);
		assertEquals("HUMAN_SUPPORT", AIHelpSupport.shownConversation.getConversationIntent().name());
		assertEquals(PopupSdkHelper.getUserString(game, "game_account"), AIHelpSupport.lastUserConfig.getUserId());
		assertEquals("Hero", AIHelpSupport.lastUserConfig.getUserName());
		// The custom data is a JSON object holding only the server id.
		assertEquals("{\"server_id\":\"s7\"}", AIHelpSupport.lastUserConfig.getCustomData());
	}
}
