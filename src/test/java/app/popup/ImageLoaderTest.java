/*
 * Checks how ImageLoader fills the image view of RatingDialog. show stores the image URI under
 * fiveStartCommentResource and then builds the dialog. A served image is fetched from the server
 * once and taken from the cache the second time. An empty URI or a failed fetch leaves the stub
 * drawable.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import app.popup2.RatingDialog;
import com.c.sdk.R;
import com.sdk.TestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void ratingImageIsServedOnceThenCachedAndEmptyOrFailingShowsStub() throws Exception {
		String base = TestSupport.startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// A new name on each run keeps a cached copy from an earlier run from hiding the first
		// fetch.
		String name = "img/cached-" + System.nanoTime() + ".png";
		for (int i = 0; i < 2; i++) {
			ImageView image = show(game, base + name);
			// A 32-pixel intrinsic width shows that the served image, not the stub, was set.
			TestSupport.waitFor(() -> image.getDrawable().getIntrinsicWidth() == 32);
		}
		// PlatformServer.images lists every image request, so a single entry shows the second show
		// came from the cache.
		assertEquals(1, Collections.frequency(PlatformServer.images, name));

		assertStub(show(game, ""));
		ImageView failing = show(game, base + "img/missing-" + System.nanoTime() + ".jpg");
		// Waits until the loader no longer tracks the view, so the failed load has finished before
		// the stub is checked.
		TestSupport.waitFor(() -> !ImageLoader.getInstance().viewUris.containsKey(failing));
		assertStub(failing);
	}

	static ImageView show(Activity game, String uri) {
		PopupSdkHelper.putUserString(game, "fiveStartCommentResource", uri);
		RatingDialog dialog = new RatingDialog(game);
		dialog.show();
		return dialog.findViewById(R.id.pop_fivestart_commtent_imageview);
	}

	static void assertStub(ImageView image) {
		assertEquals(R.drawable.stub, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
