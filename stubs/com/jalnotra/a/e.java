/*
 * Stand-in for the ad SDK's image view that BitmapHandler serves: the fields and helpers that
 * BitmapHandler uses, and no ad server.
 */
package com.jalnotra.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.lang.ref.SoftReference;

public class e extends View {

	/** Wanted width and height; -1 when unset. */
	int v = -1;

	int w = -1;

	/** Round the corners. */
	boolean i;

	SoftReference<Bitmap> a_4;

	private OnClickListener listener;

	public e(Context context) {
		super(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		listener = l;
	}

	static OnClickListener access$1200(e view) {
		return view.listener;
	}

	static Bitmap a(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
