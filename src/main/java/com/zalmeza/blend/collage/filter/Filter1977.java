package com.zalmeza.blend.collage.filter;

import android.content.Context;

/** Faded rose tones of an old print: lifted blacks, softened whites, red and a little blue raised. */
public class Filter1977 extends CurveFilter {
    public Filter1977(Context context) {
        super(new int[]{0, 40, 128, 140, 255, 230},
                new int[]{0, 20, 128, 150, 255, 255},
                STRAIGHT,
                new int[]{0, 15, 128, 130, 255, 240});
    }
}
