/*
 * Shapes a bitmap in two passes: an opaque shape is drawn onto a blank ARGB_8888 bitmap, then the
 * photo is drawn with SRC_IN so it survives only where the shape left alpha. The circle and square
 * variants first crop the centred square and end by stroking a border over the edge; the rounded
 * and mask variants keep the source's full size. The input bitmaps are only read.
 */
package com.zalmeza.blend.collage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalmeza.blend.collage.R;

/**
 * Cuts a photo into a shape on transparency. Each call returns a new bitmap.
 */
public class ShapeMasker {

    /** Border colours offered by the photo editor's colour gallery, in gallery order. */
    public static int[] borderColors = {R.color.border_white, R.color.border_black,
            R.color.border_red, R.color.border_orange, R.color.border_yellow, R.color.border_green,
            R.color.border_blue, R.color.border_purple};

    /** The largest centred circle of the photo with a ring of borderColor around its edge. */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int borderColor) {
        return cropSquare(bitmap, true, borderColor);
    }

    /** The largest centred square of the photo with a frame of borderColor. */
    public static Bitmap getSquareBitmap(Bitmap bitmap, int borderColor) {
        return cropSquare(bitmap, false, borderColor);
    }

    /** The whole photo with its corners rounded by radius pixels. */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint's default opaque black only supplies alpha; SRC_IN then replaces its colour
        // with the photo's.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        drawInside(canvas, bitmap, null, new Rect(0, 0, w, h));
        return out;
    }

    /** Keeps source where mask, stretched to the source's size, is opaque. */
    public static Bitmap maskWithShape(Bitmap source, Bitmap mask) {
        Rect all = new Rect(0, 0, source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(all.width(), all.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Stretching the mask to the source's rectangle lets a mask of any size fit; only its
        // alpha shapes the result.
        canvas.drawBitmap(mask, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
        drawInside(canvas, source, null, all);
        return out;
    }

    private static Bitmap cropSquare(Bitmap bitmap, boolean circle, int borderColor) {
        // Example: a 400x300 photo gives size 300, left 50 and top 0, keeping the middle 300x300
        // square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float half = size / 2f;
        if (circle)
            canvas.drawCircle(half, half, half, paint);
        else
            canvas.drawRect(0, 0, size, size, paint);
        drawInside(canvas, bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size));
        // A transparent border draws nothing, leaving the photo to the edge.
        float stroke = Math.max(2, size / 30f);
        // The stroke is a thirtieth of the side with a 2 px floor: size 300 gives 10 px, size 45
        // gives 2 px. Insetting the shape by half the stroke keeps the whole line inside the
        // bitmap.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // borderColor is used as a colour value, so entries of borderColors, which are resource
        // ids, must be resolved before they are passed in.
        paint.setColor(borderColor);
        if (circle)
            canvas.drawCircle(half, half, half - stroke / 2, paint);
        else
            canvas.drawRect(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2, paint);
        return out;
    }

    /** Draws bitmap only where the canvas already holds the shape. */
    private static void drawInside(Canvas canvas, Bitmap bitmap, Rect from, Rect to) {
        // Filtering smooths scaling when from and to differ in size; SRC_IN keeps the
        // destination's alpha with the source's colour, leaving pixels outside the shape
        // transparent.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, from, to, paint);
    }
}
