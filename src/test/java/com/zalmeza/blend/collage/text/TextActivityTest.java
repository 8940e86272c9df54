/*
 * Tests TextActivity, the text-sticker editor, through its preview TextView. Done on the text
 * field copies the entered text to the preview. The font gallery and the style buttons set the
 * typeface, underline and shadow toggle, and a colour strip sets the text or the background colour
 * depending on a radio button. A seek bar resizes the text. The activity's own Done renders the
 * preview into a bitmap and appends it as a sticker to an open FreeCollageActivity.
 */
package com.zalmeza.blend.collage.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmeza.blend.collage.FreeCollageActivity;
import com.zalmeza.blend.collage.MasterActivity;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.sticker.PhotoItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private TextActivity activity;
    private TextView preview;

    @Before
    public void setUp() {
        // Done goes to the grid screen whenever one is left open; none is open here.
        ReflectionHelpers.setStaticField(MasterActivity.class, "instance", null);
    }

    private void open() {
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Idling runs any work the activity posted during setup before the preview is read.
        shadowOf(Looper.getMainLooper()).idle();
        preview = activity.findViewById(R.id.signaturePreview);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean underlined() {
        CharSequence t = preview.getText();
        // Underline shows as an UnderlineSpan, so plain text that is not Spanned counts as not
        // underlined.
        return t instanceof Spanned && ((Spanned) t).getSpans(0, t.length(), UnderlineSpan.class).length > 0;
    }

    private void touchPicker(int segment) {
        LineColorPicker picker = activity.findViewById(R.id.picker);
        // The touch falls in the middle of the segment; for example, with a 500 px picker and 10
        // colours, segment 3 gives x 175.
        float x = picker.getWidth() * (segment + 0.5f) / ColorPalette.colors.length;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time and place form a tap at y 5.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void textFontAndStyles() {
        open();
        EditText field = activity.findViewById(R.id.editfield);
        field.setText("Hello");
        click(R.id.btn_editText_done);
        // An empty field followed by Done leaves the earlier "Hello" in the preview.
        field.setText("");
        click(R.id.btn_editText_done);
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        Gallery fonts = activity.findViewById(R.id.fontGrid);
        // Position 1 in the font gallery must give a typeface other than the starting one.
        fonts.performItemClick(null, 1, 1);
        assertNotSame(before, preview.getTypeface());

        click(R.id.boldBtn);
        assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());
        // Each style button replaces the style, so italic after bold gives ITALIC, not
        // BOLD_ITALIC.
        click(R.id.italicBtn);
        assertEquals(Typeface.ITALIC, preview.getTypeface().getStyle());
        click(R.id.bolditalicBtn);
        assertEquals(Typeface.BOLD_ITALIC, preview.getTypeface().getStyle());
        click(R.id.normalBtn);
        assertEquals(Typeface.NORMAL, preview.getTypeface().getStyle());
    }

    @Test
    public void underlineShadowColoursAndSize() {
        open();
        click(R.id.underLineBtn);
        click(R.id.shadowBtn);
        assertTrue(underlined());
        assertEquals(5f, preview.getShadowRadius(), 0.01f);
        // Both buttons toggle, so a second press turns underline off and sets the shadow radius
        // back to 0 from 5.
        click(R.id.underLineBtn);
        click(R.id.shadowBtn);
        assertFalse(underlined());
        assertEquals(0f, preview.getShadowRadius(), 0.01f);

        // Text starts in palette colour 1.
        assertEquals(ColorPalette.colors[1], preview.getCurrentTextColor());
        touchPicker(3);
        assertEquals(ColorPalette.colors[3], preview.getCurrentTextColor());
        // The background radio sends picker touches to the background instead, so the text colour
        // stays at colour 3.
        click(R.id.bgColorRadio);
        touchPicker(5);
        assertEquals(ColorPalette.colors[5], ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(ColorPalette.colors[3], preview.getCurrentTextColor());

        // The starting size is read first, so the check holds whatever size the layout starts
        // with.
        float before = preview.getTextSize();
        ((SeekBar) activity.findViewById(R.id.textSizeSeekbar)).setProgress(400);
        assertEquals(2 * before, preview.getTextSize(), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneAddsTextStickerToFreeCollage() {
        // The collage is opened and its sticker count read before the editor, because Done must
        // add to this open collage.
        FreeCollageActivity collage = Robolectric.buildActivity(FreeCollageActivity.class).setup().get();
        List<?> stickers = ReflectionHelpers.getField(collage.findViewById(R.id.photoSorter), "items");
        int count = stickers.size();
        open();
        // the text is captured over a background too
        activity.findViewById(R.id.textlyt).setBackgroundColor(Color.WHITE);
        click(R.id.btn_activity_done);
        // The private items list is read again after Done, in case the field now refers to a new
        // list.
        stickers = ReflectionHelpers.getField(collage.findViewById(R.id.photoSorter), "items");
        assertEquals(count + 1, stickers.size());
        assertTrue(activity.isFinishing());
        // The new sticker is appended, so it sits at the old count's index.
        Bitmap sticker = ((PhotoItem) stickers.get(count)).getBitmap();
        int[] px = new int[sticker.getWidth() * sticker.getHeight()];
        sticker.getPixels(px, 0, sticker.getWidth(), 0, 0, sticker.getWidth(), sticker.getHeight());
        // The default text colour must appear exactly in at least one pixel, so the text itself
        // was captured.
        assertTrue("the sticker shows the text", Arrays.stream(px).anyMatch(p -> p == ColorPalette.colors[1]));
    }
}
