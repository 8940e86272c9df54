package com.zalmeza.blend.collage.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Saturated, contrasty toy-camera look with dark corners. */
public class FilterLomo extends GPUImageFilterGroup {
    public FilterLomo(Context context) {
        addFilter(new CurveFilter(new int[]{0, 0, 64, 35, 192, 225, 255, 255},
                new int[]{0, 0, 64, 56, 192, 200, 255, 255},
                new int[]{0, 0, 64, 56, 192, 200, 255, 255},
                new int[]{0, 10, 128, 120, 255, 240}));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.25f, 0.7f));
    }
}
