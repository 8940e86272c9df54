package com.zalmeza.blend.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/** Black and white: grey from the luminance, then a little more contrast. */
public class FilterInkwell extends GPUImageFilterGroup {
    public FilterInkwell(Context context) {
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new CurveFilter(new int[]{0, 0, 64, 50, 192, 210, 255, 255},
                CurveFilter.STRAIGHT,
                CurveFilter.STRAIGHT,
                CurveFilter.STRAIGHT));
    }
}
