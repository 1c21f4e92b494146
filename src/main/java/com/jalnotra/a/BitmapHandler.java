/*
 * Takes a Bitmap from a message's obj and applies e.a to it when the view's w and v are both other
 * than -1. It then applies toRoundCorner with 8 when i is set. The result is kept in a soft
 * reference on the view and set as its background.
 */
package com.jalnotra.a;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class BitmapHandler extends Handler {
    private e view;

    BitmapHandler(e adView) {
        super();
        this.view = adView;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap != null && this.view.w != -1 && this.view.v != -1) {
                bitmap = e.a(bitmap, this.view.v, this.view.w);
            }
            if (bitmap != null && this.view.i) {
                bitmap = e.toRoundCorner(bitmap, 8);
            }
            this.view.a_4 = new SoftReference<Bitmap>(bitmap);
            this.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            if (e.access$1200(this.view) != null) {
                e.access$1200(this.view);
                this.view.a_4.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.a_4 = null;
        }
    }
}
