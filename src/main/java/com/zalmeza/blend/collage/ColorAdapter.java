package com.zalmeza.blend.collage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmeza.blend.collage.utils.ShapeMasker;

/**
 * Swatches of the border colours; position i is ShapeMasker.borderColors[i].
 */
public class ColorAdapter extends BaseAdapter {

    private final Context context;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return ShapeMasker.borderColors.length;
    }

    public Object getItem(int position) {
        return ShapeMasker.borderColors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView swatch = new ImageView(context);
        swatch.setScaleType(ImageView.ScaleType.FIT_XY);
        swatch.setImageDrawable(new ColorDrawable(
                context.getResources().getColor(ShapeMasker.borderColors[position])));
        // A grey frame keeps white and black swatches visible on any bar.
        swatch.setBackgroundColor(Color.GRAY);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        swatch.setPadding(pad, pad, pad, pad);
        swatch.setLayoutParams(FilterAdapter.itemParams(context, parent));
        return swatch;
    }
}
