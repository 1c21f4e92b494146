/*
 * Runs BitmapHandler against the view e. Each send gives a new handler one message carrying the
 * object, then idles the main looper so the message is handled before the assertions read the
 * view's fields. One test sets a size and rounding; the other leaves the height unset and then
 * sends a non-image.
 */
package com.jalnotra.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the ad SDK's part: creates the view and sends its handler the image. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHandlerTest {

	private final e view = new e(RuntimeEnvironment.getApplication());

	private void send(Object image) {
		BitmapHandler handler = new BitmapHandler(view);
		handler.sendMessage(handler.obtainMessage(0, image));
		// Without idling, the message would still be queued and a_4 unset.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap red() {
		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	@Test
	public void imageBecomesTheScaledRoundedBackground() {
		// v and w are the wanted width and height; i asks for rounded corners.
		view.v = 40;
		view.w = 20;
		view.i = true;
		send(red());
		Bitmap shown = view.a_4.get();
		// The 100 x 50 red bitmap is scaled to the wanted 40 x 20.
		assertEquals(40, shown.getWidth());
		assertEquals(20, shown.getHeight());
		// Rounding draws the scaled image onto a new bitmap of the same size.
		String drawing = shadowOf(shown).getDescription();
		assertTrue(drawing, drawing.startsWith("Bitmap (40 x 20)\nBitmap (100, 50) erased with 0xffff0000 scaled to 40 x 20"));
		assertSame(shown, ((BitmapDrawable) view.getBackground()).getBitmap());
	}

	@Test
	public void unsetSizeKeepsTheImageAndAFailureClearsTheReference() {
		Bitmap image = red();
		view.w = 20;
		// v stays at -1, so the handler stores the very same bitmap without scaling.
		send(image);
		assertSame(image, view.a_4.get());
		// A String in place of a Bitmap makes handling fail, and the stored reference is cleared
		// to null.
		send("not an image");
		assertNull(view.a_4);
	}
}
