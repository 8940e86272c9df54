package com.zalmeza.blend.collage.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zalmeza.blend.collage.CollageType2Activity;
import com.zalmeza.blend.collage.MasterActivity;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.picker.ImagePickerActivity;
import com.zalmeza.blend.collage.utils.CollageConfig;

/**
 * Layout chooser. Pages 0–3 hold MasterActivity's layout groups 1–4, pages 4 and 5 hold
 * CollageType2Activity's grid types 6 and 7. A tap stores the layout in CollageConfig and opens
 * the picker for that layout's number of photos.
 */
public class ViewPagerStyle1Activity extends Activity {
    /** Number of layouts on each page. */
    private static final int[] PAGE_SIZES = {16, 16, 16, 11, 12, 8};

    /**
     * Photo slots of the layout at the given page and position; these must match the slots of
     * the layouts MasterActivity and CollageType2Activity load.
     */
    static int photoCount(int page, int position) {
        switch (page) {
            case 0:
                return position < 6 ? 2 : position < 14 ? 3 : 4;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return position < 4 ? 5 : position < 10 ? 6 : 9;
            case 4:
                return 2;
            default:
                return position < 4 ? 2 : 3;
        }
    }

    private void chooseLayout(int page, int position) {
        Class<?> target;
        if (page < 4) {
            CollageConfig.layoutGroup = page + 1;
            CollageConfig.layoutPosition = position;
            target = MasterActivity.class;
        } else {
            CollageConfig.gridType = page + 2;
            CollageConfig.gridIndex = position;
            target = CollageType2Activity.class;
        }
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_COUNT, photoCount(page, position));
        intent.putExtra(ImagePickerActivity.EXTRA_TARGET, target);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_pager);
        ViewPager pager = findViewById(R.id.layoutPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_SIZES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int page) {
                String[] labels = new String[PAGE_SIZES[page]];
                for (int i = 0; i < labels.length; i++)
                    labels[i] = "Layout " + (i + 1) + "\n" + photoCount(page, i) + " photos";
                GridView grid = new GridView(ViewPagerStyle1Activity.this);
                grid.setNumColumns(3);
                grid.setAdapter(new ArrayAdapter<String>(ViewPagerStyle1Activity.this,
                        R.layout.item_text_cell, labels));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        chooseLayout(page, position);
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
