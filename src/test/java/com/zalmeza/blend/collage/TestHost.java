/*
 * Static helpers the screen tests share. They set the GLES capability that GPUImage checks, write
 * one-colour image files and snapshot what a view draws. They also run a shared check of the save
 * fallback and failure path and build multi-pointer touch events.
 */
package com.zalmeza.blend.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host set-up and small tools the tests share.
 */
public final class TestHost {

    /** The host device reports OpenGL ES 2.0, which new GPUImage(context) asks for. */
    public static void allowGpuImage() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        // The setting goes on the application's ActivityManager shadow, so it holds for activities
        // built later in the same test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** Writes a one-colour w x h image to file and returns its path. */
    public static String writeImage(File file, int color, int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so decoding returns exactly this colour whatever
            // extension the file name has.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The view as it draws now. */
    public static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Presses save on a collage screen whose app folder cannot be made: the copy lands in app
     * files as `name` and the share screen opens on it. With a folder in the copy's place the
     * save fails, says so and opens no share screen.
     */
    public static void assertSaveFallsBackThenReportsFailure(Activity activity, String name) {
        // The expected copy is name inside the activity's files dir, with no extension added.
        File saved = new File(activity.getFilesDir(), name);
        activity.findViewById(R.id.saveBtn).performClick();
        assertEquals(saved.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("mImageUri"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // Replacing the copy with a directory of the same name makes the second save's write fail.
        assertTrue(saved.delete() && saved.mkdir());
        activity.findViewById(R.id.saveBtn).performClick();
        // The failed save starts no screen and reports through a toast that names the folder.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not save to : Blend Collage", ShadowToast.getTextOfLatestToast());
    }

    /** A touch event with one pointer per x,y pair. */
    public static MotionEvent touchEvent(int action, float... xy) {
        // An odd-length xy drops its last value; pointer ids run from 0 in argument order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta and button state 0, x and y precision 1, and device id,
        // edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
