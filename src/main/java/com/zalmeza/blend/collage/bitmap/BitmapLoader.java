package com.zalmeza.blend.collage.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes images from a content:// or file:// Uri, or from a plain file path parsed as a Uri.
 */
public class BitmapLoader {

    /**
     * Decodes the image sampled down by a power of two, keeping both sides at least reqWidth x
     * reqHeight where the image allows. Returns null if the image cannot be read or decoded.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth
                && options.outHeight / (sample * 2) >= reqHeight)
            sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            String scheme = uri.getScheme();
            if (scheme == null)
                in = new FileInputStream(uri.toString());
            else if (scheme.equals("file"))
                in = new FileInputStream(uri.getPath());
            else
                in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
