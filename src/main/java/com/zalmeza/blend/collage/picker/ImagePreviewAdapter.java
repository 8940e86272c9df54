/*
 * Shows the chosen photos as a list of previews, each with a button that takes that photo out of
 * the picker's selection. A list view asks getView for a row. The first time, a row is inflated
 * and a ViewHolder is stored in its tag. Recycled rows reuse that holder. Each bind loads the
 * entry's file path through Glide as a centre-cropped image with a placeholder. Items come from
 * setItems, which only swaps the list reference, so callers must call notifyDataSetChanged
 * themselves.
 */
package com.zalmeza.blend.collage.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final RequestManager imageLoader;
    private List<PhotoEntry> items = new ArrayList<PhotoEntry>();

    public ImagePreviewAdapter(Context context, RequestManager imageLoader) {

        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public PhotoEntry getItemAt(int position) {

        return items.get(position);
    }

    public void setItems(List<PhotoEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The id is the entry's hashCode, which PhotoEntry defines as its index. For example, an entry
     * built with index 7 gets id 7 whatever its path.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picker_item_preview_image, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.bind(items.get(position));
        // The listener is set again on every bind, so a recycled row removes its current position
        // and not the one it first showed. The refresh shows the removal only if items is the same
        // list as the activity's selectedImages.
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerActivity.getInstance().selectedImages.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {

        public final ImageView photoView;
        public final ImageButton cancelButton;

        public ViewHolder(View view) {
            photoView = view.findViewById(R.id.previewPhotoView);
            cancelButton = view.findViewById(R.id._pickerbtnCancel);
        }

        public void bind(PhotoEntry entry) {
            imageLoader.load("file://" + entry.getPath()).centerCrop().placeholder(R.mipmap.default_img)
                    .thumbnail(0.3f).into(photoView);
        }
    }
}
