/*
 * Robolectric tests of FilterAdapter and ColorAdapter against the static tables they display. They
 * check that each mode's items follow the matching CollageConfig array, that colour swatches show
 * resolved border colours, that filter labels line up with ImageEdit's filter list, and that items
 * lay out inside both Gallery and GridView parents.
 */
package com.zalmeza.blend.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.blend.collage.utils.CollageConfig;
import com.zalmeza.blend.collage.utils.ShapeMasker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void itemsFollowTheArrays() {
        int[][] arrays = {CollageConfig.gradients, CollageConfig.stickers,
                CollageConfig.backgrounds, CollageConfig.shapeResources};
        // Mode numbers pair by position with the arrays above: mode 4 must list gradients, 5
        // stickers, 6 backgrounds and 9 shapeResources.
        int[] modes = {4, 5, 6, 9};
        Gallery gallery = new Gallery(ctx);
        for (int m = 0; m < modes.length; m++) {
            FilterAdapter adapter = new FilterAdapter(ctx, modes[m]);
            assertEquals(arrays[m].length, adapter.getCount());
            for (int i = 0; i < arrays[m].length; i++) {
                ImageView view = (ImageView) adapter.getView(i, null, gallery);
                // Robolectric's shadow reports which resource id the drawable was created from.
                assertEquals(arrays[m][i], shadowOf(view.getDrawable()).getCreatedFromResId());
                assertEquals(arrays[m][i], adapter.getItem(i));
            }
        }
        ColorAdapter colors = new ColorAdapter(ctx);
        assertEquals(ShapeMasker.borderColors.length, colors.getCount());
        for (int i = 0; i < colors.getCount(); i++) {
            ImageView swatch = (ImageView) colors.getView(i, null, gallery);
            // Border colours are resource ids, so the expected value is resolved through the
            // resources before it is compared with the swatch.
            assertEquals(ctx.getResources().getColor(ShapeMasker.borderColors[i]),
                    ((ColorDrawable) swatch.getDrawable()).getColor());
        }
    }

    @Test
    public void filtersFollowTheFactoryOrder() {
        // FilterFactory is an inner class, hence the qualified new on an ImageEdit that has been
        // built but not created.
        List<?> types = Robolectric.buildActivity(ImageEdit.class).get().new FilterFactory().filterTypes;
        FilterAdapter adapter = new FilterAdapter(ctx, 8);
        assertEquals(23, adapter.getCount());
        assertEquals(23, types.size());
        for (int i = 0; i < 23; i++) {
            // Labels are stripped of spaces and hyphens and upper-cased, then must be a suffix of
            // the type's string with underscores removed; for example, the label "A b-c" becomes
            // "ABC".
            String label = ((TextView) adapter.getView(i, null, new GridView(ctx))).getText()
                    .toString().replaceAll("[ -]", "").toUpperCase();
            assertTrue(types.get(i) + " at " + i,
                    types.get(i).toString().replace("_", "").endsWith(label));
        }
    }

    @Test
    public void itemsLayOutInGalleryAndGrid() {
        for (BaseAdapter adapter : new BaseAdapter[] {new FilterAdapter(ctx, 8), new ColorAdapter(ctx)}) {
            for (AdapterView parent : new AdapterView[] {new Gallery(ctx), new GridView(ctx)}) {
                parent.setAdapter(adapter);
                // An exact 400x400 measure followed by layout makes the parent create child views
                // from the adapter without any window.
                int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
                parent.measure(spec, spec);
                parent.layout(0, 0, 400, 400);
                assertTrue(parent.getChildCount() > 0);
            }
        }
    }
}
