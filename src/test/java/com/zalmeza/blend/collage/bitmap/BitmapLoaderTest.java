/*
 * Checks two bitmap helpers under Robolectric's native graphics. BitmapLoader.decodeSampledBitmap
 * must decode one 1600x1200 JPEG, written to a temp file, the same way whether the file is reached
 * by a bare path, a file URI or a registered content URI, and it must return null for a path that
 * does not exist. BitmapScaler.scaleBitmap in FIT mode must resize a bitmap to fit inside a box
 * with its aspect ratio kept, growing it as well as shrinking it, and must return null for a null
 * bitmap.
 */
package com.zalmeza.blend.collage.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void decodesSampledFromPathFileAndContentUris() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri content = Uri.parse("content://photos/1");
        // Each request gets a new FileInputStream, so every open of the content URI reads the file
        // from its start. The checked IOException is wrapped because the supplier lambda cannot
        // throw it.
        shadowOf(ctx.getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // 300x300 asked: sample 4 keeps both sides >= 300, 8 would not.
        for (Uri uri : new Uri[] {Uri.parse(file.getPath()), Uri.fromFile(file), content}) {
            Bitmap bitmap = BitmapLoader.decodeSampledBitmap(ctx, uri, 300, 300);
            // The URI string is the failure message, so a mismatch shows which of the three URI
            // forms went wrong.
            assertEquals(uri.toString(), 400, bitmap.getWidth());
            assertEquals(300, bitmap.getHeight());
        }
        assertNull(BitmapLoader.decodeSampledBitmap(ctx, Uri.parse("/no/such/file.jpg"), 300, 300));
    }

    @Test
    public void fitKeepsAspectInsideBox() {
        Bitmap landscape = BitmapScaler.scaleBitmap(Bitmap.createBitmap(400, 300,
                Bitmap.Config.ARGB_8888), 200, 200, BitmapScaler.ScaleMode.FIT);
        assertEquals(200, landscape.getWidth());
        // The factor is the smaller of 200/400 and 200/300, which is 0.5, so 400x300 becomes
        // 200x150.
        assertEquals(150, landscape.getHeight());
        Bitmap portrait = BitmapScaler.scaleBitmap(Bitmap.createBitmap(300, 400,
                Bitmap.Config.ARGB_8888), 1000, 800, BitmapScaler.ScaleMode.FIT);
        // The factor is the smaller of 1000/300 (about 3.33) and 800/400 (2), so 300x400 grows to
        // 600x800: FIT also scales up.
        assertEquals(600, portrait.getWidth());
        assertEquals(800, portrait.getHeight());
        assertNull(BitmapScaler.scaleBitmap(null, 200, 200, BitmapScaler.ScaleMode.FIT));
    }
}
