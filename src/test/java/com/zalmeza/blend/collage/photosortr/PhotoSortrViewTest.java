/*
 * Exercises PhotoSortrView, a 200x200 view of stickers loaded from a shared PhotoItem list. The
 * first test sends single and two-finger touches through dispatchTouchEvent and reads the
 * sticker's centre, scale and angle back from the item, which the view changes in place. The
 * second test reloads a longer list to check that positions are kept, that a new sticker gets a
 * default place and size, and what draw paints.
 */
package com.zalmeza.blend.collage.photosortr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.zalmeza.blend.collage.TestHost;
import com.zalmeza.blend.collage.sticker.BitmapPhotoItem;
import com.zalmeza.blend.collage.sticker.PhotoItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSortrViewTest {
    private PhotoSortrView view;
    private final ArrayList<PhotoItem> items = new ArrayList<>();

    @Before
    public void setUp() {
        view = new PhotoSortrView(RuntimeEnvironment.getApplication(), null);
        // The view is laid out before loadImages so it has a size; the 40x20 red sticker starts
        // centred at 100,100 with scale 1.
        view.layout(0, 0, 200, 200);
        items.add(new BitmapPhotoItem(solid(40, 20, Color.RED)));
        view.loadImages(null, items);
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** An event with one pointer per x,y pair. */
    private boolean touch(int action, float... xy) {
        return view.dispatchTouchEvent(TestHost.touchEvent(action, xy));
    }

    @Test
    public void dragScaleRotateAndMissedTouches() {
        PhotoItem item = items.get(0);
        // The point 10,10 lies outside the sticker, which spans 80..120 by 90..110, so the view
        // leaves the touch unhandled.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));

        assertTrue(touch(MotionEvent.ACTION_DOWN, 100, 100));
        touch(MotionEvent.ACTION_MOVE, 130, 110);
        touch(MotionEvent.ACTION_UP, 130, 110);
        // Dragging moves the centre by the finger's displacement: 100+30 and 100+10.
        assertEquals(130f, item.centerX, 0.01f);
        assertEquals(110f, item.centerY, 0.01f);

        // Second finger 20 px to the right, then moved to 40 px below the first: twice the size, a quarter turn.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 130, 110));
        // Pointer index 1, shifted into the action bits, marks the second pointer as the one going
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 110, 150, 110);
        touch(MotionEvent.ACTION_MOVE, 130, 110, 130, 150);
        // The span between the fingers goes from (20,0), length 20, to (0,40), length 40. Scale is
        // 40/20 and the angle turns from 0 to a quarter turn.
        assertEquals(2f, item.scale, 0.01f);
        assertEquals(Math.PI / 2, item.angle, 0.01);

        // The turned sticker is now 40 wide and 80 tall: hit 35 px below its centre, missed 35 px beside it.
        touch(MotionEvent.ACTION_UP, 130, 110);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 130, 145));
        touch(MotionEvent.ACTION_UP, 130, 145);
        // The half-extents after the turn are 20 across and 40 down, so 35 px below the centre is
        // inside and 35 px beside it is outside.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 165, 110));
    }

    @Test
    public void reloadKeepsPlacesAndNewStickerIsCentredAndDrawn() {
        // Moving the first item before the reload shows that loadImages keeps an existing item's
        // centre.
        items.get(0).centerX = 30;
        items.add(new BitmapPhotoItem(solid(400, 100, Color.BLUE)));
        view.loadImages(null, items);
        assertEquals(30f, items.get(0).centerX, 0.01f);
        PhotoItem added = items.get(1);
        assertEquals(100f, added.centerX, 0.01f);
        assertEquals(100f, added.centerY, 0.01f);
        // At 0.25, the 400x100 sticker draws as 100x25 around 100,100, so it spans x 50..150 and y
        // 87.5..112.5.
        assertEquals(0.25f, added.scale, 0.01f);

        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // The red sticker, now centred at 30,100, covers x 10..50, outside the blue sticker.
        assertEquals(Color.RED, out.getPixel(30, 100));
        assertEquals(Color.BLUE, out.getPixel(140, 100));
        // Below both stickers nothing is drawn and there is no background, so the pixel stays
        // fully transparent.
        assertEquals(0, out.getPixel(100, 150));
    }
}
