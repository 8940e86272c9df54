package com.zalmeza.blend.collage.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Burnt, warm orange tones with brown-edged corners. */
public class FilterToaster extends GPUImageFilterGroup {
    public FilterToaster(Context context) {
        addFilter(new CurveFilter(new int[]{0, 10, 128, 140, 255, 245},
                new int[]{0, 40, 128, 170, 255, 255},
                new int[]{0, 10, 128, 120, 255, 230},
                new int[]{0, 0, 128, 95, 255, 200}));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.25f, 0.1f, 0f}, 0.3f, 0.8f));
    }
}
