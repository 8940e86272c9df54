/*
 * A FrameLayout whose padding and corner radius are set in seek-bar steps and converted to pixels
 * by display density. Corners are rounded at draw time: dispatchDraw clips only the children to a
 * rounded rectangle inside the padding, so the background and padding area are not clipped.
 */
package com.zalmeza.blend.collage.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One photo slot of the grid collage: the space around the photo and the photo clipped to
 * rounded corners.
 */
public class CustomLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float cornerRadius;

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each step of the value is 4dp of space on every side of the photo. */
    public void setPaddingValue(int value) {
        // Example: value 5 at density 2 gives 5 * 4 * 2 = 40 px on each side; the cast drops any
        // fractional pixel.
        int px = (int) (value * 4 * getResources().getDisplayMetrics().density);
        setPadding(px, px, px, px);
    }

    /** Each step of the radius is 3dp, so a full seek bar (10) gives 30dp corners. */
    public void setCornerRadius(float radius) {
        cornerRadius = radius * 3 * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A zero or negative radius skips the clip entirely, so children draw unclipped.
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and restoring to the count keeps the rounded clip from reaching anything drawn
        // after the children.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
