/*
 * Drives the layout chooser. The test builds the activity, instantiates each pager page as a
 * GridView and clicks every cell. Each click must start ImagePickerActivity with the photo count
 * given in COUNTS and the screen to open next, and it must leave the chosen layout in
 * CollageConfig's static fields. Pages 0 to 3 are layout groups 1 to 4 and lead to MasterActivity;
 * pages 4 and 5 are grid types 6 and 7 and lead to CollageType2Activity.
 */
package com.zalmeza.blend.collage.pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zalmeza.blend.collage.CollageType2Activity;
import com.zalmeza.blend.collage.MasterActivity;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.picker.ImagePickerActivity;
import com.zalmeza.blend.collage.utils.CollageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerStyle1ActivityTest {

    /** Photos per layout, one string per page: groups 1-4, then grid types 6 and 7. */
    private static final String[] COUNTS = {"2222223333333344", "4444444444444444",
            "5555555555555555", "55556666669", "222222222222", "22223333"};

    @Test
    public void everyLayoutSetsItsPairAndOpensThePickerForItsPhotoCount() {
        ViewPagerStyle1Activity activity = Robolectric.buildActivity(ViewPagerStyle1Activity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.layoutPager);
        assertEquals(COUNTS.length, pager.getAdapter().getCount());
        for (int page = 0; page < COUNTS.length; page++) {
            // Calling instantiateItem on a throwaway container gives each page's grid directly,
            // without scrolling the pager.
            GridView grid = (GridView) pager.getAdapter().instantiateItem(new FrameLayout(activity), page);
            assertEquals(COUNTS[page].length(), grid.getAdapter().getCount());
            for (int i = 0; i < COUNTS[page].length(); i++) {
                // The view is null, and both position and id are i.
                grid.performItemClick(null, i, i);
                // getNextStartedActivity removes the intent it returns, so each click's intent is
                // checked on its own.
                Intent next = shadowOf(activity).getNextStartedActivity();
                String at = "page " + page + " item " + i;
                assertEquals(at, ImagePickerActivity.class.getName(), next.getComponent().getClassName());
                // Subtracting '0' turns the digit into the expected count; for example, page 3
                // item 10 is '9', which gives 9.
                assertEquals(at, COUNTS[page].charAt(i) - '0', next.getIntExtra(ImagePickerActivity.EXTRA_COUNT, 0));
                if (page < 4) {
                    assertEquals(at, MasterActivity.class, next.getSerializableExtra(ImagePickerActivity.EXTRA_TARGET));
                    // The group is one more than the page index, so page 0 is group 1.
                    assertEquals(at, page + 1, CollageConfig.layoutGroup);
                    assertEquals(at, i, CollageConfig.layoutPosition);
                } else {
                    assertEquals(at, CollageType2Activity.class, next.getSerializableExtra(ImagePickerActivity.EXTRA_TARGET));
                    // The grid type is two more than the page index, so page 4 is type 6 and page
                    // 5 is type 7.
                    assertEquals(at, page + 2, CollageConfig.gridType);
                    assertEquals(at, i, CollageConfig.gridIndex);
                }
            }
        }
    }
}
