/*
 * Checks ShapeMasker's crops on a 300x200 test photo with 50 px green strips on each side of a
 * blue 200x200 centre. The circle and square crops must cut the centred 200x200 square and draw a
 * border in the given colour, and a transparent border must leave the photo showing. The rounded
 * crop keeps the full size with transparent corners. maskWithShape stretches a small mask over the
 * photo and keeps only the pixels under its opaque part.
 */
package com.zalmeza.blend.collage.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeMaskerTest {

    /** 300x200: green 50-pixel strips left and right of a blue centre square. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 50..250 makes drawColor fill only the centre square.
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    @Test
    public void circleAndSquareCropTheCentreWithBorder() {
        Bitmap circle = ShapeMasker.getCircleBitmap(photo(), Color.RED);
        // The crop takes the shorter side, 200, centred, so it holds only blue; at 100,3 a red
        // border must be at least 4 px thick.
        assertEquals(200, circle.getWidth());
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.BLUE, circle.getPixel(100, 100));
        assertEquals(Color.RED, circle.getPixel(100, 3));
        assertEquals(Color.BLUE, ShapeMasker.getCircleBitmap(photo(), Color.TRANSPARENT).getPixel(100, 3));

        Bitmap square = ShapeMasker.getSquareBitmap(photo(), Color.RED);
        // The red border reaches at least 3 px in from the left edge.
        assertEquals(Color.RED, square.getPixel(2, 100));
        assertEquals(Color.BLUE, square.getPixel(100, 100));
        Bitmap plain = ShapeMasker.getSquareBitmap(photo(), Color.TRANSPARENT);
        // Without a border, even the corners of the square are blue, because the crop x 50..250 is
        // all blue.
        assertEquals(Color.BLUE, plain.getPixel(0, 0));
        assertEquals(Color.BLUE, plain.getPixel(199, 100));
    }

    @Test
    public void roundedAndMaskKeepOnlyTheShape() {
        Bitmap rounded = ShapeMasker.getRoundedBitmap(photo(), 40);
        assertEquals(300, rounded.getWidth());
        // A radius of 40 clears the corners but not the middles of the edges, such as 0,100 and
        // 150,0.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, rounded.getPixel(299, 199));
        assertEquals(Color.GREEN, rounded.getPixel(0, 100));
        assertEquals(Color.BLUE, rounded.getPixel(150, 0));

        // Opaque left half, stretched over the photo.
        Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // A default Paint fills opaque black over the left 25 of the mask's 50 columns.
        new Canvas(mask).drawRect(0, 0, 25, 50, new Paint());
        Bitmap masked = ShapeMasker.maskWithShape(photo(), mask);
        assertEquals(300, masked.getWidth());
        // The 50x50 mask is stretched six times across and four times down, so its opaque half
        // covers x 0..150 of the photo. Points 10,190 and 120,100 are kept; 180,100 and 290,10 are
        // cleared.
        assertEquals(Color.GREEN, masked.getPixel(10, 190));
        assertEquals(Color.BLUE, masked.getPixel(120, 100));
        assertEquals(Color.TRANSPARENT, masked.getPixel(180, 100));
        assertEquals(Color.TRANSPARENT, masked.getPixel(290, 10));
    }
}
