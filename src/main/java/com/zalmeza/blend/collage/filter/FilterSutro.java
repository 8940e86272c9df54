package com.zalmeza.blend.collage.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Dark and moody: muted colours leaning to purple-brown, with dark corners. */
public class FilterSutro extends GPUImageFilterGroup {
    public FilterSutro(Context context) {
        addFilter(new GPUImageSaturationFilter(0.6f));
        addFilter(new CurveFilter(new int[]{0, 0, 128, 105, 255, 225},
                new int[]{0, 10, 128, 135, 255, 240},
                new int[]{0, 0, 128, 115, 255, 230},
                new int[]{0, 15, 128, 130, 255, 235}));
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.1f, 0.05f, 0.1f}, 0.3f, 0.75f));
    }
}
