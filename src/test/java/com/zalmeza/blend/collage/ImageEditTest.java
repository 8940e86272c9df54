/*
 * Exercises the single-image edit screen. setUp reports GLES 2 support and makes AsyncTasks run
 * inline. It then writes a 200 x 100 cyan image, starts the screen on it through the imageUri
 * extra, and idles the main looper so the loaded bitmap is in the image view. Helpers read the
 * shown bitmap back for size, transparency and colour checks. The tests cover the circle, square,
 * round and shape masks with their border colour, and the round seek bar. They also cover the crop
 * round trip, whose accepted result reloads the image and whose Done adds a sticker to an open
 * free collage.
 */
package com.zalmeza.blend.collage;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.zalmeza.blend.collage.utils.ShapeMasker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private String path;
    private ImageEdit activity;
    private ImageView image;
    private Gallery gallery;

    private Bitmap shown() {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Scans every pixel for an exact ARGB match, so a border colour counts only where it is drawn
     * unblended somewhere.
     */
    private boolean shows(int color) {
        Bitmap b = shown();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return java.util.Arrays.stream(px).anyMatch(p -> p == color);
    }

    private void assertCutOut(int width) {
        Bitmap b = shown();
        assertEquals(width, b.getWidth());
        // A masked shape leaves the corner fully transparent while the centre keeps the source
        // cyan; width pins the size of the masked output, which differs from the 200-wide source.
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(Color.CYAN, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        TestHost.allowGpuImage();
        // LoadImageTask runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        path = TestHost.writeImage(new File(app.getCacheDir(), "pick.jpg"), Color.CYAN, 200, 100);
        activity = Robolectric.buildActivity(ImageEdit.class,
                new Intent(app, ImageEdit.class).putExtra("imageUri", path)).setup().get();
        // Idling runs what the inline task posted back to the main thread, so the image view holds
        // the loaded bitmap before the fields below read it.
        shadowOf(Looper.getMainLooper()).idle();
        image = activity.findViewById(R.id.image);
        gallery = activity.findViewById(R.id.commonGallery);
    }

    @Test
    public void circleAndSquareTakeBorderColour() {
        click(R.id.circleBtn);
        CheckBox border = activity.findViewById(R.id.checkborder);
        assertTrue(border.isShown() && border.isChecked());
        assertCutOut(160);

        // Gallery item 2 maps to borderColors[2]. The checks after it show the border box toggling
        // the colour off and on, and show that switching to square keeps the box's unchecked state
        // until it is clicked again.
        int red = activity.getResources().getColor(ShapeMasker.borderColors[2]);
        gallery.performItemClick(null, 2, 2);
        assertTrue(shows(red));
        border.performClick();
        assertFalse(shows(red));
        click(R.id.squareBtn);
        assertFalse(shows(red));
        border.performClick();
        assertTrue(shows(red));
    }

    @Test
    public void roundFollowsSeekBarAndShapeMasks() {
        click(R.id.roundBtn);
        SeekBar seekBar = activity.findViewById(R.id.mainSeekBar);
        assertFalse(gallery.isShown());
        // With round active the seek bar sets the rounding; progress 25 is expected to give a
        // 320-wide cut-out.
        seekBar.setProgress(25);
        assertCutOut(320);

        click(R.id.ShapeBtn);
        assertFalse(seekBar.isShown());
        // Shape masks hide the seek bar, and gallery item 0 picks a shape whose masked bitmap is
        // 500 wide.
        gallery.performItemClick(null, 0, 0);
        assertCutOut(500);
    }

    @Test
    public void cropResultReloadsAndDoneAddsSticker() throws IOException {
        FreeCollageActivity collage = Robolectric.buildActivity(FreeCollageActivity.class).setup().get();
        click(R.id.cropBtn);
        ShadowActivity shadow = shadowOf(activity);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("imageCropPath"));

        Intent result = new Intent().putExtra("imageUri2",
                TestHost.writeImage(new File(app.getCacheDir(), "crop.jpg"), Color.YELLOW, 50, 50));
        // A cancelled result must leave the cyan image in place; only RESULT_OK loads the returned
        // imageUri2 path, which the yellow pixel after idling shows.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.CYAN, shown().getPixel(10, 10));
        shadow.receiveResult(crop, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.YELLOW, shown().getPixel(10, 10));

        View canvas = collage.findViewById(R.id.mlayout);
        // The snapshot taken before Done lets the test prove that Done changed what the collage
        // canvas draws, while the finishing edit screen's own bitmap stays drawable.
        Bitmap before = TestHost.draw(canvas);
        click(R.id.doneBtn);
        assertTrue(activity.isFinishing());
        assertFalse("the finishing screen still draws its image", shown().isRecycled());
        assertFalse(before.sameAs(TestHost.draw(canvas)));
    }
}
