/*
 * Checks the filter gallery that three screens share. The first test reaches each screen's nested
 * FilterFactory by reflection, reads its List field of filter types, and requires createFilter to
 * build exactly GALLERY[i] at each position i. The second test builds the 17 named filters and
 * reads their tone curves through private GPUImageToneCurveFilter fields. Each filter's signature
 * is its sampled curve plus the class names of its other stages, and every signature must be
 * unique and must differ from a flat curve. Selected filters are then checked by index for a
 * grayscale first stage, a final vignette stage, or warm or cool mid-tones.
 */
package com.zalmeza.blend.collage.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalmeza.blend.collage.CollageType2Activity;
import com.zalmeza.blend.collage.ImageEdit;
import com.zalmeza.blend.collage.MasterActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NamedFiltersTest {
    /**
     * Expected class at each gallery position, in the order the factories' type lists must follow.
     * The first 17 are the named filters that take a Context; the rest are plain GPUImage filters.
     */
    private static final Class<?>[] GALLERY = {Filter1977.class, FilterAmaro.class, FilterBrannan.class,
            FilterEarlybird.class, FilterHefe.class, FilterHudson.class, FilterInkwell.class, FilterLomo.class,
            FilterLordKelvin.class, FilterNashville.class, FilterRise.class, FilterSierra.class, FilterSutro.class,
            FilterToaster.class, FilterValencia.class, FilterWalden.class, FilterXProII.class,
            GPUImageContrastFilter.class, GPUImageBrightnessFilter.class, GPUImageSepiaFilter.class,
            GPUImageVignetteFilter.class, GPUImageToneCurveFilter.class, GPUImageLookupFilter.class};

    @Test
    public void everyScreenFactoryBuildsTheFilterOfEachGalleryPosition() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{MasterActivity.class, CollageType2Activity.class, ImageEdit.class}) {
            Activity activity = Robolectric.buildActivity(screen).get();
            Class<?> factoryClass = Class.forName(screen.getName() + "$FilterFactory");
            // The first declared constructor is called with the activity as its only argument.
            Constructor<?> constructor = factoryClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Object factory = constructor.newInstance(activity);
            List<?> types = null;
            // If several List fields exist, the last one found wins, so this relies on the factory
            // having exactly one.
            for (Field field : factoryClass.getDeclaredFields()) {
                if (field.getType() == List.class) {
                    field.setAccessible(true);
                    types = (List<?>) field.get(factory);
                }
            }
            Method create = null;
            // If no createFilter method exists, create stays null and setAccessible below throws a
            // NullPointerException.
            for (Method method : factoryClass.getDeclaredMethods()) {
                if (method.getName().equals("createFilter")) {
                    create = method;
                }
            }
            create.setAccessible(true);
            assertEquals(screen.getSimpleName(), GALLERY.length, types.size());
            for (int i = 0; i < GALLERY.length; i++) {
                assertEquals(screen.getSimpleName() + " position " + i, GALLERY[i],
                        create.invoke(factory, types.get(i)).getClass());
            }
        }
    }

    @Test
    public void eachNamedFilterCarriesItsOwnTone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> tones = new HashSet<>();
        // Seeding the set with the signature of four straight curves makes the add below fail for
        // any filter that is a lone curve leaving every level unchanged.
        tones.add(levels(new CurveFilter(CurveFilter.STRAIGHT, CurveFilter.STRAIGHT, CurveFilter.STRAIGHT, CurveFilter.STRAIGHT)));
        GPUImageFilter[] made = new GPUImageFilter[17];
        int[][] mid = new int[17][3];
        // Only the first 17 gallery entries, the named filters, are built here, each through its
        // Context constructor.
        for (int i = 0; i < 17; i++) {
            made[i] = (GPUImageFilter) GALLERY[i].getConstructor(Context.class).newInstance(context);
            GPUImageFilter curve = made[i];
            String tone = "";
            // For a group, the tone-curve stage is taken out for sampling, and every other stage's
            // class name joins the signature. Two filters with equal curves but different stages
            // therefore still differ. If a group held several curves, the last one would be used.
            if (curve instanceof GPUImageFilterGroup) {
                for (GPUImageFilter part : ((GPUImageFilterGroup) made[i]).getFilters()) {
                    if (part instanceof GPUImageToneCurveFilter) {
                        curve = part;
                    } else {
                        tone += part.getClass().getSimpleName();
                    }
                }
            }
            // Distinct from the straight curve and from every other named filter.
            assertTrue(GALLERY[i].getSimpleName(), tones.add(tone + levels(curve)));
            for (int c = 0; c < 3; c++) {
                // The level at input 128 for each channel is kept for the colour checks below.
                mid[i][c] = level(curve, c, 128);
            }
        }
        // Inkwell turns colour to grey first, and its curve keeps grey grey.
        assertTrue(((GPUImageFilterGroup) made[6]).getFilters().get(0) instanceof GPUImageGrayscaleFilter);
        // Equal red, green and blue levels at 128 mean a grey input stays grey after the curve.
        assertTrue(mid[6][0] == mid[6][1] && mid[6][1] == mid[6][2]);
        // Indices 7, 12, 13 and 16 are Lomo, Sutro, Toaster and XProII, and each group must end
        // with a vignette.
        for (int dark : new int[]{7, 12, 13, 16}) {
            List<GPUImageFilter> parts = ((GPUImageFilterGroup) made[dark]).getFilters();
            assertTrue(GALLERY[dark].getSimpleName(), parts.get(parts.size() - 1) instanceof GPUImageVignetteFilter);
        }
        // Earlybird, Hefe, LordKelvin, Rise, Toaster and Valencia must lift red above blue by more
        // than 15 levels at input 128.
        for (int warm : new int[]{3, 4, 8, 10, 13, 14}) {
            assertTrue(GALLERY[warm].getSimpleName(), mid[warm][0] > mid[warm][2] + 15);
        }
        assertTrue("Hudson is cool", mid[5][2] > mid[5][0] + 15);
    }

    /**
     * The signature samples each channel at inputs 0, 32, ... 224, which is eight levels per
     * channel and 24 in all.
     */
    private static String levels(GPUImageFilter curve) throws Exception {
        String levels = "";
        for (int c = 0; c < 3; c++) {
            for (int x = 0; x < 256; x += 32) {
                levels += " " + level(curve, c, x);
            }
        }
        return levels;
    }

    /** The level the curve texture gives channel c (0 red, 1 green, 2 blue) for input x. */
    private static int level(GPUImageFilter curve, int c, int x) throws Exception {
        // Starts from x and adds the composite curve's entry and then the channel's entry at index
        // x, treating each list entry as an offset from the input. The sum is clamped to 0..255
        // and rounded; for example, x 128 with offsets 10 and 5 gives 143.
        float level = x;
        for (String name : new String[]{"mRgbCompositeCurve", new String[]{"mRedCurve", "mGreenCurve", "mBlueCurve"}[c]}) {
            Field field = GPUImageToneCurveFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            level += ((List<Float>) field.get(curve)).get(x);
        }
        return Math.round(Math.max(0, Math.min(255, level)));
    }
}
