/*
 * Tests the grid collage screen. start fills PickedImages with one-colour photos, sets the
 * CollageConfig layout group and position, builds the activity and waits while its loading dialog
 * shows, so each test begins with filled slots. Helpers compare a slot's pixel to a colour within
 * a tolerance, and compare a background with a drawable resource by constant state. The tests
 * cover drag swapping, the three spacing seek bars, the square toggle, the background, sticker and
 * text tools, back and save with its fallback, every layout's slot count, and choosing a filter's
 * slot.
 */
package com.zalmeza.blend.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalmeza.blend.collage.picker.PickedImages;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;
import com.zalmeza.blend.collage.text.TextActivity;
import com.zalmeza.blend.collage.utils.CollageConfig;
import com.zalmeza.blend.collage.utils.CustomLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The grid collage screen, started from a picked layout with photos in PickedImages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterActivityTest {

    /**
     * Photo i gets COLORS[i % 4], so slot 1 shows red, slot 2 green, slot 3 blue and slot 4
     * yellow, and a fifth photo would repeat red.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void setUp() {
        TestHost.allowGpuImage();
        // PickedImages.images is static and outlives a test, so it is emptied first; otherwise
        // start would append to the previous test's photos.
        PickedImages.images.clear();
    }

    /** Opens the layout of group/position with `photos` one-colour JPEGs picked, once they have loaded. */
    private MasterActivity start(int group, int position, int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            // Each photo is 40 x 30 and uses its index as the entry id.
            PickedImages.images.add(new PhotoEntry(i, TestHost.writeImage(f, COLORS[i % COLORS.length], 40, 30)));
        }
        // The layout is chosen through static CollageConfig fields, so they must be set before the
        // activity is built.
        CollageConfig.layoutGroup = group;
        CollageConfig.layoutPosition = position;
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // Loading is awaited by polling: up to 500 rounds of 10 ms, about five seconds, with the
        // main looper idled each round so that the load's posted results and the dialog dismissal
        // run.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static int shown(ImageView view) {
        // Reads one pixel near the top-left of the shown bitmap, which for a one-colour photo is
        // that photo's colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and requires the total to stay under
        // 30, ignoring alpha; 0xFFFE0000 against red differs by 1 and passes. The failure message
        // is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }

    private static boolean sameArt(View view, int res) {
        // Equal constant states mean both drawables come from the same resource, so no pixels need
        // comparing.
        return view.getBackground().getConstantState()
                == view.getResources().getDrawable(res, null).getConstantState();
    }

    @Test
    public void photosFillSlotsAndLongPressDragSwapsThem() throws Exception {
        MasterActivity activity = start(1, 0, 2);
        // Slot image views carry ids 1 to n in slot order, which is how the first and second slots
        // are found.
        ImageView first = activity.findViewById(1), second = activity.findViewById(2);
        assertNear(Color.RED, shown(first));
        assertNear(Color.GREEN, shown(second));

        // The long press starts the drag carrying the slot; the framework then hands the drop to
        // the slot under the finger, with the dragged view as local state.
        first.performLongClick();
        second.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 10, 10, 0, 0, 0, first,
                null, null, null, null, false));
        assertNear(Color.GREEN, shown(first));
        assertNear(Color.RED, shown(second));
    }

    @Test
    public void seekBarsChangeSlotSpacingCornersAndBorder() throws Exception {
        MasterActivity activity = start(2, 0, 4);
        // The settings button must be pressed first so that the seek bar panel is visible.
        activity.findViewById(R.id.settingBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingPanel).getVisibility());
        CustomLayout slot = activity.findViewById(R.id.image1lyt);
        float density = activity.getResources().getDisplayMetrics().density;

        ((SeekBar) activity.findViewById(R.id.paddingSeekbar)).setProgress(80);
        for (int id : new int[]{R.id.image1lyt, R.id.image2lyt, R.id.image3lyt, R.id.image4lyt}) {
            // Progress 80 must give every slot a top padding of 8 dp, truncated to int, for
            // example 8 px at density 1.
            assertEquals((int) (8 * density), activity.findViewById(id).getPaddingTop());
        }
        // Idling lets layout run so the slot has a size before it is drawn; (pad + 1, pad + 1) is
        // the first pixel inside the padding and must show photo 1's red.
        shadowOf(Looper.getMainLooper()).idle();
        int pad = slot.getPaddingLeft();
        assertNear(Color.RED, TestHost.draw(slot).getPixel(pad + 1, pad + 1));

        ((SeekBar) activity.findViewById(R.id.roundSeekbar)).setProgress(100);
        Bitmap rounded = TestHost.draw(slot);
        // Full rounding makes that same near-corner pixel transparent while the centre stays red.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(pad + 1, pad + 1));
        assertNear(Color.RED, rounded.getPixel(slot.getWidth() / 2, slot.getHeight() / 2));

        ((SeekBar) activity.findViewById(R.id.outerPaddingSeekbar)).setProgress(55);
        // Progress 55 must give 5 px on the slot area, compared without density scaling, unlike
        // the slot padding above.
        assertEquals(5, activity.findViewById(R.id.bglyt).getPaddingLeft());
    }

    @Test
    public void layoutOptionTogglesSquareAndRectangle() throws Exception {
        MasterActivity activity = start(3, 0, 0);
        View main = activity.findViewById(R.id.mlayout), toggle = activity.findViewById(R.id.btn_layoutOption);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Group 3 starts square: the main area is as wide and as tall as the screen width.
        assertEquals(width, main.getLayoutParams().width);
        assertEquals(width, main.getLayoutParams().height);

        toggle.performClick();
        // The first toggle lets the height wrap its content and shows the rectangle icon, so the
        // area is no longer square after layout; the second toggle restores the square size and
        // icon.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, main.getLayoutParams().height);
        assertTrue(sameArt(toggle, R.mipmap.btn_layout_rect));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(main.getWidth(), main.getHeight());

        toggle.performClick();
        assertEquals(width, main.getLayoutParams().height);
        assertTrue(sameArt(toggle, R.mipmap.btn_layout_square));
    }

    @Test
    public void galleriesSetBackgroundAndAddStickerAndTextOpensEditor() throws Exception {
        // No photos are picked here, since only the tools are under test.
        MasterActivity activity = start(4, 4, 0);
        Gallery gallery = activity.findViewById(R.id.common_gallery);
        View main = activity.findViewById(R.id.mlayout), sorter = activity.findViewById(R.id.photoSorter);

        activity.findViewById(R.id.backgroundBtn).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // After the background button, gallery item 2 must set the main area's background to
        // CollageConfig.backgrounds[2].
        gallery.performItemClick(null, 2, 2);
        assertTrue(sameArt(main, CollageConfig.backgrounds[2]));

        activity.findViewById(R.id.stickerBtn).performClick();
        assertEquals(View.VISIBLE, sorter.getVisibility());
        // After the sticker button, the same gallery adds item 0 to the sticker layer, whose
        // centre changes from transparent to drawn.
        assertEquals(Color.TRANSPARENT, TestHost.draw(sorter).getPixel(sorter.getWidth() / 2, sorter.getHeight() / 2));
        gallery.performItemClick(null, 0, 0);
        assertNotEquals(Color.TRANSPARENT, TestHost.draw(sorter).getPixel(sorter.getWidth() / 2, sorter.getHeight() / 2));

        activity.findViewById(R.id.textBtn).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // Opening the text editor hides the gallery.
        assertEquals(View.GONE, gallery.getVisibility());
        // The text screen's Done adds its text as a sticker to this open grid collage.
        Bitmap before = TestHost.draw(sorter);
        Robolectric.buildActivity(TextActivity.class, text).setup().get().findViewById(R.id.btn_activity_done).performClick();
        assertFalse(before.sameAs(TestHost.draw(sorter)));
    }

    @Test
    public void backAsksUntilSavedAndSaveOpensShare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MasterActivity activity = start(1, 6, 3);
        // Before any save, back asks for confirmation, and the negative button keeps the screen
        // open.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.saveBtn).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/photo_collage11.jpg");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(picture);
        // The saved picture is as wide as the screen, and the share screen receives its absolute
        // path through mImageUri.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("mImageUri"));

        // After a save, back finishes at once without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveFallsBackToAppFilesAndReportsAFailedCopy() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a plain file where the app folder goes: neither it nor its temp folder can be made
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Blend Collage").createNewFile());
        MasterActivity activity = start(1, 0, 2);
        TestHost.assertSaveFallsBackThenReportsFailure(activity, "photo_collage1");
    }

    /** Slot counts setUpViews expects: group 1: 2 at 0-5, 3 at 6-13, 4 at 14-15; 2: 4; 3: 5; 4: 5 at 0-3, 6 at 4-9, 9 at 10. */
    @Test
    public void everyGroupAndPositionOpensLayoutWithItsSlots() throws Exception {
        // Row g lists the slot counts for group g + 1 by position. Only create() runs, so the
        // views exist without photos being loaded, and ids 1 to 9 are probed so that slots beyond
        // n must be absent or of another kind.
        int[][] slots = {
                {2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4},
                {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
                {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
                {5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 9}};
        for (int g = 0; g < 4; g++) {
            for (int p = 0; p < slots[g].length; p++) {
                CollageConfig.layoutGroup = g + 1;
                CollageConfig.layoutPosition = p;
                MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).create().get();
                ViewGroup slotArea = activity.findViewById(R.id.bglyt);
                int n = slots[g][p];
                for (int i = 1; i <= 9; i++) {
                    View slot = slotArea.findViewById(i);
                    // For i up to n the id must be an ImageView inside a CustomLayout, and above n
                    // it must not be; group 1 position 6 has slots 1 to 3 and no slot 4.
                    assertEquals("group " + (g + 1) + " position " + p + " slot " + i, i <= n,
                            slot instanceof ImageView && slot.getParent() instanceof CustomLayout);
                }
            }
        }
    }

    @Test
    public void touchingSlotSelectsItForFilter() throws Exception {
        // Group 1 position 14 is a four-slot layout, so slot 3 shows blue.
        MasterActivity activity = start(1, 14, 4);
        activity.findViewById(R.id.filterBtn).performClick();
        Gallery gallery = activity.findViewById(R.id.common_gallery);
        ImageView third = activity.findViewById(3);
        // No slot touched yet: a filter pick changes no image.
        gallery.performItemClick(null, 19, 19);
        assertNear(Color.BLUE, shown(third));

        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN on slot 3 marks it as the filter target; the next gallery pick then tries
        // to render the filter on it.
        third.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        try {
            gallery.performItemClick(null, 19, 19);
            fail("the filter should be rendered on the touched slot");
        } catch (UnsatisfiedLinkError expected) {
            // GPUImage renders through EGL, which this host lacks: reaching it shows slot 3 was picked.
        }

        // In the 9-photo layout, slot 7 is the first slot touched.
        PickedImages.images.clear();
        // start refills PickedImages with nine photos for layout group 4 position 10.
        activity = start(4, 10, 9);
        activity.findViewById(R.id.filterBtn).performClick();
        ImageView seventh = activity.findViewById(7);
        seventh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        try {
            ((Gallery) activity.findViewById(R.id.common_gallery)).performItemClick(null, 19, 19);
            fail("the filter should be rendered on slot 7");
        } catch (NoClassDefFoundError expected) {
            // EGL failed to initialise above, so reaching the renderer again shows slot 7 was picked
        }
    }
}
