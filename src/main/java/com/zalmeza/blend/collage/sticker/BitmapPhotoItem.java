/*
 * Wraps a fixed bitmap as a sticker; the constructor stores it once and getBitmap returns that
 * same object every time.
 */
package com.zalmeza.blend.collage.sticker;

import android.graphics.Bitmap;

/**
 * A sticker drawn from a bitmap: a picture, a sticker resource or a captured text.
 */
public class BitmapPhotoItem extends PhotoItem {
    private final Bitmap bitmap;

    public BitmapPhotoItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
