/*
 * Base sticker type whose public, mutable placement fields are written by the view, leaving
 * subclasses only to supply the bitmap drawn.
 */
package com.zalmeza.blend.collage.sticker;

import android.graphics.Bitmap;

/**
 * One sticker of a collage. PhotoSortrView keeps its place here: the centre in view pixels, the
 * scale factor and the rotation in radians. placed stays false until the view first shows it.
 */
public abstract class PhotoItem {
    public float centerX, centerY, scale = 1f, angle;
    public boolean placed;

    public abstract Bitmap getBitmap();
}
