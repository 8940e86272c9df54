package com.zalmeza.blend.collage.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zalmeza.blend.collage.R;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;
import com.zalmeza.blend.collage.picker.model.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's photos by folder and collects the number of photos the chosen layout needs.
 * Done stores them in PickedImages and starts the collage screen given in EXTRA_TARGET.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_COUNT = "count", EXTRA_TARGET = "target";

    private static ImagePickerActivity instance;

    public List<PhotoEntry> selectedImages = new ArrayList<PhotoEntry>();

    private final List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
    /** The folder whose photos are shown, or null while the folders are shown. */
    private PhotoFolder openFolder;
    private int count;
    private Class<?> target;
    private GridView grid;
    private ImagePreviewAdapter previewAdapter;
    private RequestManager glide;

    public static ImagePickerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_image_picker);
        count = getIntent().getIntExtra(EXTRA_COUNT, 0);
        target = (Class<?>) getIntent().getSerializableExtra(EXTRA_TARGET);

        glide = Glide.with(this);
        previewAdapter = new ImagePreviewAdapter(this, glide);
        previewAdapter.setItems(selectedImages);
        ((Gallery) findViewById(R.id.pickerPreview)).setAdapter(previewAdapter);

        grid = findViewById(R.id.pickerGrid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openFolder == null) {
                    showFolder(folders.get(position));
                } else if (selectedImages.size() < count) {
                    selectedImages.add(openFolder.getEntries().get(position));
                    previewAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ImagePickerActivity.this, "You can pick only " + count + " photos",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.pickerDoneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.size() < count) {
                    Toast.makeText(ImagePickerActivity.this, "Pick " + count + " photos",
                            Toast.LENGTH_SHORT).show();
                } else {
                    PickedImages.images = new ArrayList<PhotoEntry>(selectedImages);
                    startActivity(new Intent(ImagePickerActivity.this, target));
                }
            }
        });
        loadFolders();
        showFolder(null);
    }

    /**
     * Groups the device's photos, newest first, into folders by bucket. A null or empty cursor
     * leaves no folders.
     */
    private void loadFolders() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null)
            return;
        Map<String, PhotoFolder> byBucket = new LinkedHashMap<String, PhotoFolder>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            String bucket = cursor.getString(2);
            PhotoFolder folder = byBucket.get(bucket);
            if (folder == null) {
                folder = new PhotoFolder();
                folder.setKey(bucket);
                folder.setLabel(cursor.getString(3));
                folder.setPath(new File(path).getParent());
                folder.setTimestamp(cursor.getLong(4));
                byBucket.put(bucket, folder);
            }
            folder.addEntry(cursor.getInt(0), path);
        }
        cursor.close();
        folders.addAll(byBucket.values());
    }

    private void showFolder(PhotoFolder folder) {
        openFolder = folder;
        grid.setAdapter(new GridAdapter());
    }

    @Override
    public void onBackPressed() {
        if (openFolder != null)
            showFolder(null);
        else
            super.onBackPressed();
    }

    /**
     * Shows the folders as labels, or the open folder's photos as thumbnails.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return openFolder == null ? folders.size() : openFolder.getEntries().size();
        }

        @Override
        public Object getItem(int position) {
            return openFolder == null ? folders.get(position) : openFolder.getEntries().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (openFolder == null) {
                TextView label = (TextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_text_cell, parent, false));
                PhotoFolder folder = folders.get(position);
                label.setText(folder.getLabel() + " (" + folder.getEntries().size() + ")");
                return label;
            }
            ImageView photo = (ImageView) convertView;
            if (photo == null) {
                photo = new ImageView(ImagePickerActivity.this);
                photo.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().widthPixels / 3));
            }
            glide.load("file://" + openFolder.getEntries().get(position).getPath())
                    .centerCrop().placeholder(R.mipmap.default_img).into(photo);
            return photo;
        }
    }
}
