package com.zalmeza.blend.collage.bitmap;

import android.graphics.Bitmap;

public class BitmapScaler {

    public enum ScaleMode {
        /** The whole bitmap inside the box, aspect ratio kept. */
        FIT
    }

    /** Scales bitmap to fit inside width x height, keeping its aspect ratio; null gives null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleMode mode) {
        if (bitmap == null)
            return null;
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
