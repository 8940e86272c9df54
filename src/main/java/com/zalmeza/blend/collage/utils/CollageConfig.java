/*
 * Static, process-wide settings and resource tables: the chosen layout values are written by one
 * screen and read by another, and each array is indexed by a gallery position. loadBitmap decodes
 * the file at full size with no sampling options.
 */
package com.zalmeza.blend.collage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmeza.blend.collage.R;

/**
 * The layout picked in the layout chooser, and the drawables the galleries offer; a gallery
 * position indexes these arrays directly.
 */
public class CollageConfig {

    /** Two- and three-image layouts (CollageType2Activity). */
    public static int gridType, gridIndex;
    /** Layouts of MasterActivity. */
    public static int layoutGroup, layoutPosition;

    /**
     * Order matters: gallery position i shows and applies backgrounds[i], so reordering changes
     * which drawable each position gives; the same holds for the arrays below.
     */
    public static int[] backgrounds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8};
    public static int[] gradients = {R.drawable.gradient_1, R.drawable.gradient_2,
            R.drawable.gradient_3, R.drawable.gradient_4, R.drawable.gradient_5, R.drawable.gradient_6};
    public static int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7,
            R.drawable.sticker_8};
    public static int[] shapeResources = {R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3,
            R.drawable.shape_4, R.drawable.shape_5, R.drawable.shape_6};

    /** Decodes the image file at path; null if it cannot. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
