/*
 * Drives the crop screen under Robolectric with native graphics. setUp writes a 300 x 150 cyan
 * image to the cache folder and starts the screen on it through the imageCropPath extra. Each test
 * then clicks buttons and reads the result the screen finishes with: rotation flips the shown
 * bitmap between landscape and portrait, and crop returns a square image at the storage temp path.
 * When that folder cannot be made, the crop goes to app files instead, and cancel finishes with
 * RESULT_CANCELED.
 */
package com.zalmeza.blend.collage;


import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    private ImageCropActivity activity;

    @Before
    public void setUp() throws Exception {
        // The crop test expects its output under the external storage directory, so storage is
        // reported as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        String path = TestHost.writeImage(new File(app.getCacheDir(), "edit.jpg"), Color.CYAN, 300, 150);
        activity = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent(app, ImageCropActivity.class).putExtra("imageCropPath", path)).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean landscape() {
        // The shown bitmap sits in the cropper library's image view, so its id comes from that
        // library's R class, not the app's.
        ImageView view = activity.findViewById(com.edmodo.cropper.R.id.ImageView_image);
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The 300 x 150 start image gives true; one quarter turn makes it 150 x 300 and gives
        // false.
        return b.getWidth() > b.getHeight();
    }

    @Test
    public void rotatesAndCropReturnsSquareJpeg() {
        assertTrue(landscape());
        click(R.id.rotaterightbtn);
        assertFalse(landscape());
        click(R.id.rotateleftbtn);
        assertTrue(landscape());

        click(R.id.cropbtn);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("imageUri2");
        assertEquals(Environment.getExternalStorageDirectory() + "/Blend Collage/temp/temp.jpg", path);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void cropGoesToAppFilesWhenTheTempFolderCannotBeMade() throws Exception {
        // setUp made the folders on the first storage; this one is new
        File sd = activity.getDir("sd", 0);
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        // A plain file with the app folder's name blocks mkdirs for that folder and for its temp
        // child, so the screen has to choose app files.
        assertTrue(new File(sd, "Blend Collage").createNewFile());
        // The activity is rebuilt from the same intent so that it starts after storage has moved.
        activity = Robolectric.buildActivity(ImageCropActivity.class, activity.getIntent()).setup().get();
        click(R.id.cropbtn);
        String path = shadowOf(activity).getResultIntent().getStringExtra("imageUri2");
        assertEquals(new File(activity.getFilesDir(), "temp.jpg").getAbsolutePath(), path);
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void cancelReturnsCanceled() {
        click(R.id.cancelbtn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
