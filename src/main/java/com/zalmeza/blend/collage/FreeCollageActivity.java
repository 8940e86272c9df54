package com.zalmeza.blend.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.photosortr.PhotoSortrView;
import com.zalmeza.blend.collage.sticker.BitmapPhotoItem;
import com.zalmeza.blend.collage.sticker.PhotoItem;
import com.zalmeza.blend.collage.text.TextActivity;
import com.zalmeza.blend.collage.utils.CollageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Free-form collage screen: pictures and stickers are placed on photoSorter over a selectable
 * background, and the whole collageLayout is saved as one JPEG.
 */
public class FreeCollageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Set in onCreate and cleared only by the Yes button of the exit dialog; getInstance returns
     * null before the first onCreate.
     */
    private static FreeCollageActivity instance;
    /**
     * Request codes matched in onActivityResult: REQUEST_PICK_IMAGE for the image picker started
     * from addImageBtn, REQUEST_EDIT_IMAGE for the ImageEdit result.
     */
    private static final int REQUEST_PICK_IMAGE = 1, REQUEST_EDIT_IMAGE = 7;
    private Gallery gallery;
    private RelativeLayout collageLayout;
    private AdView adView;
    private AdHelper adHelper;
    /**
     * Becomes true on the first save and is never reset; after that, back leaves without the exit
     * prompt.
     */
    private boolean saved;
    /**
     * Scratch file reused for every pick and every save; in internal app files if the temp
     * directory cannot be created.
     */
    private File tempFile;
    /**
     * 6 means the gallery lists backgrounds and 5 means stickers. It must match the code passed to
     * FilterAdapter, or taps index the wrong array.
     */
    private int galleryMode;
    public boolean overlayEnabled = false;
    private PhotoSortrView photoSorter;
    private ArrayList<PhotoItem> images;

    public static FreeCollageActivity getInstance() {
        return instance;
    }

    /**
     * Overwrites destFile with sourceFile's bytes, 1 KB at a time; FileOutputStream truncates any
     * existing content.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream input = new FileInputStream(sourceFile);
             OutputStream output = new FileOutputStream(destFile)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
        }
    }

    /**
     * Copies until read returns -1; the caller opens and closes both streams.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Resolves tempFile to <external>/<app name>/temp/temp_img.jpg when external storage is
     * mounted and that folder can be made, else to temp_img.jpg in internal app files. The crop
     * screen uses temp.jpg in the same folder, so the two never overwrite each other.
     */
    private void createTempFile() {
        String sd = Environment.getExternalStorageDirectory().toString();
        File dir = new File(sd + "/" + getString(R.string.app_name) + "/temp");
        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdirs();
        }
        String state = Environment.getExternalStorageState();

        if (success && Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media

            tempFile = new File(dir + "/", "temp_img.jpg");

        } else {
            // Load another directory, probably local memory
            tempFile = new File(getFilesDir(), "temp_img.jpg");

        }

        // Creation failure is only logged; FileOutputStream creates the file on its first
        // write anyway.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders collageLayout into tempFile as JPEG at quality 90, then copies it to a numbered file
     * in the app folder. It registers that copy with the media scanner and opens ShareActivity
     * with it.
     */
    private void saveCollage() {
        // The drawing cache supplies the bitmap; it is switched off again once the layout has been
        // resized below.
        collageLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = collageLayout.getDrawingCache(true);
        try {
            FileOutputStream fout = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            collageLayout.setDrawingCacheEnabled(false);
            Toast.makeText(this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // A persisted counter numbers the output files, so each save lands in a new file. Starting
        // from 0, the first save writes photo_collage11.jpg, the third photo_collage13.jpg and the
        // tenth photo_collage110.jpg.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int count = prefs.getInt("count", 0);
        SharedPreferences.Editor editor = prefs.edit();
        count = count + 1;
        editor.putInt("count", count);
        editor.apply();

        // code for storing image in our own folder
        File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!sdImageMainDirectory.exists()) {
            sdImageMainDirectory.mkdirs();
        }
        File outputFile = null;
        String state = Environment.getExternalStorageState();
        // Without mounted storage or the app folder the name is always photo_collage1, with no
        // counter or extension, so each save replaces the last.
        if (sdImageMainDirectory.isDirectory() && Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            outputFile = new File(sdImageMainDirectory + "/photo_collage1" + count + ".jpg");
        } else {
            // Load another directory, probably local memory
            outputFile = new File(getFilesDir(), "photo_collage1");
        }

        // tempFile holds the JPEG just written, so this copy must come after the compress call.
        try {
            copyFile(tempFile, outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            collageLayout.setDrawingCacheEnabled(false);
            Toast.makeText(this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // Pins the layout to the rendered bitmap's size and centres it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        collageLayout.setLayoutParams(params);
        collageLayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, "Saved to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        // save to photos
        try {
            // Makes the new file visible to gallery apps; nothing is done when the scan completes.
            // Any exception here or from the broadcast is only logged, so the share step still
            // runs.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{outputFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (saved) {
            Intent intent = new Intent(this, ShareActivity.class);
            // The share screen gets the saved copy's path, not tempFile, which the next save
            // overwrites.
            intent.putExtra("mImageUri", outputFile.getAbsolutePath());
            startActivity(intent);
        } else
            Toast.makeText(this, "Please Save Your Work First !", Toast.LENGTH_LONG).show();
    }

    /**
     * Restores the normal artwork on the four tool buttons; callers then set one to its hover
     * image to mark the active tool.
     */
    private void resetButtonBackgrounds() {
        findViewById(R.id.backgroundBtn).setBackgroundResource(R.mipmap.btn_bg);
        findViewById(R.id.addImageBtn).setBackgroundResource(R.mipmap.btn_select_image);
        findViewById(R.id.stickerBtn).setBackgroundResource(R.mipmap.btn_sticker);
        findViewById(R.id.textBtn).setBackgroundResource(R.mipmap.btn_master_text);

    }


    /**
     * Gives ImageEdit the path of tempFile, into which the picked image was just copied. The
     * edited path comes back under "imageUri" with REQUEST_EDIT_IMAGE.
     */
    private void openImageEditor() {
        Intent editIntent = new Intent(this, ImageEdit.class);
        editIntent.putExtra("imageUri", tempFile.getPath());
        startActivityForResult(editIntent, REQUEST_EDIT_IMAGE);

    }

    /**
     * Only Yes clears the static instance and finishes; No and cancel leave the screen as it is.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to Exit?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        instance = null;
                        FreeCollageActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Appends to images, hands the whole list to photoSorter again, then redraws.
     */
    public void addBitmapSticker(Bitmap sticker) {

        images.add(new BitmapPhotoItem(sticker));
        photoSorter.loadImages(getInstance(), images);
        photoSorter.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE: {
                    // if an image was picked

                    try {
                        // The picked content URI is copied into tempFile so the editor receives a
                        // plain file path. Any failure, including null data, is logged and the
                        // editor is not opened.
                        InputStream is = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fout = new FileOutputStream(tempFile);
                        copyStream(is, fout);
                        fout.close();
                        if (is != null)
                            is.close();
                        openImageEditor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }


                case REQUEST_EDIT_IMAGE: {
                    // if edit save button is pressed
                    String imagePath = data.getStringExtra("imageUri");
                    addBitmapSticker(CollageConfig.loadBitmap(imagePath));

                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If a gallery is open, back closes it. After a save, back leaves directly; otherwise the
        // exit dialog asks first.
        if (gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.GONE);
            resetButtonBackgrounds();
        } else if (saved) {
            this.finish();
            super.onBackPressed();
        } else
            confirmExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backgroundBtn: {
                resetButtonBackgrounds();
                findViewById(R.id.backgroundBtn).setBackgroundResource(R.mipmap.btn_bg_hover);
                // The slide-up runs only when the gallery was hidden, so switching between
                // backgrounds and stickers just swaps the adapter.
                if (gallery.getVisibility() == View.GONE) {
                    //animation
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    gallery.setVisibility(View.VISIBLE);
                    gallery.startAnimation(anim);
                }
                gallery.setAdapter(new FilterAdapter(this, 6));
                gallery.setOnItemClickListener(this);
                galleryMode = 6;
            }
            break;
            case R.id.stickerBtn: {
                resetButtonBackgrounds();
                findViewById(R.id.stickerBtn).setBackgroundResource(R.mipmap.btn_sticker_hover);
                if (gallery.getVisibility() == View.GONE) {
                    //animation
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    gallery.setVisibility(View.VISIBLE);
                    gallery.startAnimation(anim);
                }
                gallery.setAdapter(new FilterAdapter(this, 5));
                gallery.setOnItemClickListener(this);
                galleryMode = 5;
                overlayEnabled = true;
            }
            break;
            case R.id.textBtn: {
                resetButtonBackgrounds();
                findViewById(R.id.textBtn).setBackgroundResource(R.mipmap.btn_master_text_hover);
                startActivity(new Intent(this, TextActivity.class));
                overlayEnabled = true;
            }
            break;
            case R.id.saveBtn: {
                // Set before saveCollage, which checks it before opening the share screen.
                saved = true;
                saveCollage();
                adHelper.showAd();
            }
            break;
            case R.id.addImageBtn: {
                resetButtonBackgrounds();
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The result returns as REQUEST_PICK_IMAGE; the gallery is hidden so it is not
                // left open behind the picker.
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                if (gallery.getVisibility() == View.VISIBLE)
                    gallery.setVisibility(View.GONE);
                findViewById(R.id.addImageBtn).setBackgroundResource(R.mipmap.btn_select_image_hover);
            }
            break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_collage_activity);
        instance = this;
        // tempFile must exist before any pick or save reaches onActivityResult or saveCollage.
        createTempFile();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adHelper = new AdHelper(this);
        collageLayout = findViewById(R.id.mlayout);
        gallery = findViewById(R.id.common_gallery);
        findViewById(R.id.backgroundBtn).setOnClickListener(this);
        findViewById(R.id.stickerBtn).setOnClickListener(this);
        findViewById(R.id.textBtn).setOnClickListener(this);
        findViewById(R.id.addImageBtn).setOnClickListener(this);
        findViewById(R.id.filterBtn).setVisibility(View.GONE);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        images = new ArrayList<PhotoItem>();
        photoSorter = findViewById(R.id.photoSorter);
        photoSorter.setVisibility(View.VISIBLE);
        overlayEnabled = true;

    }

    @Override
    protected void onDestroy() {

        // deleteOnExit only schedules deletion for when the VM exits; the file stays for now.
        if (tempFile != null && tempFile.exists())
            tempFile.deleteOnExit();
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The position indexes CollageConfig.backgrounds or stickers directly, so the FilterAdapter
        // item order must match those arrays.
        if (galleryMode == 6)
            collageLayout.setBackgroundResource(CollageConfig.backgrounds[position]);
        else if (galleryMode == 5)
            addBitmapSticker(BitmapFactory
                    .decodeResource(getResources(),
                            CollageConfig.stickers[position]));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorter.trackballClicked();
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
            super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the text button's hover image when returning from TextActivity. adHelper is
        // asked to load again if it reports nothing loaded.
        resetButtonBackgrounds();
        if (adView != null)
            adView.resume();
        if (adHelper != null && !adHelper.isLoaded())
            adHelper.loadAd();
    }


}
