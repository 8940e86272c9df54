package com.zalmeza.blend.collage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.blend.collage.utils.CollageConfig;

/**
 * Items of the galleries and the filter grid. mode 4 lists CollageConfig.gradients, 5 stickers,
 * 6 backgrounds, 9 shapeResources and 8 the filters by name; position i is item i of that list.
 */
public class FilterAdapter extends BaseAdapter {

    /** In the order of the screens' FilterFactory lists. */
    static final String[] filterNames = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe",
            "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro",
            "Toaster", "Valencia", "Walden", "X-Pro II", "Contrast", "Brightness", "Sepia",
            "Vignette", "Tone Curve", "Amatorka"};

    private final Context context;
    /** Drawable ids, or null for the filter names. */
    private final int[] images;

    public FilterAdapter(Context context, int mode) {
        this.context = context;
        if (mode == 4)
            images = CollageConfig.gradients;
        else if (mode == 5)
            images = CollageConfig.stickers;
        else if (mode == 6)
            images = CollageConfig.backgrounds;
        else if (mode == 9)
            images = CollageConfig.shapeResources;
        else
            images = null;
    }

    public int getCount() {
        return images != null ? images.length : filterNames.length;
    }

    public Object getItem(int position) {
        return images != null ? (Object) images[position] : filterNames[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (images != null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageResource(images[position]);
            // Light behind the black shapes and the stickers' transparency.
            image.setBackgroundColor(Color.LTGRAY);
            view = image;
        } else {
            TextView text = new TextView(context);
            text.setText(filterNames[position]);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            view = text;
        }
        view.setLayoutParams(itemParams(context, parent));
        return view;
    }

    /** A square item of 72dp; Gallery needs its own LayoutParams, GridView takes AbsListView's. */
    static ViewGroup.LayoutParams itemParams(Context context, ViewGroup parent) {
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        if (parent instanceof Gallery)
            return new Gallery.LayoutParams(size, size);
        return new AbsListView.LayoutParams(size, size);
    }
}
