/*
 * Keeps the picked photos in one static mutable list, so every reader and writer shares the same
 * instance.
 */
package com.zalmeza.blend.collage.picker;

import com.zalmeza.blend.collage.picker.model.PhotoEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen in the picker, in pick order. Both collage screens load them.
 */
public class PickedImages {
    public static List<PhotoEntry> images = new ArrayList<PhotoEntry>();
}
