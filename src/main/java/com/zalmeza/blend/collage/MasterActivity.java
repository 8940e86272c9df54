/*
 * Builds and edits a photo collage on one screen. onCreate picks one grid layout from
 * CollageConfig.layoutGroup and layoutPosition, setUpViews binds the image slots that layout has,
 * and LoadImagesTask decodes the picked photos off the main thread and fills the slots in order.
 * Touching a slot records it in selectedIndex, and a long press starts a drag whose drop swaps two
 * slots' drawables. The bottom buttons set mode and load the shared gallery; onItemClick reads
 * mode to add a sticker, set the background, or run a GPUImage filter built by FilterFactory on
 * the selected slot's loaded bitmap. The seek bars change slot padding, corner radius and outer
 * padding, and saving captures the collage view to a temporary JPEG, copies it to a numbered file
 * and opens the share screen.
 */
package com.zalmeza.blend.collage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.filter.Filter1977;
import com.zalmeza.blend.collage.filter.FilterAmaro;
import com.zalmeza.blend.collage.filter.FilterBrannan;
import com.zalmeza.blend.collage.filter.FilterEarlybird;
import com.zalmeza.blend.collage.filter.FilterHefe;
import com.zalmeza.blend.collage.filter.FilterHudson;
import com.zalmeza.blend.collage.filter.FilterInkwell;
import com.zalmeza.blend.collage.filter.FilterLomo;
import com.zalmeza.blend.collage.filter.FilterLordKelvin;
import com.zalmeza.blend.collage.filter.FilterNashville;
import com.zalmeza.blend.collage.filter.FilterRise;
import com.zalmeza.blend.collage.filter.FilterSierra;
import com.zalmeza.blend.collage.filter.FilterSutro;
import com.zalmeza.blend.collage.filter.FilterToaster;
import com.zalmeza.blend.collage.filter.FilterValencia;
import com.zalmeza.blend.collage.filter.FilterWalden;
import com.zalmeza.blend.collage.filter.FilterXProII;
import com.zalmeza.blend.collage.bitmap.BitmapLoader;
import com.zalmeza.blend.collage.picker.PickedImages;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;
import com.zalmeza.blend.collage.photosortr.PhotoSortrView;
import com.zalmeza.blend.collage.sticker.BitmapPhotoItem;
import com.zalmeza.blend.collage.sticker.PhotoItem;
import com.zalmeza.blend.collage.text.TextActivity;
import com.zalmeza.blend.collage.utils.CollageConfig;
import com.zalmeza.blend.collage.utils.CustomLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Acts as its own listener for tool button clicks, slot touches, gallery picks and the three seek
 * bars, so each callback switches on the view or seek bar id to tell the sources apart.
 */
public class MasterActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Returns the activity stored by setUpViews. It is null until onCreate has run, and null again
     * after the exit dialog's Yes or after a back press on a saved collage clears it.
     */
    public static MasterActivity getInstance() {
        return instance;
    }

    /**
     * Static reference to the running activity, set in setUpViews and cleared on the two exit
     * paths; addSticker passes it to the sticker view as the context.
     */
    private static MasterActivity instance;
    /**
     * Scratch JPEG chosen by prepareTempFile. saveCollage writes each capture here first and then
     * copies it to the numbered output file.
     */
    private File tempFile;
    /**
     * Records which tool last loaded the gallery: 5 for stickers, 6 for backgrounds, 8 for
     * filters. It starts at 0, so a gallery pick made before any tool button matches no case in
     * onItemClick.
     */
    private int mode;
    /**
     * Frames around slots 1-9. Only the frames the current layout has are looked up; the rest stay
     * null, which is why the seek bar handler checks each one for null before using it.
     */
    private CustomLayout image1Layout, image2Layout, image3Layout, image4Layout, image5Layout, image6Layout,
            image7Layout, image8Layout, image9Layout;
    /**
     * One GPUImage is reused for every filter pick. onItemClick sets a new filter, renders one
     * bitmap with it, then calls deleteImage.
     */
    private GPUImage gpuImage;
    private FilterFactory filterFactory;
    private AdView adView;
    /**
     * Separate ad helper: the save button calls showAd, and onResume calls loadAd whenever
     * isLoaded reports false.
     */
    private AdHelper adHelper;
    /**
     * Every sticker added so far. addSticker hands the whole list to photoSorter each time, not
     * just the new item.
     */
    private ArrayList<PhotoItem> stickers;
    private PhotoSortrView photoSorter;
    /**
     * mainLayout is the collage frame that saveCollage captures and the layout option button
     * resizes; backgroundLayout is padded by the outer padding seek bar.
     */
    private RelativeLayout mainLayout, backgroundLayout;
    /**
     * Decoded photos for slots 1-9 in pick order. They are filled only by LoadImagesTask and only
     * while still null, so nothing in this class replaces them later.
     */
    private Bitmap image1Bitmap, image2Bitmap, image3Bitmap, image4Bitmap, image5Bitmap, image6Bitmap, image7Bitmap,
            image8Bitmap, image9Bitmap;
    /**
     * Slot views whose ids setUpViews replaces with their slot numbers 1-9, so that onTouch can
     * map a touch straight to selectedIndex.
     */
    private ImageView image1View, image2View, image3View, image4View, image5View, image6View, image7View, image8View,
            image9View;
    /**
     * Slot number (1-9) from onTouch. It stays 0 until a slot is touched, and a filter pick then
     * changes no image.
     */
    private int selectedIndex;
    private Gallery gallery;
    /**
     * Display width in pixels from readScreenWidth, used as both sides of the square collage
     * frame.
     */
    private int screenWidth;
    /**
     * True while the sticker or text tool is active. onBackPressed and the other tool buttons set
     * it back to false.
     */
    public boolean stickerMode = false;
    /**
     * Set only by the save button. Once it is true, back leaves without the exit dialog.
     */
    private boolean saved = false;
    /**
     * Whether the collage frame is the square screenWidth box. The layout option button flips it
     * and picks the matching icon.
     */
    private boolean squareLayout = true;

    /**
     * A long press on a filled slot starts a drag that carries the pressed view as local state;
     * ImageSwapDragListener reads that view back on drop as the swap source.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onLongClick(View view) {
            // The clip data carries no content, because the drop handler needs only the local
            // state view.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new GrayDragShadowBuilder(view);
            // startDragAndDrop replaces startDrag from API 24 on. Both calls get the same data,
            // shadow and local state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.startDragAndDrop(data, shadowBuilder, view, 0);
            } else {
                view.startDrag(data, shadowBuilder, view, 0);
            }
            return false;
        }
    };

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end of the stream. Opening the
     * output truncates an existing destination, and try-with-resources closes both streams even
     * when a read or write throws.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Must run after setContentView and readScreenWidth, because it looks up views in the chosen
     * layout and sizes the collage to screenWidth. It binds slots 1 and 2 for every layout, and
     * slots 3-9 only for the group and position pairs that have them. It then wires all listeners
     * and starts LoadImagesTask to fill the slots.
     */
    private void setUpViews() {
        // Publishing the instance here lets other classes reach this activity through getInstance
        // as soon as setup runs.
        instance = this;
        gpuImage = new GPUImage(getBaseContext());
        filterFactory = new FilterFactory();
        adView = findViewById(R.id.adView);
        // The banner ad is requested at once; onPause, onResume and onDestroy pass the activity
        // lifecycle on to adView.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adHelper = new AdHelper(this);

        mainLayout = findViewById(R.id.mlayout);
        backgroundLayout = findViewById(R.id.bglyt);
        // Slot bindings mirror the layout choice in onCreate. In group 1, positions 0-5 use grid2
        // layouts and bind no extra slot, 6-13 use grid3 layouts and add slot 3, and 14-15 use
        // grid4 layouts and add slots 3 and 4.
        if (CollageConfig.layoutGroup == 1) {
            if (CollageConfig.layoutPosition == 6 || CollageConfig.layoutPosition == 7
                    || CollageConfig.layoutPosition == 8 || CollageConfig.layoutPosition == 9
                    || CollageConfig.layoutPosition == 10 || CollageConfig.layoutPosition == 11
                    || CollageConfig.layoutPosition == 12 || CollageConfig.layoutPosition == 13) {
                image3View = findViewById(R.id.image3);
                // Replacing the XML id with 3 gives onTouch its case value. After this line, the
                // view can no longer be found by R.id.image3.
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);
            } else if (CollageConfig.layoutPosition == 14 || CollageConfig.layoutPosition == 15) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);
            }
        } else if (CollageConfig.layoutGroup == 2) {
            if (CollageConfig.layoutPosition == 0 || CollageConfig.layoutPosition == 1
                    || CollageConfig.layoutPosition == 2 || CollageConfig.layoutPosition == 3
                    || CollageConfig.layoutPosition == 4 || CollageConfig.layoutPosition == 5
                    || CollageConfig.layoutPosition == 6 || CollageConfig.layoutPosition == 7
                    || CollageConfig.layoutPosition == 8 || CollageConfig.layoutPosition == 9
                    || CollageConfig.layoutPosition == 10 || CollageConfig.layoutPosition == 11
                    || CollageConfig.layoutPosition == 12 || CollageConfig.layoutPosition == 13
                    || CollageConfig.layoutPosition == 14 || CollageConfig.layoutPosition == 15) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);
            }
        } else if (CollageConfig.layoutGroup == 3) {
            if (CollageConfig.layoutPosition == 0 || CollageConfig.layoutPosition == 1
                    || CollageConfig.layoutPosition == 2 || CollageConfig.layoutPosition == 3
                    || CollageConfig.layoutPosition == 4 || CollageConfig.layoutPosition == 5
                    || CollageConfig.layoutPosition == 6 || CollageConfig.layoutPosition == 7
                    || CollageConfig.layoutPosition == 8 || CollageConfig.layoutPosition == 9
                    || CollageConfig.layoutPosition == 10 || CollageConfig.layoutPosition == 11
                    || CollageConfig.layoutPosition == 12 || CollageConfig.layoutPosition == 13
                    || CollageConfig.layoutPosition == 14 || CollageConfig.layoutPosition == 15) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);

                image5View = findViewById(R.id.image5);
                image5View.setId(5);
                image5View.setOnTouchListener(this);
                image5Layout = findViewById(R.id.image5lyt);
            }
        } else if (CollageConfig.layoutGroup == 4) {
            if (CollageConfig.layoutPosition == 0 || CollageConfig.layoutPosition == 1
                    || CollageConfig.layoutPosition == 2 || CollageConfig.layoutPosition == 3) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);

                image5View = findViewById(R.id.image5);
                image5View.setId(5);
                image5View.setOnTouchListener(this);
                image5Layout = findViewById(R.id.image5lyt);
            }
            if (CollageConfig.layoutPosition == 4 || CollageConfig.layoutPosition == 5
                    || CollageConfig.layoutPosition == 6 || CollageConfig.layoutPosition == 7
                    || CollageConfig.layoutPosition == 8 || CollageConfig.layoutPosition == 9) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);

                image5View = findViewById(R.id.image5);
                image5View.setId(5);
                image5View.setOnTouchListener(this);
                image5Layout = findViewById(R.id.image5lyt);

                image6View = findViewById(R.id.image6);
                image6View.setId(6);
                image6View.setOnTouchListener(this);
                image6Layout = findViewById(R.id.image6lyt);
            }
            if (CollageConfig.layoutPosition == 10) {
                image3View = findViewById(R.id.image3);
                image3View.setId(3);
                image3View.setOnTouchListener(this);
                image3Layout = findViewById(R.id.image3lyt);

                image4View = findViewById(R.id.image4);
                image4View.setId(4);
                image4View.setOnTouchListener(this);
                image4Layout = findViewById(R.id.image4lyt);

                image5View = findViewById(R.id.image5);
                image5View.setId(5);
                image5View.setOnTouchListener(this);
                image5Layout = findViewById(R.id.image5lyt);

                image6View = findViewById(R.id.image6);
                image6View.setId(6);
                image6View.setOnTouchListener(this);
                image6Layout = findViewById(R.id.image6lyt);

                image7View = findViewById(R.id.image7);
                image7View.setId(7);
                image7View.setOnTouchListener(this);
                image7Layout = findViewById(R.id.image7lyt);

                image8View = findViewById(R.id.image8);
                image8View.setId(8);
                image8View.setOnTouchListener(this);
                image8Layout = findViewById(R.id.image8lyt);

                image9View = findViewById(R.id.image9);
                image9View.setId(9);
                image9View.setOnTouchListener(this);
                image9Layout = findViewById(R.id.image9lyt);

            }
        }

        // Slots 1 and 2 are bound for every layout, after the conditional slots.
        image1Layout = findViewById(R.id.image1lyt);
        image2Layout = findViewById(R.id.image2lyt);

        image1View = findViewById(R.id.image1);
        image1View.setId(1);
        image2View = findViewById(R.id.image2);
        image2View.setId(2);

        image1View.setOnTouchListener(this);
        image2View.setOnTouchListener(this);

        // The local names differ from the ids. paddingSeekbar, held as outerPadding, drives the
        // padding inside each slot frame, while outerPaddingSeekbar, held as innerPadding, drives
        // the padding of backgroundLayout.
        SeekBar outerPadding = findViewById(R.id.paddingSeekbar);
        SeekBar round = findViewById(R.id.roundSeekbar);

        outerPadding.setOnSeekBarChangeListener(this);
        round.setOnSeekBarChangeListener(this);

        SeekBar innerPadding = findViewById(R.id.outerPaddingSeekbar);
        innerPadding.setOnSeekBarChangeListener(this);

        // One gallery is shared by the background, sticker and filter tools; onClick swaps its
        // adapter and sets mode to match.
        gallery = findViewById(R.id.common_gallery);
        gallery.setOnItemClickListener(this);

        stickers = new ArrayList<>();

        photoSorter = findViewById(R.id.photoSorter);

        findViewById(R.id.backgroundBtn).setOnClickListener(this);
        findViewById(R.id.settingBtn).setOnClickListener(this);
        findViewById(R.id.stickerBtn).setOnClickListener(this);
        findViewById(R.id.textBtn).setOnClickListener(this);
        findViewById(R.id.filterBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.btn_layoutOption).setOnClickListener(this);

        // Decoding runs on a background thread, so the slots bound above stay empty until
        // onPostExecute fills them.
        new LoadImagesTask(this).execute();

        // Starts the collage as a centered square of screenWidth pixels per side, the same params
        // the layout option button restores. With screenWidth 1080, the frame is 1080 by 1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(params);

        stickerMode = false;
    }

    /**
     * Fills metrics from the default display and keeps only the width; the height is not used
     * anywhere.
     */
    private void readScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            screenWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The directory is created under external storage before the mount state is checked. When mkdirs
     * fails or external storage is not mounted, the file goes into the app's internal files
     * directory instead.
     */
    private void prepareTempFile() {
        // The folder is named after the app_name string, and every run reuses the name
        // temp_img.jpg, so each new capture overwrites the last one.
        String sdCardRoot = Environment.getExternalStorageDirectory().toString();
        File mediaStorage = new File(sdCardRoot + "/" + getString(R.string.app_name) + "/temp");

        boolean success = true;
        if (!mediaStorage.exists()) {
            success = mediaStorage.mkdirs();
        }

        String state = Environment.getExternalStorageState();
        if (success && Environment.MEDIA_MOUNTED.equals(state)) {
            tempFile = new File(mediaStorage + "/", "temp_img.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp_img.jpg");
        }
        // An existing file is kept as it is. createNewFile failures are only logged, and
        // saveCollage opens the file for writing later anyway.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the five tool buttons back to their normal icons. Each tool handler calls this before
     * setting its own hover icon, so at most one of them shows as active. The save and layout
     * option buttons are not touched.
     */
    private void resetButtonBackgrounds() {
        findViewById(R.id.settingBtn).setBackgroundResource(R.mipmap.btn_setting);
        findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_filter);
        findViewById(R.id.backgroundBtn).setBackgroundResource(R.mipmap.btn_bg);
        findViewById(R.id.textBtn).setBackgroundResource(R.mipmap.btn_master_text);
        findViewById(R.id.stickerBtn).setBackgroundResource(R.mipmap.btn_sticker);
    }

    /**
     * Captures mainLayout's drawing cache, writes it as a JPEG to tempFile, copies tempFile to a
     * numbered file, asks for a media scan and opens ShareActivity with the file path. Each
     * failure path turns the cache off and shows a toast before returning.
     */
    private void saveCollage() {
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mainLayout.getDrawingCache(true);
        try {
            FileOutputStream fout = new FileOutputStream(tempFile);
            // JPEG at quality 90. Only an IOException is caught here, and on it the counter, copy
            // and share steps are all skipped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            mainLayout.setDrawingCacheEnabled(false);
            Toast.makeText(MasterActivity.this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter in the default preferences numbers the output. With a stored count of 4, the
        // count becomes 5 and the file is photo_collage15.jpg, since 5 is appended to the literal
        // photo_collage1. The counter advances before the copy, so a failed copy still uses up a
        // number.
        int n = pref.getInt("count", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("count", n + 1);
        edit.apply();
        String sdCardRoot = Environment.getExternalStorageDirectory().toString();
        File mediaStorage = new File(sdCardRoot + "/" + getString(R.string.app_name));
        // mkdir creates only the last folder and returns false when it already exists; isDirectory
        // below decides whether the app folder can be used.
        mediaStorage.mkdir();
        File file;
        String state = Environment.getExternalStorageState();
        if (mediaStorage.isDirectory() && Environment.MEDIA_MOUNTED.equals(state)) {
            file = new File(sdCardRoot + "/" + getString(R.string.app_name) + "/photo_collage1" + (n + 1) + ".jpg");
        } else {
            // With external storage not mounted or no app folder, every save goes to the same name in the app's
            // files directory, without an extension, and overwrites the previous one.
            file = new File(getFilesDir(), "photo_collage1");
        }
        try {
            copyFile(tempFile, file);
        } catch (IOException e) {
            e.printStackTrace();
            mainLayout.setDrawingCacheEnabled(false);
            Toast.makeText(MasterActivity.this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pins the frame to the captured bitmap's size, replacing the square or wrap-content
        // params until the layout option button is pressed again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainLayout.setLayoutParams(params);

        // The cache is turned off only after the bitmap's last use above, where its size feeds the
        // new layout params.
        mainLayout.setDrawingCacheEnabled(false);
        Toast.makeText(MasterActivity.this,
                "Image has been saved to : " + getString(R.string.app_name),
                Toast.LENGTH_SHORT).show();

        // Asks the media scanner to index the new file, and the completion callback does nothing.
        // Any exception from the scan or the broadcast is only logged, and the share step still
        // runs.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The save button sets saved before calling this method, so from that path the share
        // screen opens whenever the file was written.
        if (saved) {
            // ShareActivity gets the absolute path of the copied file, not of tempFile, under the
            // extra mImageUri.
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("mImageUri", file.getAbsolutePath());
            startActivity(intent);
        } else {
            Toast.makeText(MasterActivity.this, "Please Save Your Work First !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks before leaving an unsaved collage. Yes clears the static instance and finishes, No only
     * closes the dialog, and because the dialog is cancelable, back also closes it.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);

        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to Exit?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        instance = null;
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Appends one sticker, reloads the whole list into photoSorter with getInstance() as the
     * context, then redraws. It needs setUpViews to have run, since stickers and photoSorter are
     * created there.
     */
    public void addSticker(Bitmap imageRes) {
        stickers.add(new BitmapPhotoItem(imageRes));
        photoSorter.loadImages(MasterActivity.getInstance(), stickers);
        photoSorter.invalidate();
    }

    @Override
    public void onBackPressed() {
        // Back closes what is open in a fixed order: first the gallery, then the settings panel.
        // Only when both are closed does it leave, and an unsaved collage gets the exit dialog
        // instead.
        if (gallery.getVisibility() == View.VISIBLE) {
            if (stickerMode) {
                stickerMode = false;
                gallery.setVisibility(View.GONE);
                resetButtonBackgrounds();
            } else {
                gallery.setVisibility(View.GONE);
                resetButtonBackgrounds();
            }
        } else if (findViewById(R.id.settingPanel).getVisibility() == View.VISIBLE) {
            findViewById(R.id.settingPanel).setVisibility(View.GONE);
            resetButtonBackgrounds();
            stickerMode = false;
        } else {
            if (saved) {
                if (MasterActivity.getInstance() != null) {
                    instance = null;
                }
                super.onBackPressed();
            } else {
                confirmExit();
            }
        }
    }

    /**
     * Each tool button resets the icons, shows its own hover icon and hides the panel it does not
     * use. It then sets mode and stickerMode, which onItemClick and onBackPressed read.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingBtn:
                resetButtonBackgrounds();
                findViewById(R.id.settingBtn).setBackgroundResource(R.mipmap.btn_setting_hover);
                stickerMode = false;
                gallery.setVisibility(View.GONE);
                if (findViewById(R.id.settingPanel).getVisibility() == View.GONE) {
                    // The slide-up animation runs only when the panel was hidden, so pressing the
                    // same button again leaves the panel open without replaying it.
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    findViewById(R.id.settingPanel).setVisibility(View.VISIBLE);
                    findViewById(R.id.settingPanel).startAnimation(anim);
                }
                break;
            case R.id.backgroundBtn:
                resetButtonBackgrounds();
                findViewById(R.id.backgroundBtn).setBackgroundResource(R.mipmap.btn_bg_hover);
                findViewById(R.id.settingPanel).setVisibility(View.GONE);
                // FilterAdapter gets the same number that is stored in mode below, and onItemClick
                // uses mode 6 to treat the picked position as an index into
                // CollageConfig.backgrounds.
                gallery.setAdapter(new FilterAdapter(this, 6));
                if (gallery.getVisibility() == View.GONE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    gallery.setVisibility(View.VISIBLE);
                    gallery.startAnimation(anim);
                }
                stickerMode = false;
                mode = 6;
                break;
            case R.id.stickerBtn:
                resetButtonBackgrounds();
                findViewById(R.id.stickerBtn).setBackgroundResource(R.mipmap.btn_sticker_hover);
                stickerMode = true;
                photoSorter.setVisibility(View.VISIBLE);
                mode = 5;
                findViewById(R.id.settingPanel).setVisibility(View.GONE);

                if (gallery.getVisibility() == View.GONE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    gallery.setVisibility(View.VISIBLE);
                    gallery.startAnimation(anim);
                }
                gallery.setAdapter(new FilterAdapter(this, 5));
                break;
            case R.id.textBtn:
                resetButtonBackgrounds();
                photoSorter.setVisibility(View.VISIBLE);
                findViewById(R.id.textBtn).setBackgroundResource(R.mipmap.btn_master_text_hover);
                // Opens the text screen and sets stickerMode, leaving this activity's gallery and
                // settings panel closed behind it.
                startActivity(new Intent(MasterActivity.this, TextActivity.class));
                stickerMode = true;
                gallery.setVisibility(View.GONE);
                findViewById(R.id.settingPanel).setVisibility(View.GONE);
                break;
            case R.id.filterBtn:
                resetButtonBackgrounds();
                findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_filter_hover);
                stickerMode = false;
                if (gallery.getVisibility() == View.GONE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    gallery.setVisibility(View.VISIBLE);
                    gallery.startAnimation(anim);
                }
                // Filter picks use mode 8, and onItemClick reads the gallery position as an index
                // into FilterFactory.filterTypes.
                gallery.setAdapter(new FilterAdapter(this, 8));
                mode = 8;
                findViewById(R.id.settingPanel).setVisibility(View.GONE);
                break;
            case R.id.saveBtn:
                // saved is set before saveCollage so that its share step runs. adHelper.showAd is
                // called after the save whether or not the save succeeded.
                saved = true;
                saveCollage();
                adHelper.showAd();
                break;
            case R.id.btn_layoutOption:
                // Toggles between a centered wrap-content frame and the centered square of
                // screenWidth per side, and updates the button icon to the new state.
                if (squareLayout) {
                    findViewById(R.id.btn_layoutOption).setBackgroundResource(R.mipmap.btn_layout_rect);
                    squareLayout = false;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mainLayout.setLayoutParams(params);
                } else {
                    squareLayout = true;
                    findViewById(R.id.btn_layoutOption).setBackgroundResource(R.mipmap.btn_layout_square);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mainLayout.setLayoutParams(params);
                }
                break;
        }
    }

    /**
     * Chooses the content view from CollageConfig.layoutGroup and layoutPosition. Group 1
     * positions 0-5 give grid2, 6-13 give grid3 and 14-15 give grid4; group 2 gives grid4_3 to
     * grid4_18; group 3 gives grid5_1 to grid5_16; group 4 gives grid5_17 to grid5_20 for 0-3,
     * grid6 for 4-9 and grid9_1 for 10. setUpViews needs a pair that is listed here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CollageConfig.layoutGroup == 1) {
            if (CollageConfig.layoutPosition == 0) {
                setContentView(R.layout.grid2_1);
            } else if (CollageConfig.layoutPosition == 1) {
                setContentView(R.layout.grid2_2);
            } else if (CollageConfig.layoutPosition == 2) {
                setContentView(R.layout.grid2_3);
            } else if (CollageConfig.layoutPosition == 3) {
                setContentView(R.layout.grid2_4);
            } else if (CollageConfig.layoutPosition == 4) {
                setContentView(R.layout.grid2_5);
            } else if (CollageConfig.layoutPosition == 5) {
                setContentView(R.layout.grid2_6);
            } else if (CollageConfig.layoutPosition == 6) {
                setContentView(R.layout.grid3_1);
            } else if (CollageConfig.layoutPosition == 7) {
                setContentView(R.layout.grid3_2);
            } else if (CollageConfig.layoutPosition == 8) {
                setContentView(R.layout.grid3_3);
            } else if (CollageConfig.layoutPosition == 9) {
                setContentView(R.layout.grid3_4);
            } else if (CollageConfig.layoutPosition == 10) {
                setContentView(R.layout.grid3_5);
            } else if (CollageConfig.layoutPosition == 11) {
                setContentView(R.layout.grid3_6);
            } else if (CollageConfig.layoutPosition == 12) {
                setContentView(R.layout.grid3_7);
            } else if (CollageConfig.layoutPosition == 13) {
                setContentView(R.layout.grid3_8);
            } else if (CollageConfig.layoutPosition == 14) {
                setContentView(R.layout.grid4_1);
            } else if (CollageConfig.layoutPosition == 15) {
                setContentView(R.layout.grid4_2);
            }
        }
        else if (CollageConfig.layoutGroup == 2) {
            if (CollageConfig.layoutPosition == 0) {
                setContentView(R.layout.grid4_3);
            } else if (CollageConfig.layoutPosition == 1) {
                setContentView(R.layout.grid4_4);
            } else if (CollageConfig.layoutPosition == 2) {
                setContentView(R.layout.grid4_5);
            } else if (CollageConfig.layoutPosition == 3) {
                setContentView(R.layout.grid4_6);
            } else if (CollageConfig.layoutPosition == 4) {
                setContentView(R.layout.grid4_7);
            } else if (CollageConfig.layoutPosition == 5) {
                setContentView(R.layout.grid4_8);
            } else if (CollageConfig.layoutPosition == 6) {
                setContentView(R.layout.grid4_9);
            } else if (CollageConfig.layoutPosition == 7) {
                setContentView(R.layout.grid4_10);
            } else if (CollageConfig.layoutPosition == 8) {
                setContentView(R.layout.grid4_11);
            } else if (CollageConfig.layoutPosition == 9) {
                setContentView(R.layout.grid4_12);
            } else if (CollageConfig.layoutPosition == 10) {
                setContentView(R.layout.grid4_13);
            } else if (CollageConfig.layoutPosition == 11) {
                setContentView(R.layout.grid4_14);
            } else if (CollageConfig.layoutPosition == 12) {
                setContentView(R.layout.grid4_15);
            } else if (CollageConfig.layoutPosition == 13) {
                setContentView(R.layout.grid4_16);
            } else if (CollageConfig.layoutPosition == 14) {
                setContentView(R.layout.grid4_17);
            } else if (CollageConfig.layoutPosition == 15) {
                setContentView(R.layout.grid4_18);
            }
        }
        else if (CollageConfig.layoutGroup == 3) {
            if (CollageConfig.layoutPosition == 0) {
                setContentView(R.layout.grid5_1);
            } else if (CollageConfig.layoutPosition == 1) {
                setContentView(R.layout.grid5_2);
            } else if (CollageConfig.layoutPosition == 2) {
                setContentView(R.layout.grid5_3);
            } else if (CollageConfig.layoutPosition == 3) {
                setContentView(R.layout.grid5_4);
            } else if (CollageConfig.layoutPosition == 4) {
                setContentView(R.layout.grid5_5);
            } else if (CollageConfig.layoutPosition == 5) {
                setContentView(R.layout.grid5_6);
            } else if (CollageConfig.layoutPosition == 6) {
                setContentView(R.layout.grid5_7);
            } else if (CollageConfig.layoutPosition == 7) {
                setContentView(R.layout.grid5_8);
            } else if (CollageConfig.layoutPosition == 8) {
                setContentView(R.layout.grid5_9);
            } else if (CollageConfig.layoutPosition == 9) {
                setContentView(R.layout.grid5_10);
            } else if (CollageConfig.layoutPosition == 10) {
                setContentView(R.layout.grid5_11);
            } else if (CollageConfig.layoutPosition == 11) {
                setContentView(R.layout.grid5_12);
            } else if (CollageConfig.layoutPosition == 12) {
                setContentView(R.layout.grid5_13);
            } else if (CollageConfig.layoutPosition == 13) {
                setContentView(R.layout.grid5_14);
            } else if (CollageConfig.layoutPosition == 14) {
                setContentView(R.layout.grid5_15);
            } else if (CollageConfig.layoutPosition == 15) {
                setContentView(R.layout.grid5_16);
            }
        }
        else if (CollageConfig.layoutGroup == 4) {
            switch (CollageConfig.layoutPosition) {
                case 0:
                    setContentView(R.layout.grid5_17);
                    break;
                case 1:
                    setContentView(R.layout.grid5_18);
                    break;
                case 2:
                    setContentView(R.layout.grid5_19);
                    break;
                case 3:
                    setContentView(R.layout.grid5_20);
                    break;
                case 4:
                    setContentView(R.layout.grid6_1);
                    break;
                case 5:
                    setContentView(R.layout.grid6_2);
                    break;
                case 6:
                    setContentView(R.layout.grid6_3);
                    break;
                case 7:
                    setContentView(R.layout.grid6_4);
                    break;
                case 8:
                    setContentView(R.layout.grid6_5);
                    break;
                case 9:
                    setContentView(R.layout.grid6_6);
                    break;
                case 10:
                    setContentView(R.layout.grid9_1);
                    break;
            }
        }
        // Order matters here: the temp file must exist before any save, and screenWidth must be
        // set before setUpViews sizes the frame with it.
        prepareTempFile();
        readScreenWidth();
        setUpViews();
    }

    @Override
    protected void onDestroy() {
        // deleteOnExit only registers the file for deletion at VM shutdown; it does not delete the
        // file now.
        if (tempFile != null && tempFile.exists()) {
            tempFile.deleteOnExit();
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Interprets the gallery position according to mode: as a sticker resource index, a background
     * resource index or a filterTypes index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap bitmapResult;
        switch (mode) {
            case 5:
                // The sticker is decoded from its resource on every pick and then added through
                // addSticker.
                addSticker(BitmapFactory.decodeResource(getResources(),
                        CollageConfig.stickers[position]));
                break;
            case 6:
                // The background is set on the collage frame itself, so saveCollage captures it
                // with the images.
                mainLayout.setBackgroundResource(CollageConfig.backgrounds[position]);
                break;
            case 8:
                // The filter is always applied to the bitmap loaded into the slot, not to what the
                // view currently shows, so picking a second filter replaces the first instead of
                // stacking on it. A drag swap only exchanges drawables, so after a swap this uses
                // the bitmap that was loaded into the touched slot. With selectedIndex 0 no image
                // changes.
                gpuImage.setFilter(filterFactory.createFilter(filterFactory.filterTypes.get(position)));
                if (selectedIndex == 1) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image1Bitmap);
                    image1View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 2) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image2Bitmap);
                    image2View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 3) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image3Bitmap);
                    image3View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 4) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image4Bitmap);
                    image4View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 5) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image5Bitmap);
                    image5View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 6) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image6Bitmap);
                    image6View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 7) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image7Bitmap);
                    image7View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 8) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image8Bitmap);
                    image8View.setImageBitmap(bitmapResult);
                } else if (selectedIndex == 9) {
                    bitmapResult = gpuImage.getBitmapWithFilterApplied(image9Bitmap);
                    image9View.setImageBitmap(bitmapResult);
                }
                // Clears the image held by gpuImage after the render, so the next pick starts
                // without it.
                gpuImage.deleteImage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad center key is consumed and passed to the sticker view; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorter.trackballClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses the banner with the activity, and onResume resumes it. adView is null only if
        // setUpViews did not find it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Applies each seek bar either to every bound slot frame or to the background; unbound slots
     * are null and are skipped. The scalings differ: slot padding is progress / 40 truncated,
     * corner radius is progress / 10 as a float, and outer padding is progress / 10 truncated.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.paddingSeekbar:
                // Integer truncation makes progress 0-39 give 0, and progress 100 give 2.
                int paddingValue = (int) (progress / 40.0f);
                if (image1Layout != null) {
                    image1Layout.setPaddingValue(paddingValue);
                }
                if (image2Layout != null) {
                    image2Layout.setPaddingValue(paddingValue);
                }
                if (image3Layout != null) {
                    image3Layout.setPaddingValue(paddingValue);
                }
                if (image4Layout != null) {
                    image4Layout.setPaddingValue(paddingValue);
                }
                if (image5Layout != null) {
                    image5Layout.setPaddingValue(paddingValue);
                }
                if (image6Layout != null) {
                    image6Layout.setPaddingValue(paddingValue);
                }
                if (image7Layout != null) {
                    image7Layout.setPaddingValue(paddingValue);
                }
                if (image8Layout != null) {
                    image8Layout.setPaddingValue(paddingValue);
                }
                if (image9Layout != null) {
                    image9Layout.setPaddingValue(paddingValue);
                }
                break;
            case R.id.roundSeekbar:
                // Kept as a float, so progress 25 gives a radius of 2.5.
                float roundValue = progress / 10.0f;
                if (image1Layout != null) {
                    image1Layout.setCornerRadius(roundValue);
                }
                if (image2Layout != null) {
                    image2Layout.setCornerRadius(roundValue);
                }
                if (image3Layout != null) {
                    image3Layout.setCornerRadius(roundValue);
                }
                if (image4Layout != null) {
                    image4Layout.setCornerRadius(roundValue);
                }
                if (image5Layout != null) {
                    image5Layout.setCornerRadius(roundValue);
                }
                if (image6Layout != null) {
                    image6Layout.setCornerRadius(roundValue);
                }
                if (image7Layout != null) {
                    image7Layout.setCornerRadius(roundValue);
                }
                if (image8Layout != null) {
                    image8Layout.setCornerRadius(roundValue);
                }
                if (image9Layout != null) {
                    image9Layout.setCornerRadius(roundValue);
                }
                break;
            case R.id.outerPaddingSeekbar:
                // Progress 55 gives 5 pixels on each side of backgroundLayout.
                int outerPaddingValue = (int) (progress / 10.0f);
                backgroundLayout.setPadding(outerPaddingValue, outerPaddingValue, outerPaddingValue,
                        outerPaddingValue);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Requests a new ad whenever the helper reports none loaded, so one can be ready for the
        // next save.
        if (adHelper != null && !adHelper.isLoaded()) {
            adHelper.loadAd();
        }
    }

    /**
     * Only onProgressChanged acts on the seek bars, so the start and stop callbacks are empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Records the last slot touched, for use by the filter tool. Touches on views with ids outside
     * 1-9 leave selectedIndex unchanged. It runs on every touch event, including the down event of
     * a long press that starts a drag.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case 1:
                selectedIndex = 1;
                break;
            case 2:
                selectedIndex = 2;
                break;
            case 3:
                selectedIndex = 3;
                break;
            case 4:
                selectedIndex = 4;
                break;
            case 5:
                selectedIndex = 5;
                break;
            case 6:
                selectedIndex = 6;
                break;
            case 7:
                selectedIndex = 7;
                break;
            case 8:
                selectedIndex = 8;
                break;
            case 9:
                selectedIndex = 9;
                break;
        }
        // Returning false lets the view go on handling the touch, which the long click that starts
        // a drag depends on.
        return false;
    }

    /**
     * Draws the drag shadow as a light gray box the size of the dragged slot, not as a picture of
     * the slot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class GrayDragShadowBuilder extends View.DragShadowBuilder {

        final ColorDrawable shadowDrawable;

        private GrayDragShadowBuilder(View view) {
            super(view);
            // LTGRAY fills the whole shadow, because onProvideShadowMetrics sets the drawable
            // bounds to the view size.
            shadowDrawable = new ColorDrawable(Color.LTGRAY);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // The bounds were set in onProvideShadowMetrics, which the framework calls before it
            // draws the shadow.
            shadowDrawable.draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            View view = getView();
            int height = view.getHeight();
            int width = view.getWidth();
            shadowDrawable.setBounds(0, 0, width, height);
            size.set(width, height);
            // The shadow is held by its center: a 300 by 200 slot gives a 300 by 200 shadow with
            // the touch point at 150, 100.
            touch.set(width / 2, height / 2);
        }
    }

    /**
     * Attached to each filled slot. On a drop, it exchanges the drawables of the dragged slot and
     * the slot it was dropped on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class ImageSwapDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action;
            // Reads the action only on Honeycomb or later; otherwise action stays 0, which matches
            // no case below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                action = event.getAction();
            else
                action = 0;
            switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Entering and exiting are only logged, and no highlight is drawn.
                    Log.i("Drag Event", "Entered");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.i("Drag Event", "Exited");
                    break;
                case DragEvent.ACTION_DROP:
                    ImageView target = (ImageView) v;
                    // The source is the view passed as local state by longClickListener. Dropping
                    // a slot on itself swaps its drawable with itself and changes nothing.
                    ImageView source = (ImageView) event.getLocalState();
                    Drawable targetDrawable = target.getDrawable();
                    // Both drawables are read before either view changes; reading one after the
                    // first set would return the already replaced drawable.
                    Drawable sourceDrawable = source.getDrawable();
                    source.setImageDrawable(targetDrawable);
                    target.setImageDrawable(sourceDrawable);
                    break;
            }
            // Returning true for every event, including the drag start, keeps this view receiving
            // the drag's later events; returning false on start would mean no drop arrives here.
            return true;
        }
    }

    /**
     * Decodes the picked photos in the background and shows them in the slots when done, with a
     * progress dialog in between. It writes image1Bitmap to image9Bitmap on the worker thread and
     * reads them only in onPostExecute on the main thread.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        final Context context;

        /**
         * Last decoded bitmap, kept as a field so that onPostExecute can recycle it as well.
         */
        Bitmap thumbnail = null;
        ProgressDialog progressDialog = null;
        final int thumbSize;

        LoadImagesTask(Context c) {
            context = c;
            DisplayMetrics metrics = MasterActivity.this.getResources().getDisplayMetrics();
            // Decode target side taken from the display width: 1080 pixels / 0.55 gives 1963,
            // which is passed to BitmapLoader as both target width and height.
            thumbSize = (int) (Math.min(metrics.widthPixels, metrics.widthPixels) / 0.55);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each non-null entry goes to the first slot bitmap that is still null, so slots fill
            // in pick order. A photo that fails to decode leaves its slot for the next entry, and
            // entries beyond nine are decoded and then dropped.
            for (PhotoEntry entry : PickedImages.images) {
                if (entry != null) {
                    // Each entry's path is parsed as a Uri and decoded through BitmapLoader at
                    // thumbSize by thumbSize.
                    Uri uri = Uri.parse(entry.getPath());
                    thumbnail = BitmapLoader.decodeSampledBitmap(context, uri, thumbSize, thumbSize);
                    if (image1Bitmap == null) {
                        if (thumbnail != null) {
                            // Copied as mutable so the slot keeps its own pixels after the decoded
                            // thumbnail is recycled below.
                            image1Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image2Bitmap == null) {
                        if (thumbnail != null) {
                            image2Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image3Bitmap == null) {
                        if (thumbnail != null) {
                            image3Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image4Bitmap == null) {
                        if (thumbnail != null) {
                            image4Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image5Bitmap == null) {
                        if (thumbnail != null) {
                            image5Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image6Bitmap == null) {
                        if (thumbnail != null) {
                            image6Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image7Bitmap == null) {
                        if (thumbnail != null) {
                            image7Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image8Bitmap == null) {
                        if (thumbnail != null) {
                            image8Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (image9Bitmap == null) {
                        if (thumbnail != null) {
                            image9Bitmap = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    }
                    // The decoded bitmap is recycled after every entry, whether it was copied or
                    // not, to free its pixels before the next decode.
                    if (thumbnail != null) {
                        thumbnail.recycle();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ImageSwapDragListener imageSwapDragListener = new ImageSwapDragListener();
            // A slot is shown and made draggable only when the layout bound its view and its
            // bitmap decoded. Both listeners go on together, so only filled slots can start a swap
            // or take one.
            if (image1View != null && image1Bitmap != null) {
                image1View.setImageBitmap(image1Bitmap);
                image1View.setOnLongClickListener(longClickListener);
                // The drag listener is set only from Honeycomb on, where the drag framework
                // exists; the long click listener is set regardless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image1View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image2View != null && image2Bitmap != null) {
                image2View.setImageBitmap(image2Bitmap);
                image2View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image2View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image3View != null && image3Bitmap != null) {
                image3View.setImageBitmap(image3Bitmap);
                image3View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image3View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image4View != null && image4Bitmap != null) {
                image4View.setImageBitmap(image4Bitmap);
                image4View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image4View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image5View != null && image5Bitmap != null) {
                image5View.setImageBitmap(image5Bitmap);
                image5View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image5View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image6View != null && image6Bitmap != null) {
                image6View.setImageBitmap(image6Bitmap);
                image6View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image6View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image7View != null && image7Bitmap != null) {
                image7View.setImageBitmap(image7Bitmap);
                image7View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image7View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image8View != null && image8Bitmap != null) {
                image8View.setImageBitmap(image8Bitmap);
                image8View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image8View.setOnDragListener(imageSwapDragListener);
                }
            }

            if (image9View != null && image9Bitmap != null) {
                image9View.setImageBitmap(image9Bitmap);
                image9View.setOnLongClickListener(longClickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    image9View.setOnDragListener(imageSwapDragListener);
                }
            }

            // Recycles the last decoded bitmap again; the slot bitmaps are separate copies and are
            // not affected.
            if (thumbnail != null) {
                thumbnail.recycle();
            }

            // progressDialog was created in onPreExecute, which runs before the background work,
            // so it is set by the time this runs.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the context passed in, which is this activity, since a dialog needs an activity
            // window to show in.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Maps a FilterType to a configured GPUImage filter. filterTypes fixes the order shown in the
     * filter gallery, so gallery position n picks filterTypes.get(n).
     */
    public class FilterFactory {
        final List<FilterType> filterTypes;

        FilterFactory() {
            filterTypes = new LinkedList<>();

            // The order here is the gallery order: position 0 is I_1977 and 16 is I_XPROII, then
            // 17 is CONTRAST through 22 LOOKUP_AMATORKA. There are 23 entries, so a position of 23
            // or more makes get throw.
            filterTypes.add(FilterType.I_1977);
            filterTypes.add(FilterType.I_AMARO);
            filterTypes.add(FilterType.I_BRANNAN);
            filterTypes.add(FilterType.I_EARLYBIRD);
            filterTypes.add(FilterType.I_HEFE);
            filterTypes.add(FilterType.I_HUDSON);
            filterTypes.add(FilterType.I_INKWELL);
            filterTypes.add(FilterType.I_LOMO);
            filterTypes.add(FilterType.I_LORDKELVIN);
            filterTypes.add(FilterType.I_NASHVILLE);
            filterTypes.add(FilterType.I_RISE);
            filterTypes.add(FilterType.I_SIERRA);
            filterTypes.add(FilterType.I_SUTRO);
            filterTypes.add(FilterType.I_TOASTER);
            filterTypes.add(FilterType.I_VALENCIA);
            filterTypes.add(FilterType.I_WALDEN);
            filterTypes.add(FilterType.I_XPROII);
            filterTypes.add(FilterType.CONTRAST);
            filterTypes.add(FilterType.BRIGHTNESS);
            filterTypes.add(FilterType.SEPIA);
            filterTypes.add(FilterType.VIGNETTE);
            filterTypes.add(FilterType.TONE_CURVE);
            filterTypes.add(FilterType.LOOKUP_AMATORKA);
        }

        /**
         * Builds a new filter object on each call with fixed settings. Nothing is cached, so each
         * pick decodes again any resources the filter needs.
         */
        private GPUImageFilter createFilter(FilterType type) {
            switch (type) {
                case SHARPEN:
                    GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                    // The fixed strength values here and below go straight into the GPUImage
                    // constructors and are not tied to any seek bar.
                    sharpness.setSharpness(2.0f);
                    return sharpness;
                case SEPIA:
                    return new GPUImageSepiaFilter();
                case GRAYSCALE:
                    return new GPUImageGrayscaleFilter();
                case CONTRAST:
                    return new GPUImageContrastFilter(2.0f);
                case GAMMA:
                    return new GPUImageGammaFilter(2.0f);
                case BRIGHTNESS:
                    return new GPUImageBrightnessFilter(1.5f);
                case INVERT:
                    return new GPUImageColorInvertFilter();
                case PIXELATION:
                    return new GPUImagePixelationFilter();
                case HUE:
                    return new GPUImageHueFilter(90.0f);
                case POSTERIZE:
                    return new GPUImagePosterizeFilter();
                case WHITE_BALANCE:
                    return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                case VIGNETTE:
                    PointF centerPoint = new PointF();
                    centerPoint.x = 0.5f;
                    centerPoint.y = 0.5f;
                    // Vignette centered in the middle of the image with a black vignette color,
                    // starting at 0.3 and ending at 0.75 of the distance from the center.
                    return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                case BLEND_COLOR_BURN:
                    return createBlendFilter(GPUImageColorBurnBlendFilter.class);
                case BLEND_COLOR_DODGE:
                    return createBlendFilter(GPUImageColorDodgeBlendFilter.class);
                case BLEND_DARKEN:
                    return createBlendFilter(GPUImageDarkenBlendFilter.class);
                case BLEND_DIFFERENCE:
                    return createBlendFilter(GPUImageDifferenceBlendFilter.class);
                case BLEND_DISSOLVE:
                    return createBlendFilter(GPUImageDissolveBlendFilter.class);
                case BLEND_EXCLUSION:
                    return createBlendFilter(GPUImageExclusionBlendFilter.class);
                case BLEND_SOURCE_OVER:
                    return createBlendFilter(GPUImageSourceOverBlendFilter.class);
                case BLEND_HARD_LIGHT:
                    return createBlendFilter(GPUImageHardLightBlendFilter.class);
                case BLEND_LIGHTEN:
                    return createBlendFilter(GPUImageLightenBlendFilter.class);
                case BLEND_ADD:
                    return createBlendFilter(GPUImageAddBlendFilter.class);
                case BLEND_DIVIDE:
                    return createBlendFilter(GPUImageDivideBlendFilter.class);
                case BLEND_MULTIPLY:
                    return createBlendFilter(GPUImageMultiplyBlendFilter.class);
                case BLEND_OVERLAY:
                    return createBlendFilter(GPUImageOverlayBlendFilter.class);
                case BLEND_SCREEN:
                    return createBlendFilter(GPUImageScreenBlendFilter.class);
                case BLEND_ALPHA:
                    return createBlendFilter(GPUImageAlphaBlendFilter.class);
                case BLEND_COLOR:
                    return createBlendFilter(GPUImageColorBlendFilter.class);
                case BLEND_HUE:
                    return createBlendFilter(GPUImageHueBlendFilter.class);
                case BLEND_SATURATION:
                    return createBlendFilter(GPUImageSaturationBlendFilter.class);
                case BLEND_LUMINOSITY:
                    return createBlendFilter(GPUImageLuminosityBlendFilter.class);
                case BLEND_LINEAR_BURN:
                    return createBlendFilter(GPUImageLinearBurnBlendFilter.class);
                case BLEND_SOFT_LIGHT:
                    return createBlendFilter(GPUImageSoftLightBlendFilter.class);
                case BLEND_SUBTRACT:
                    return createBlendFilter(GPUImageSubtractBlendFilter.class);
                case BLEND_CHROMA_KEY:
                    return createBlendFilter(GPUImageChromaKeyBlendFilter.class);
                case BLEND_NORMAL:
                    return createBlendFilter(GPUImageNormalBlendFilter.class);
                case LOOKUP_AMATORKA:
                    GPUImageLookupFilter lookupBlendFilter = new GPUImageLookupFilter();
                    // The lookup table comes from the lookup_amatorka drawable and is decoded
                    // again on each pick.
                    lookupBlendFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                    return lookupBlendFilter;
                case TONE_CURVE:
                    GPUImageToneCurveFilter curveToneFilter = new GPUImageToneCurveFilter();
                    // Curve points are read from the tone_cuver_sample raw resource through this
                    // stream.
                    InputStream is = getResources().openRawResource(R.raw.tone_cuver_sample);
                    curveToneFilter.setFromCurveFileInputStream(is);
                    return curveToneFilter;
                case HIGHLIGHT_SHADOW:
                    return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                case SATURATION:
                    return new GPUImageSaturationFilter(1.0f);
                case EXPOSURE:
                    return new GPUImageExposureFilter(0.0f);
                case RGB:
                    return new GPUImageRGBFilter(1.f, 1.f, 1.f);
                case SOBEL_EDGE_DETECTION:
                    return new GPUImageSobelEdgeDetection();
                case THREE_X_THREE_CONVOLUTION:
                    GPUImage3x3ConvolutionFilter convolution3X3Filter = new GPUImage3x3ConvolutionFilter();
                    // Nine kernel weights in row order for the 3x3 convolution.
                    float[] floatArray = {-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f};
                    convolution3X3Filter.setConvolutionKernel(floatArray);
                    return convolution3X3Filter;
                case EMBOSS:
                    return new GPUImageEmbossFilter();
                case OPACITY:
                    return new GPUImageOpacityFilter(1.0f);
                case MONOCHROME:
                    return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                // Contrast, directional edge detection and grayscale run one after another, in
                // list order, as one group filter.
                case FILTER_GROUP:
                    List<GPUImageFilter> filters = new LinkedList<>();
                    filters.add(new GPUImageContrastFilter());
                    filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    return new GPUImageFilterGroup(filters);

                case I_1977:
                    // Each of these filters takes the base context in its constructor.
                    return new Filter1977(getBaseContext());
                case I_AMARO:
                    return new FilterAmaro(getBaseContext());
                case I_BRANNAN:
                    return new FilterBrannan(getBaseContext());
                case I_EARLYBIRD:
                    return new FilterEarlybird(getBaseContext());
                case I_HEFE:
                    return new FilterHefe(getBaseContext());
                case I_HUDSON:
                    return new FilterHudson(getBaseContext());
                case I_INKWELL:
                    return new FilterInkwell(getBaseContext());
                case I_LOMO:
                    return new FilterLomo(getBaseContext());
                case I_LORDKELVIN:
                    return new FilterLordKelvin(getBaseContext());
                case I_NASHVILLE:
                    return new FilterNashville(getBaseContext());
                case I_RISE:
                    return new FilterRise(getBaseContext());
                case I_SIERRA:
                    return new FilterSierra(getBaseContext());
                case I_SUTRO:
                    return new FilterSutro(getBaseContext());
                case I_TOASTER:
                    return new FilterToaster(getBaseContext());
                case I_VALENCIA:
                    return new FilterValencia(getBaseContext());
                case I_WALDEN:
                    return new FilterWalden(getBaseContext());
                case I_XPROII:
                    return new FilterXProII(getBaseContext());
                default:
                    // A FilterType with no case here lands in the default and throws, so a new
                    // constant needs a case before it goes into filterTypes.
                    throw new IllegalStateException("No filter of that type!");
            }
        }

        /**
         * Creates a two-input filter by reflection, which needs a public no-argument constructor,
         * and sets the launcher icon as its second image. Any exception is logged, and null is
         * returned to the caller.
         */
        private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
            try {
                GPUImageTwoInputFilter filter = filterClass.newInstance();
                filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                return filter;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Every filter createFilter can build. The gallery reaches a constant only through
     * FilterFactory.filterTypes, so adding one here alone never shows it.
     */
    private enum FilterType {
        CONTRAST,
        GRAYSCALE,
        SHARPEN,
        SEPIA,
        SOBEL_EDGE_DETECTION,
        THREE_X_THREE_CONVOLUTION,
        FILTER_GROUP,
        EMBOSS,
        POSTERIZE,
        GAMMA,
        BRIGHTNESS,
        INVERT,
        HUE,
        PIXELATION,
        SATURATION,
        EXPOSURE,
        HIGHLIGHT_SHADOW,
        MONOCHROME,
        OPACITY,
        RGB,
        WHITE_BALANCE,
        VIGNETTE,
        TONE_CURVE,
        BLEND_COLOR_BURN,
        BLEND_COLOR_DODGE,
        BLEND_DARKEN,
        BLEND_DIFFERENCE,
        BLEND_DISSOLVE,
        BLEND_EXCLUSION,
        BLEND_SOURCE_OVER,
        BLEND_HARD_LIGHT,
        BLEND_LIGHTEN,
        BLEND_ADD,
        BLEND_DIVIDE,
        BLEND_MULTIPLY,
        BLEND_OVERLAY,
        BLEND_SCREEN,
        BLEND_ALPHA,
        BLEND_COLOR,
        BLEND_HUE,
        BLEND_SATURATION,
        BLEND_LUMINOSITY,
        BLEND_LINEAR_BURN,
        BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT,
        BLEND_CHROMA_KEY,
        BLEND_NORMAL,
        LOOKUP_AMATORKA,
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE,
        I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA,
        I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }
}
