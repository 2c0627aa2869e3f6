/*
 * Robolectric tests of the marquee dialog that SDKApi.showMarquee builds from the stored
 * "popGameCarousel" JSON. The isPopGameCarouselGap flag marks a dialog already on screen. The
 * first test loads the carousel from the test server and checks text, colour, gap, scroll and
 * closing time. The second stores the carousel directly and checks empty content, the once-only
 * rule and the reset.
 */
package app.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;
import com.sdk.marquee.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pay.PopApi;
import app.popup.PopupSdkHelper;

@RunWith(RobolectricTestRunner.class)
public class MarqueeDialogTest {

	/** The server's carousel shows in its colour, scrolls for its speed, closes after two rounds. */
	@Test
	public void showMarqueeShowsServerCarousel() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.startServer();
		// Clearing the carousel lets the wait below notice the server's value. The flag is reset
		// so showMarquee is allowed to show.
		PopupSdkHelper.putUserString(game, "popGameCarousel", "");
		PopupSdkHelper.putUserBoolean(game, "isPopGameCarouselGap", false);
		PopApi.getInstance().loadRemoteConfig(game);
		// Polls until loadRemoteConfig's reply has been stored.
		TestSupport.waitFor(() -> !"".equals(PopupSdkHelper.getUserString(game, "popGameCarousel")));

		SDKApi.showMarquee(game);

		MarqueeDialog dialog = (MarqueeDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		MarqueeTextView text = (MarqueeTextView) dialog.findViewById(R.id.marquee1);
		assertEquals("Server maintenance tonight at 02:00 UTC for 30 minutes.", text.getText().toString());
		assertEquals(Color.parseColor("#FFD700"), text.getCurrentTextColor());
		// The server's gap is saved as a separate int value.
		assertEquals(30, PopupSdkHelper.getUserInt(game, "popGameCarouselGap"));
		// speed 120: 300 / 120 * 40 = 80 ms a round, from offset 0 across the whole text
		assertEquals(80, text.scroller.getDuration());
		assertEquals(0, text.scroller.getStartX());
		// startScroll moves by textWidth minus startOffset from startOffset 0, so the final x
		// equals the text width.
		assertEquals((int) text.getPaint().measureText(text.getText().toString()), text.scroller.getFinalX());
		// still up after one scroll round, which starts again; closed after two
		TestSupport.advance(100);
		// At 100 ms the first 80 ms round is over, but one round is not enough to close the
		// dialog.
		assertTrue(dialog.isShowing());
		// The scroller is finished and repeatScroll is on, so this call starts round two.
		text.computeScroll();
		assertFalse(text.scroller.isFinished());
		// 160 ms in total is two rounds of 80 ms, so the dialog has closed.
		TestSupport.advance(60);
		assertFalse(dialog.isShowing());
	}

	/** Once until the gap flag is reset; empty content shows nothing. */
	@Test
	public void marqueeShowsOnceUntilReset() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PopupSdkHelper.putUserBoolean(game, "isPopGameCarouselGap", false);
		PopupSdkHelper.putUserString(game, "popGameCarousel", "{\"content\":\"\",\"textcolor\":\"#FFFFFF\",\"speed\":10,\"gap\":5}");
		SDKApi.showMarquee(game);
		// Empty content shows no dialog and leaves the flag false, so a later call can still show.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		assertFalse(PopupSdkHelper.getUserBoolean(game, "isPopGameCarouselGap"));

		PopupSdkHelper.putUserString(game, "popGameCarousel", "{\"content\":\"Hi\",\"textcolor\":\"#FFFFFF\",\"speed\":10,\"gap\":5}");
		SDKApi.showMarquee(game);
		// The first call set the flag, so the second call shows nothing; only one dialog was
		// shown.
		SDKApi.showMarquee(game);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(PopupSdkHelper.getUserBoolean(game, "isPopGameCarouselGap"));
		TestSupport.advance(2400); // 300 / 10 * 80: the dialog closes and resets the flag
		// Each round is 300 / 10 * 40 = 1200 ms, so after 2400 ms the dialog has closed and
		// cleared the flag. getShownDialogs counts the closed dialog too, hence 2.
		SDKApi.showMarquee(game);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
