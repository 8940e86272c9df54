/*
 * Robolectric tests, with native graphics, of the grid screen for two or three photos. setUp
 * writes three grey images into the cache and puts them in PickedImages; open sets
 * CollageConfig.gridType and gridIndex before building the activity, then waits for the loading
 * dialog to close. The tests cover photo loading, per-photo touch transforms, the background
 * galleries and colour picker, padding, saving and sharing, the back prompt, and the photo views
 * of every layout.
 */
package com.zalmeza.blend.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalmeza.blend.collage.picker.PickedImages;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;
import com.zalmeza.blend.collage.text.ColorPalette;
import com.zalmeza.blend.collage.utils.CollageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageType2ActivityTest {

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestHost.allowGpuImage();
        // three photos 40, 50 and 60 px wide
        PickedImages.images.clear();
        for (int i = 0; i < 3; i++) {
            File f = File.createTempFile("photo", ".jpg", app.getCacheDir());
            PickedImages.images.add(new PhotoEntry(i, TestHost.writeImage(f, Color.GRAY, 40 + 10 * i, 30)));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen for the layout and waits until the photos are loaded. */
    private CollageType2Activity open(int type, int index) throws Exception {
        CollageConfig.gridType = type;
        CollageConfig.gridIndex = index;
        CollageType2Activity a = Robolectric.buildActivity(CollageType2Activity.class).setup().get();
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper each time so loaded
        // results reach the UI; it returns even if the dialog is still showing, which the caller
        // can assert.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        return a;
    }

    private static int resIdOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void loadsEachPickedPhotoIntoItsImageView() throws Exception {
        CollageType2Activity a = open(7, 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int id = 1; id <= 3; id++) {
            Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
            // View ids 1 to 3 hold photos 0 to 2 in order, so id 1 expects width 40 and id 3 width
            // 60.
            assertEquals(30 + 10 * id, ((BitmapDrawable) d).getBitmap().getWidth());
        }
    }

    @Test
    public void dragMovesAndPinchScalesAndRotatesTheTouchedPhoto() throws Exception {
        CollageType2Activity a = open(6, 0);
        ImageView image1 = (ImageView) a.findViewById(1);
        ImageView image2 = (ImageView) a.findViewById(2);
        // A drag from (10,10) to (30,50) should translate the photo by (20,40), read back from its
        // image matrix.
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_DOWN, 10, 10));
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_MOVE, 30, 50));
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_UP, 30, 50));
        float[] v = new float[9];
        image2.getImageMatrix().getValues(v);
        assertEquals(20f, v[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, v[Matrix.MTRANS_Y], 0.01f);
        // The untouched photo keeps an identity matrix: each photo has its own transform.
        assertTrue(image1.getImageMatrix().isIdentity());
        // a tap on the other photo starts from that photo's own matrix and leaves it in place
        image1.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_DOWN, 5, 5));
        image1.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_UP, 5, 5));
        assertTrue(image1.getImageMatrix().isIdentity());

        // fingers 100 px apart along x, then 200 px apart along y: twice the size, a quarter turn
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_DOWN, 0, 0));
        // The action value combines POINTER_DOWN with pointer index 1 shifted into place; the
        // second finger lands at (100,0), a starting span of 100 along x.
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        image2.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        image2.getImageMatrix().getValues(v);
        // After the move the fingers span 200 along y: scale 200 / 100 = 2 and a 90 degree turn,
        // so the cosine term MSCALE_X is 0 and the sine term MSKEW_Y is plus or minus 2.
        assertEquals(0f, v[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, Math.abs(v[Matrix.MSKEW_Y]), 0.01f);
    }

    @Test
    public void backgroundGalleriesAndColorPickerPaintTheCanvas() throws Exception {
        CollageType2Activity a = open(6, 4);
        View canvas = a.findViewById(R.id.mLayout);
        assertEquals(R.drawable.bg_2, resIdOf(canvas.getBackground()));
        Gallery backgrounds = (Gallery) a.findViewById(R.id.gallery_background);
        // Each gallery click replaces the canvas background with the drawable at that position;
        // positions are zero-based, so background 2 gives bg_3 and gradient 1 gives gradient_2.
        backgrounds.performItemClick(null, 2, 2);
        assertEquals(R.drawable.bg_3, resIdOf(canvas.getBackground()));
        Gallery gradients = (Gallery) a.findViewById(R.id.gallery_gradient);
        gradients.performItemClick(null, 1, 1);
        assertEquals(R.drawable.gradient_2, resIdOf(canvas.getBackground()));
        // 13 colours on the picker's width: a tap in the fourth segment picks the fourth colour
        View picker = a.findViewById(R.id.picker);
        // Multiplying by 3.5 puts the tap in the middle of the segment, away from both edges, so
        // rounding cannot pick a neighbouring colour.
        float x = picker.getWidth() * 3.5f / ColorPalette.colors.length;
        picker.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_DOWN, x, 5));
        picker.dispatchTouchEvent(TestHost.touchEvent(MotionEvent.ACTION_UP, x, 5));
        assertEquals(ColorPalette.colors[3], ((ColorDrawable) canvas.getBackground()).getColor());
    }

    @Test
    public void settingsBarSetsThePaddingAroundThePhotos() throws Exception {
        CollageType2Activity a = open(7, 6);
        a.findViewById(R.id.settingBtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingLyt).getVisibility());
        ((SeekBar) a.findViewById(R.id.paddingSeekbar)).setProgress(20);
        View outer = a.findViewById(R.id.outerLyt);
        assertEquals(20, outer.getPaddingLeft());
        assertEquals(20, outer.getPaddingBottom());
    }

    @Test
    public void saveWritesTheJpegAndOpensShareThenBackLeavesAtOnce() throws Exception {
        // With storage mounted, the screen is expected to write under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CollageType2Activity a = open(7, 0);
        a.findViewById(R.id.saveBtn).performClick();
        idle();
        File saved = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name) + "/photo_collage21.jpg");
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The written image must be as wide as the mLayout canvas, showing the canvas is saved at
        // its view size.
        assertEquals(a.findViewById(R.id.mLayout).getWidth(), written.getWidth());
        // Saving starts ShareActivity with the saved absolute path in the mImageUri extra, and
        // back afterwards finishes without a prompt.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), next.getStringExtra("mImageUri"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFallsBackToAppFilesAndReportsAFailedCopy() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a plain file where the app folder goes: neither it nor its temp folder can be made
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Blend Collage").createNewFile());
        CollageType2Activity a = open(7, 0);
        // The helper is given the file name prefix this screen uses.
        TestHost.assertSaveFallsBackThenReportsFailure(a, "photo_collage2");
    }

    @Test
    public void backOnUnsavedWorkAsksFirst() throws Exception {
        CollageType2Activity a = open(6, 1);
        a.onBackPressed();
        // Negative keeps the screen open; positive on a second prompt finishes it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void everyGridOpensItsLayoutWithTwoOrThreePhotoViews() throws Exception {
        // Clears the photo list so only the layouts are built; the photo views must exist even
        // with no photos.
        PickedImages.images.clear();
        for (int type = 6; type <= 7; type++) {
            // Type 6 has 12 layouts and type 7 has 8; only type 7 indices 4 to 7 get a third photo
            // view.
            for (int index = 0; index < (type == 6 ? 12 : 8); index++) {
                CollageType2Activity a = open(type, index);
                String at = type + "/" + index;
                assertTrue(at, a.findViewById(2) instanceof ImageView);
                assertEquals(at, type == 7 && index >= 4, a.findViewById(3) instanceof ImageView);
            }
        }
    }
}
