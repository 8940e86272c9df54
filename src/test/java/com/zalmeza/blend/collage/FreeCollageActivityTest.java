/*
 * Robolectric tests, with native graphics, of the free collage screen. setUp mounts external
 * storage and builds a fresh activity for each test. The tests cover the shared gallery switching
 * between backgrounds and stickers, back closing the gallery before asking to leave, picking an
 * image through a content URI that is copied to a file for the editor, and saves that are numbered
 * and handed to the share screen.
 */
package com.zalmeza.blend.collage;


import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.Gallery;

import com.zalmeza.blend.collage.utils.CollageConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageActivityTest {

    private FreeCollageActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(FreeCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleriesAndBackButton() {
        // One gallery serves several buttons; which array it shows depends on the last button
        // clicked.
        Gallery gallery = activity.findViewById(R.id.common_gallery);
        View canvas = activity.findViewById(R.id.mlayout);
        click(R.id.backgroundBtn);
        assertTrue(gallery.isShown());
        gallery.performItemClick(null, 1, 1);
        Bitmap before = TestHost.draw(canvas);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), CollageConfig.backgrounds[1]).getPixel(0, 0),
                before.getPixel(1, 1));
        click(R.id.stickerBtn);
        gallery.performItemClick(null, 0, 0);
        // Adding sticker 0 must change the rendered canvas compared with the earlier snapshot.
        assertFalse(before.sameAs(TestHost.draw(canvas)));

        // The first back only hides the gallery; the second asks before leaving, and confirming
        // finishes the activity and clears getInstance.
        activity.onBackPressed();
        assertEquals(View.GONE, gallery.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(FreeCollageActivity.getInstance());
    }

    @Test
    public void pickedImageIsCopiedAndOpensEditor() throws Exception {
        click(R.id.addImageBtn);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The resolver serves these five bytes for the URI, so the copy can be checked byte for
        // byte.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // A cancelled result must start nothing; only RESULT_OK with data leads to ImageEdit.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(ImageEdit.class.getName(), edit.getComponent().getClassName());
        // The editor gets a file path in the imageUri extra, not the content URI.
        assertArrayEquals(bytes, Files.readAllBytes(new File(edit.getStringExtra("imageUri")).toPath()));
    }

    @Test
    public void saveFallsBackToAppFilesAndReportsAFailedCopy() throws Exception {
        // a new storage (setUp made the folders on the first) with a plain file where the app
        // folder goes: neither it nor its temp folder can be made
        File sd = activity.getDir("sd", 0);
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        assertTrue(new File(sd, "Blend Collage").createNewFile());
        // The activity is rebuilt after the storage root changes so that it works against the new
        // root.
        activity = Robolectric.buildActivity(FreeCollageActivity.class).setup().get();
        TestHost.assertSaveFallsBackThenReportsFailure(activity, "photo_collage1");
    }

    @Test
    public void saveWritesNumberedJpegsAndOpensShare() {
        // Saves go to the Blend Collage folder of external storage and are numbered, the first
        // being photo_collage11.jpg and the next photo_collage12.jpg.
        String dir = Environment.getExternalStorageDirectory() + "/Blend Collage/";
        int width = activity.findViewById(R.id.mlayout).getWidth();
        click(R.id.saveBtn);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(dir + "photo_collage11.jpg", share.getStringExtra("mImageUri"));
        // The saved image must be as wide as the mlayout canvas.
        assertEquals(width, BitmapFactory.decodeFile(dir + "photo_collage11.jpg").getWidth());

        click(R.id.saveBtn);
        assertTrue(new File(dir + "photo_collage12.jpg").isFile());
        activity.onBackPressed();
        // After a save, back finishes at once without a prompt.
        assertTrue(activity.isFinishing());
    }
}
