/*
 * Checks the share screen. A 40 x 30 blue image is saved where the collage save puts it, and the
 * screen is started with its path in mImageUri. The test verifies that the image view shows that
 * bitmap. It also verifies that the share button opens a chooser around a JPEG ACTION_SEND whose
 * stream is a content URI with read permission granted, readable through the content resolver at
 * the file's full length.
 */
package com.zalmeza.blend.collage;

import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsSavedImageAndSharesItAsContentUri() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(Environment.getExternalStorageDirectory() + "/Blend Collage/photo_collage11.jpg");
        // mkdirs creates the app folder so that the image write can succeed.
        saved.getParentFile().mkdirs();
        TestHost.writeImage(saved, Color.BLUE, 40, 30);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("mImageUri", saved.getPath())).setup().get();
        ImageView image = activity.findViewById(R.id.shareImage);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The grant flag lets the receiving app read the content URI without holding a storage
        // permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (AssetFileDescriptor fd = activity.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            // Matching lengths show that the URI resolves to the saved file itself.
            assertEquals(saved.length(), fd.getLength());
        }
    }
}
