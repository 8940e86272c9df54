/*
 * Supplies a gallery with one sample-text item per font asset. The constructor loads every
 * typeface up front from the app's assets, so getView only looks up typefaces[position] and never
 * touches the asset manager. getItem returns the asset path and getItemId the position, so a
 * selection maps straight back to fontFamilies.
 */
package com.zalmeza.blend.collage.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * Font choices for the text screen's gallery; each item shows a sample in its font. Position i
 * is the asset fontFamilies[i].
 */
public class FontAdapter extends BaseAdapter {
    static String[] fontFamilies = {
            "fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSansCondensed.ttf", "fonts/DejaVuSerifCondensed.ttf", "fonts/DejaVuSans-ExtraLight.ttf"
    };
    private final Context context;
    /**
     * Parallel to fontFamilies: typefaces[i] is the font loaded from fontFamilies[i], sized once
     * from that array's length.
     */
    private final Typeface[] typefaces = new Typeface[fontFamilies.length];

    public FontAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < fontFamilies.length; i++)
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), fontFamilies[i]);
    }

    public int getCount() {
        return fontFamilies.length;
    }

    public Object getItem(int position) {
        return fontFamilies[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView, otherwise builds one; every
        // property is set again below, so a reused view never keeps another item's font.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setPadding(16, 8, 16, 8);
        view.setTextSize(20f);
        view.setTextColor(Color.WHITE);
        view.setTypeface(typefaces[position]);
        view.setText("Abc");
        return view;
    }
}
