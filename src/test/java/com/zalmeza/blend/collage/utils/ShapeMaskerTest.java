package com.zalmeza.blend.collage.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalmeza.blend.collage.ImageEdit;
import com.zalmeza.blend.collage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeMaskerTest {

    /** 300x200: green 50-pixel strips left and right of a blue centre square. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    /** The editor loads a path, circles it in a white ring; a colour pick recolours the ring. */
    @Test
    public void imageEditCirclesAndRecolours() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        File file = new File(app.getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageEdit edit = Robolectric.buildActivity(ImageEdit.class,
                new Intent().putExtra("imageUri", file.getPath())).setup().get();
        ImageView image = edit.findViewById(R.id.image);
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        edit.findViewById(R.id.circleBtn).performClick();
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int size = shown.getWidth();
        assertEquals(size, shown.getHeight());
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.BLUE, shown.getPixel(size / 2, size / 2));
        assertEquals(Color.WHITE, shown.getPixel(size / 2, 3));
        ((Gallery) edit.findViewById(R.id.commonGallery)).performItemClick(null, 2, 2);
        shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(app.getResources().getColor(R.color.border_red), shown.getPixel(size / 2, 3));
    }

    @Test
    public void circleAndSquareCropTheCentreWithBorder() {
        Bitmap circle = ShapeMasker.getCircleBitmap(photo(), Color.RED);
        assertEquals(200, circle.getWidth());
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.BLUE, circle.getPixel(100, 100));
        assertEquals(Color.RED, circle.getPixel(100, 3));
        assertEquals(Color.BLUE, ShapeMasker.getCircleBitmap(photo(), Color.TRANSPARENT).getPixel(100, 3));

        Bitmap square = ShapeMasker.getSquareBitmap(photo(), Color.RED);
        assertEquals(Color.RED, square.getPixel(2, 100));
        assertEquals(Color.BLUE, square.getPixel(100, 100));
        Bitmap plain = ShapeMasker.getSquareBitmap(photo(), Color.TRANSPARENT);
        assertEquals(Color.BLUE, plain.getPixel(0, 0));
        assertEquals(Color.BLUE, plain.getPixel(199, 100));
    }

    @Test
    public void roundedAndMaskKeepOnlyTheShape() {
        Bitmap rounded = ShapeMasker.getRoundedBitmap(photo(), 40);
        assertEquals(300, rounded.getWidth());
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, rounded.getPixel(299, 199));
        assertEquals(Color.GREEN, rounded.getPixel(0, 100));
        assertEquals(Color.BLUE, rounded.getPixel(150, 0));

        // Opaque left half, stretched over the photo.
        Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        new Canvas(mask).drawRect(0, 0, 25, 50, new Paint());
        Bitmap masked = ShapeMasker.maskWithShape(photo(), mask);
        assertEquals(300, masked.getWidth());
        assertEquals(Color.GREEN, masked.getPixel(10, 190));
        assertEquals(Color.BLUE, masked.getPixel(120, 100));
        assertEquals(Color.TRANSPARENT, masked.getPixel(180, 100));
        assertEquals(Color.TRANSPARENT, masked.getPixel(290, 10));
    }
}
