package com.zalmeza.blend.collage.filter;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * A tone curve whose control points are given as x,y pairs on a 0-255 scale, one array for all
 * channels together and one each for red, green and blue.
 */
class CurveFilter extends GPUImageToneCurveFilter {
    static final int[] STRAIGHT = {0, 0, 255, 255};

    CurveFilter(int[] rgb, int[] red, int[] green, int[] blue) {
        setRgbCompositeControlPoints(points(rgb));
        setRedControlPoints(points(red));
        setGreenControlPoints(points(green));
        setBlueControlPoints(points(blue));
    }

    private static PointF[] points(int[] xy) {
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(xy[2 * i] / 255f, xy[2 * i + 1] / 255f);
        }
        return points;
    }
}
