package com.zalmeza.blend.collage.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Cross-processed: strong contrast, warm yellow highlights, bluish shadows, dark corners. */
public class FilterXProII extends GPUImageFilterGroup {
    public FilterXProII(Context context) {
        addFilter(new CurveFilter(new int[]{0, 0, 64, 40, 192, 220, 255, 255},
                new int[]{0, 0, 64, 50, 192, 215, 255, 255},
                new int[]{0, 0, 128, 135, 255, 255},
                new int[]{0, 35, 128, 120, 255, 210}));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.35f, 0.8f));
    }
}
