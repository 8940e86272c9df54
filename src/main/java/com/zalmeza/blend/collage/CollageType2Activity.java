/*
 * Builds a two- or three-photo collage on a square canvas as wide as the display, choosing its
 * layout from CollageConfig.gridType and gridIndex before any view lookup. A background task
 * decodes the picked photos into up to three bitmaps and shows them, and one touch listener lets
 * each photo be dragged, pinched and rotated while recording which photo was touched last.
 * Filter-grid clicks read that selection and the stored bitmaps to draw a filtered copy through
 * one GPUImage instance. Menu buttons switch between the background, filter and settings panels.
 * Saving renders the canvas to a JPEG temp file, copies it to a numbered file and opens the share
 * screen.
 */
package com.zalmeza.blend.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.bitmap.BitmapLoader;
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
import com.zalmeza.blend.collage.picker.PickedImages;
import com.zalmeza.blend.collage.picker.model.PhotoEntry;
import com.zalmeza.blend.collage.text.ColorPalette;
import com.zalmeza.blend.collage.text.LineColorPicker;
import com.zalmeza.blend.collage.text.OnColorChangedListener;
import com.zalmeza.blend.collage.utils.CollageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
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

public class CollageType2Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    
    /*Views*/
    private RelativeLayout canvasLayout, outerLayout, backgroundLayout;
    /**
     * Shows the filter thumbnails; its item clicks reach onItemClick, which acts only while
     * filterMode is 8.
     */
    private GridView effectGrid;
    /**
     * Photo slots of the chosen layout; imageView2 and imageView3 stay null when the layout lacks
     * them, and each one found gets the id 1, 2 or 3 so the touch listener can tell them apart.
     */
    private ImageView imageView1, imageView2, imageView3;
    
    /*Bitmaps*/
    private Bitmap bitmap1, bitmap2, bitmap3; // loaded low res bitmaps 
    private File tempFile; // save complete canvas in this file
  
    /*Filtering Bitmap*/
    private GPUImage gpuImage;
    /**
     * Holds the ordered list whose index matches a filter-grid position, and builds a fresh GPU
     * filter on each click.
     */
    private FilterFactory filterFactory;
    /**
     * Set to 8 at start and by the filter button, and to 6 by the background button; onItemClick
     * applies a filter only for 8, and the settings button leaves the value unchanged.
     */
    private int filterMode;
    
    /*Image Resize & Screen Size*/
    private int selectedImage,screenWidth;
    
    /*Ads Var*/
    private AdView adView;
    /**
     * adHelper.showAd is called after each save, and loadAd is called again in onResume whenever
     * isLoaded reports false.
     */
    private AdHelper adHelper;
    
    /*Canvas Saved State*/
    private boolean saved = false;
    
    /**
     * Stores the display width in pixels; onCreate uses it for both sides of the square canvas, so
     * it must run before those layout params are built.
     */
    private void readScreenWidth() {
      //Reading screen size for determining ImageView size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            screenWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called from the color picker; a plain color replaces any background or gradient drawable set
     * from the galleries, and picking a gallery item replaces the color again.
     */
    private void setCanvasColor(int color) {
        canvasLayout.setBackgroundColor(color);
    }
    
    /**
     * Streams the bytes across in 1024-byte chunks until read returns -1 at end of file.
     * try-with-resources closes both streams even when a read or write throws, and the IOException
     * reaches the caller. An existing output file is overwritten, since FileOutputStream truncates
     * it on open.
     */
    private void copyFile(File inputFile, File outputFile) throws IOException {
        try (InputStream in = new FileInputStream(inputFile);
             OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
      }
    
    /**
     * Chooses where the rendered canvas is written before it is copied out; called once from
     * onCreate, so saveCollage can rely on tempFile being set.
     */
    private void prepareTempFile() {
        String root = Environment.getExternalStorageDirectory().toString();
        // The temp directory sits under the app name on external storage. If it cannot be created,
        // tempFile goes to the app's private files directory.
        File myDir = new File(root + "/" + getString(R.string.app_name) + "/temp");
        boolean isCreated = true;
        //Create Directory
        if (!myDir.exists()) {
            isCreated = myDir.mkdirs();
        }
        final String state = Environment.getExternalStorageState();
        //Create Temp File for processing 
        if (isCreated && Environment.MEDIA_MOUNTED.equals(state)) {
            // The name is fixed, so every save and every run reuses and overwrites the same temp
            // file.
            tempFile = new File(myDir + "/", "temp_img.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp_img.jpg");
        }
        // A failed createNewFile is only printed; a later write still works because
        // FileOutputStream creates a missing file in an existing directory.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Restores the idle artwork on the three panel buttons, so each onClick branch can then
     * highlight only its own button; the save button is not touched.
     */
    private void resetMenuBackgrounds() {
      // Deselecting button 
        findViewById(R.id.bgBtn).setBackgroundResource(R.mipmap.btn_bg);
        findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_filter);
        findViewById(R.id.settingBtn).setBackgroundResource(R.mipmap.btn_setting);
    }
    
    /**
     * Works in three steps: capture the canvas as a bitmap and write it to tempFile as JPEG at
     * quality 90, raise a stored counter, then copy tempFile to the final name. Each failure path
     * turns the drawing cache off again and shows a toast before returning.
     */
    private void saveCollage() {
      //Save temp file to make  new duplicate
        canvasLayout.setDrawingCacheEnabled(true);
        // The canvas, with its background and the transformed photos, is rendered into a bitmap at
        // the canvas's current size.
        Bitmap tempBitmap = canvasLayout.getDrawingCache(true);
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            canvasLayout.setDrawingCacheEnabled(false);
            Toast.makeText(this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter is kept in the default shared preferences under "count" and is raised before
        // the copy, so a failed copy still uses up its number. Example: a stored 4 becomes 5 and
        // the file is named photo_collage25.jpg, because the counter is appended right after the 2
        // in the name.
        int counter = prefs.getInt("count", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count", ++counter).apply();
        
        File fileOut = null;
        
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        // mkdir creates only the last directory level; the isDirectory test below decides whether
        // the external path is used.
        myDir.mkdir();
        final String state = Environment.getExternalStorageState();
        
        if (myDir.isDirectory() && Environment.MEDIA_MOUNTED.equals(state)) {
            fileOut = new File(root + "/" + getString(R.string.app_name) + "/" + "photo_collage2" +counter+ ".jpg");
        } else {
            // Without mounted external storage or the app folder, the copy goes to one fixed name
            // with no extension in the app's files directory, and each save overwrites it.
            fileOut = new File(getFilesDir(), "photo_collage2");
        }

            try {
                copyFile(tempFile, fileOut);
            } catch (IOException e) {
                e.printStackTrace();
                canvasLayout.setDrawingCacheEnabled(false);
                Toast.makeText(this, "Could not save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                return;
            }
        
        // Sets the canvas to the captured bitmap's pixel size and keeps it centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tempBitmap.getWidth(), tempBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasLayout.setLayoutParams(layoutParams);
        
        canvasLayout.setDrawingCacheEnabled(false);
        
        Toast.makeText(this, "Saved to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        try {

            // Asks the media scanner to index the copied file so gallery apps can list it; the
            // completion callback does nothing. The scan runs asynchronously, so the share screen
            // may open before it finishes.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { fileOut.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                  }
            });

            // Any exception from the scan or from this broadcast is only printed, and the share
            // step below still runs.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Within this class, saveCollage is only called from the save button, right after saved is
        // set to true, so the share screen opens after every save that was written.
        if(saved){
    	    // ShareActivity receives the file's absolute path as a plain string under the key
    	    // "mImageUri".
    	    Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("mImageUri", fileOut.getAbsolutePath());
    	    startActivity(shareIntent);
    	   }else{
    		   Toast.makeText(this,"Please Save Your Work First !",Toast.LENGTH_LONG).show();	
	       }
        
    }
    
    /**
     * Asks before leaving; Yes finishes the activity, while No or a cancel by back press or
     * outside tap only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to Exit?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {                  	        
                        	CollageType2Activity.this.finish();                
                        }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                        }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
        
  
    @Override
    public void onBackPressed() {
        // Once any save has run in this instance, saved stays true, so back leaves at once even
        // after later edits; before that, the exit dialog asks first.
        if(saved){
            super.onBackPressed();
        }else{
            showExitDialog();
        }
    }

    
    @Override
    public void onClick(View v) {
        // Each panel branch first resets the button artwork, then shows its own panel and hides
        // the other two, so only one of background, filter grid and settings is visible.
        switch (v.getId()) {
        case R.id.bgBtn:
            resetMenuBackgrounds();
            filterMode = 6;
            backgroundLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.bgBtn).setBackgroundResource(R.mipmap.btn_bg_hover);
            findViewById(R.id.settingLyt).setVisibility(View.GONE);
            effectGrid.setVisibility(View.GONE);
            break;

        case R.id.filterBtn:
            resetMenuBackgrounds();
            filterMode = 8;
            backgroundLayout.setVisibility(View.GONE);
            findViewById(R.id.settingLyt).setVisibility(View.GONE);
            // A new adapter of the same kind as in onCreate is set on every press.
            effectGrid.setAdapter(new FilterAdapter(this,8));//filters
            effectGrid.setVisibility(View.VISIBLE);
            findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_filter_hover);
            break;

        case R.id.saveBtn:
        	// saved is set before saveCollage runs, so the share screen opens; it stays true even
        	// when the save returns early on an error.
        	saved = true;
            saveCollage();
            // Runs after saveCollage returns, whether or not the file was written.
            adHelper.showAd();
            break;

        case R.id.settingBtn:
            resetMenuBackgrounds();
            findViewById(R.id.settingLyt).setVisibility(View.VISIBLE);
            effectGrid.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            findViewById(R.id.settingBtn).setBackgroundResource(R.mipmap.btn_setting_hover);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. Only gridType 6 with gridIndex
        // 0–11 and gridType 7 with gridIndex 0–7 pick a layout; any other pair sets no content
        // view, and the view lookups that follow then return null.
        switch (CollageConfig.gridType) {
    
        // Type 6 maps index n to type2_grid2_(n+1); for example index 3 gives type2_grid2_4.
        case 6:
            switch (CollageConfig.gridIndex) {
            case 0:
                setContentView(R.layout.type2_grid2_1);
                break;
            case 1:
                setContentView(R.layout.type2_grid2_2);
                break;
            case 2:
                setContentView(R.layout.type2_grid2_3);
                break;
            case 3:
                setContentView(R.layout.type2_grid2_4);
                break;
            case 4:
                setContentView(R.layout.type2_grid2_5);
                break;
            case 5:
                setContentView(R.layout.type2_grid2_6);
                break;
            case 6:
                setContentView(R.layout.type2_grid2_7);
                break;
            case 7:
                setContentView(R.layout.type2_grid2_8);
                break;
            case 8:
                setContentView(R.layout.type2_grid2_9);
                break;
            case 9:
                setContentView(R.layout.type2_grid2_10);
                break;
            case 10:
                setContentView(R.layout.type2_grid2_11);
                break;
            case 11:
                setContentView(R.layout.type2_grid2_12);
                break;

            default:
                break;
            }
            break;
            
        // Type 7 continues with type2_grid2_13 to 16 for indexes 0–3, then uses type2_grid3_1 to 4
        // for indexes 4–7; index 5 gives type2_grid3_2.
        case 7:
            switch (CollageConfig.gridIndex) {
            case 0:
                setContentView(R.layout.type2_grid2_13);
                break;
            case 1:
                setContentView(R.layout.type2_grid2_14);
                break;
            case 2:
                setContentView(R.layout.type2_grid2_15);
                break;
            case 3:
                setContentView(R.layout.type2_grid2_16);
                break;
                
            case 4:
                setContentView(R.layout.type2_grid3_1);
                break;
            case 5:
                setContentView(R.layout.type2_grid3_2);
                break;
            case 6:
                setContentView(R.layout.type2_grid3_3);
                break;
            case 7:
                setContentView(R.layout.type2_grid3_4);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // The screen width must be read before the canvas params at the end of this method, and
        // the temp file must be prepared before any save.
        readScreenWidth();
        prepareTempFile();
        // The banner starts loading at once; onPause and onResume pause and resume it, and
        // onDestroy destroys it.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adHelper = new AdHelper(this);
        // Buttons Initialization
        findViewById(R.id.bgBtn).setOnClickListener(this);
        findViewById(R.id.settingBtn).setOnClickListener(this);
        findViewById(R.id.filterBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);

        // Initializing Master Layout
        canvasLayout = findViewById(R.id.mLayout);

        // Background Initialization
        backgroundLayout = findViewById(R.id.bgLyt);
        // The clicked position is used directly as an index into CollageConfig.backgrounds.
        Gallery backgroundGallery = findViewById(R.id.gallery_background);
        backgroundGallery.setAdapter(new FilterAdapter(this,6));
        backgroundGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                canvasLayout.setBackgroundResource(CollageConfig.backgrounds[position]);
            }
        });
        // Works like the background gallery, but indexes CollageConfig.gradients.
        Gallery gradientGallery = findViewById(R.id.gallery_gradient);
        gradientGallery.setAdapter(new FilterAdapter(this,4));
        gradientGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                canvasLayout.setBackgroundResource(CollageConfig.gradients[position]);
            }
        });

        // Filter Initialization
        effectGrid = findViewById(R.id.effectGallery);

        // Initializing ImageView
        outerLayout = findViewById(R.id.outerLyt);
        imageView1 = findViewById(R.id.image1);
        // Replacing the layout id with 1 lets ImageTouchListener map this view to selectedImage 1;
        // after this, findViewById(R.id.image1) no longer finds it.
        imageView1.setId(1);
        imageView1.setScaleType(ImageView.ScaleType.MATRIX);// Required for matrix
                                                  // transfromations
        // Padding Initialization
        SeekBar paddingSeekBar = findViewById(R.id.paddingSeekbar);
        // The seek value becomes the padding of outerLayout; see onProgressChanged.
        paddingSeekBar.setOnSeekBarChangeListener(this);

        // Initializing and adding touch listener
        if (CollageConfig.gridType == 6) {
            switch (CollageConfig.gridIndex) {
            case 0:
                imageView2 = findViewById(R.id.image2);
                break;

            case 1:
                imageView2 = findViewById(R.id.image2);
                break;
            case 2:
                imageView2 = findViewById(R.id.image2);
                break;
            case 3:
                imageView2 = findViewById(R.id.image2);
                break;
            case 4:
                imageView2 = findViewById(R.id.image2);
                break;
            case 5:
                imageView2 = findViewById(R.id.image2);
                break;
            case 6:
                imageView2 = findViewById(R.id.image2);
                break;
            case 7:
                imageView2 = findViewById(R.id.image2);
                break;
            case 8:
                imageView2 = findViewById(R.id.image2);
                break;
            case 9:
                imageView2 = findViewById(R.id.image2);
                break;
            case 10:
                imageView2 = findViewById(R.id.image2);
                break;
            case 11:
                imageView2 = findViewById(R.id.image2);
                break;

            default:
                break;
            }
        } else if (CollageConfig.gridType == 7) {
            switch (CollageConfig.gridIndex) {
            case 0:
                imageView2 = findViewById(R.id.image2);
                break;
            case 1:
                imageView2 = findViewById(R.id.image2);
                break;
            case 2:
                imageView2 = findViewById(R.id.image2);
                break;
            case 3:
                imageView2 = findViewById(R.id.image2);
                break;
            case 4:
                imageView2 = findViewById(R.id.image2);
                imageView3 = findViewById(R.id.image3);
                break;
            case 5:
                imageView2 = findViewById(R.id.image2);
                imageView3 = findViewById(R.id.image3);
                break;
            case 6:
                imageView2 = findViewById(R.id.image2);
                imageView3 = findViewById(R.id.image3);
                break;
            case 7:
                imageView2 = findViewById(R.id.image2);
                imageView3 = findViewById(R.id.image3);
                break;
            default:
                break;
            }
        }
        // The ids 2 and 3 set below are what the listener turns into selectedImage, which decides
        // which bitmap a filter click uses.
        ImageTouchListener touchListener = new ImageTouchListener();
        imageView1.setOnTouchListener(touchListener);
        if (imageView2 != null) {
            imageView2.setId(2);
            imageView2.setOnTouchListener(touchListener);
        }
        if (imageView3 != null) {
            imageView3.setId(3);
            imageView3.setOnTouchListener(touchListener);
        }

        // A single GPUImage is reused for every filter click; onItemClick sets its filter and
        // clears its image each time.
        gpuImage = new GPUImage(this);
        filterFactory = new FilterFactory();
        // The filter grid starts with the filter adapter and filterMode 8, so a grid click works
        // before any button is pressed.
        effectGrid.setAdapter(new FilterAdapter(this,8));
        effectGrid.setOnItemClickListener(this);
        filterMode = 8;
        
        // The canvas starts on the second entry of CollageConfig.backgrounds.
        canvasLayout.setBackgroundResource(CollageConfig.backgrounds[1]);

        // For Color Picker Font Selection
        final LineColorPicker picker = findViewById(R.id.picker);
        picker.setColors(ColorPalette.colors);
        // Preselected before the listener is attached, so this does not recolor the canvas; the
        // background drawable above stays until the user picks a color.
        picker.setSelectedColor(ColorPalette.colors[1]);
        picker.setOnColorChangedListener(new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                setCanvasColor(color);
            }
        });
        
        
        // Started only after the image views are found, because the task's onPostExecute reads
        // those fields to show the bitmaps.
        new ImageLoadTask(this).execute();
              
        // The screen opens on the background panel with its button highlighted, while filterMode
        // stays 8.
        backgroundLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.bgBtn).setBackgroundResource(R.mipmap.btn_bg_hover);
        
        


        // set height and width here in X and Y
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        // The canvas becomes a centered square, screenWidth by screenWidth; a 1080-pixel-wide
        // display gives 1080 by 1080. saveCollage later sets it to the captured bitmap's size.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // deleteOnExit only schedules removal for when the virtual machine exits normally, so the
        // file stays on disk after this activity closes.
        if (tempFile != null && tempFile.exists()) {
            tempFile.deleteOnExit();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The three bitmaps are copies made in ImageLoadTask; recycling frees their pixel memory,
        // so nothing may draw them after this.
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        if (bitmap3 != null) {
            bitmap3.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only filterMode 8 applies filters; in mode 6, grid clicks are ignored.
        switch (filterMode) {
        case 8:
            // The position indexes FilterFactory.filters, so it must be 0–22, and a larger value
            // throws from LinkedList.get. For example, position 17 gives CONTRAST and a
            // GPUImageContrastFilter with contrast 2.0.
            gpuImage.setFilter(filterFactory.createFilter(filterFactory.filters.get(position)));
            // The filter is always applied to the stored original bitmap, not to what the view
            // shows, so a new filter replaces the previous one instead of stacking. While
            // selectedImage is still 0, before any photo is touched, no view changes.
            if( selectedImage==1){
                imageView1.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap1));
            }else if( selectedImage==2){
                imageView2.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap2));
            }else if( selectedImage==3){
                imageView3.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap3));
            } 
            // Clears the image GPUImage holds, leaving the shared instance ready for the next
            // click.
            gpuImage.deleteImage();
            break;

        default:
            break;
        }
    }
    
    
    /**
     * Decodes PickedImages.images into up to three bitmaps in the background, behind a progress
     * dialog. It then puts them into whichever image views the layout has.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both height and width come from widthPixels, so the min below is just the screen width.
         */
        final int height;
        final int width;
        final int thumbSize; // for thumbnail images
        Bitmap thumbnail = null;
        ProgressDialog progressDialog = null;
        final Context context;
        
        ImageLoadTask(Context context) {
            this.context = context;
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.widthPixels;
            // Dividing by 0.55 asks for a decode target larger than the screen: a 1080-pixel width
            // gives 1080 / 0.55 = 1963.6, truncated to 1963 per side.
            thumbSize = (int)(Math.min(width, height) / 0.55);
        }
        
        /**
         * Runs on the background thread. Each non-null entry in PickedImages.images is decoded;
         * the first three that decode fill bitmap1, bitmap2 and bitmap3 in that order. A null
         * decode takes no slot, and entries after the third are decoded and then discarded.
         */
        protected Void loadPickedImages(Void... params) {

            for (PhotoEntry image : PickedImages.images) {

                if (image != null) {
                    Uri uri = Uri.parse(image.getPath());
                    thumbnail = BitmapLoader.decodeSampledBitmap(context, uri, thumbSize, thumbSize);

                    // Creating the Low res Version for IMageView
                    if (bitmap1 == null) {
                        if (thumbnail != null) {
                            // A mutable copy is kept so the decoded thumbnail can be recycled
                            // right after; the copy is what the filters and the image view use.
                            bitmap1 = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (bitmap2 == null) {
                        if (thumbnail != null) {
                            bitmap2 = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    } else if (bitmap3 == null) {
                        if (thumbnail != null) {
                            bitmap3 = thumbnail.copy(thumbnail.getConfig(), true);
                        }
                    }
                    // Recycled on every pass, so at most one decoded thumbnail is alive besides
                    // the copies.
                    if (thumbnail != null) {
                        thumbnail.recycle();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after loading; each slot is filled only when both the view and its
         * bitmap exist, so three picked photos in a two-slot layout leave bitmap3 loaded but not
         * shown.
         */
        protected void showLoadedImages(Void result) {
            super.onPostExecute(result);
            if (imageView1 != null) {
                if (bitmap1 != null) {
                    imageView1.setImageBitmap(bitmap1);
                }
            }
            if (imageView2 != null) {
                if (bitmap2 != null) {
                    imageView2.setImageBitmap(bitmap2);
                }

            }
            if (imageView3 != null) {
                if (bitmap3 != null) {
                    imageView3.setImageBitmap(bitmap3);
                }
            }
            if (thumbnail != null) {
                thumbnail.recycle();
            }
            // progressDialog was created in onPreExecute, which AsyncTask runs before the
            // background work, so it is set by now.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadPickedImages(params);
            
        }

        @Override
        protected void onPostExecute(Void result) {
            showLoadedImages(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            
        }
        
    }

    /**
     * A single instance is shared by every image view; each gesture starts from the touched view's
     * own matrix. touchMode is 0 (idle), 1 (drag) or 2 (pinch).
     */
    private class ImageTouchListener implements View.OnTouchListener {
        /**
         * currentMatrix is what gets applied to the view; savedMatrix is the matrix at the start
         * of the current drag or pinch, and every move rebuilds currentMatrix from it instead of
         * adding to it.
         */
        private Matrix currentMatrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        int touchMode = 0; // 0 None, 1 Single Touch, 2 Double Touch
        /**
         * First-finger position at ACTION_DOWN; drag offsets are measured from here.
         */
        PointF startPoint = new PointF();
        /**
         * Center between the two fingers, fixed at the second finger's down event and used as the
         * scale pivot for the rest of the pinch.
         */
        PointF midPoint = new PointF();
        /**
         * Finger distance at pinch start; the scale factor is the current distance divided by
         * this.
         */
        float startSpacing = 1f;
        private float startRotation;
        ImageView imageView;

        /**
         * Straight-line distance between pointers 0 and 1; it needs two pointers, so it is called
         * only on pointer-down and in pinch mode. Fingers at (0,0) and (30,40) give 50.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Writes the average of the first two pointers into the given point instead of returning a
         * new one; fingers at (100,100) and (300,200) give (200,150).
         */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        /**
         * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; only its
         * change from the pinch-start angle is used.
         */
        private float rotation(MotionEvent event) {
            double deltaX = (event.getX(0) - event.getX(1));
            double deltaY = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(deltaY, deltaX);
            return (float) Math.toDegrees(radians);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // The ids 1–3 come from onCreate, and any other id leaves selectedImage unchanged. The
            // selection happens on every event, so just touching a photo makes it the filter
            // target.
            switch (view.getId()) {
            case 1:
                selectedImage = 1;
                break;

            case 2:
                selectedImage = 2;
                break;
            case 3:
                selectedImage = 3;
                break;
            default:
                break;
            }
            imageView = (ImageView) view;

            // The mask drops the pointer-index bits so second-finger down and up events match the
            // cases below.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // first finger down only
                // Starting from the touched view's own matrix lets the shared listener move
                // whichever photo is touched without carrying over another photo's transform.
                savedMatrix.set(imageView.getImageMatrix());
                currentMatrix.set(savedMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;

            case MotionEvent.ACTION_UP: // first finger lifted
            case MotionEvent.ACTION_POINTER_UP: // second finger lifted
                // Lifting either finger ends the gesture; a finger still down does not drag again
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger
                                                  // down
                startRotation = rotation(event);
                startSpacing = spacing(event);
                // Keeps any drag done so far as the base for the pinch.
                savedMatrix.set(currentMatrix);
                midPoint(midPoint, event);
                touchMode = 2;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) { // movement of first finger
                    currentMatrix.set(savedMatrix);
                    // The offset from the start point is applied to the saved matrix: starting at
                    // (100,200) and moving to (130,180) gives postTranslate(30, -20).
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                } else if (touchMode == 2) {// pinch zooming

                    float newDistance = spacing(event);
                    currentMatrix.set(savedMatrix);
                    // Below 10 pixels of finger spacing the scale step is skipped, leaving only
                    // the rotation; otherwise spacing that grows from 100 to 150 scales by 1.5
                    // about midPoint.
                    if (newDistance > 10f) {
                        float scale = (newDistance / startSpacing);
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// scaling
                    }
                    float rotation = rotation(event) - startRotation;
                    // Rotation pivots on the view's center, not on the finger midpoint; a twist
                    // from 10 to 40 degrees rotates by 30.
                    currentMatrix.postRotate(rotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                }
                break;
            }
            ((ImageView) view).setImageMatrix(currentMatrix);
            // Returning true claims the whole gesture, so later move and up events reach this
            // listener.
            return true;
        }
    }

    /*Filtre Variable*/
    private class FilterFactory {
        /**
         * The order sets the grid mapping: positions 0–16 are the I_ types from I_1977 to
         * I_XPROII, then 17 CONTRAST, 18 BRIGHTNESS, 19 SEPIA, 20 VIGNETTE, 21 TONE_CURVE and 22
         * LOOKUP_AMATORKA. Only these 23 types are reached from onItemClick.
         */
        final List<FilterType> filters = new LinkedList<FilterType>();
        FilterFactory(){
            filters.add(FilterType.I_1977);
            filters.add(FilterType.I_AMARO);
            filters.add(FilterType.I_BRANNAN);
            filters.add(FilterType.I_EARLYBIRD);
            filters.add(FilterType.I_HEFE);
            filters.add(FilterType.I_HUDSON);
            filters.add(FilterType.I_INKWELL);
            filters.add(FilterType.I_LOMO);
            filters.add(FilterType.I_LORDKELVIN);
            filters.add(FilterType.I_NASHVILLE);
            filters.add(FilterType.I_RISE);
            filters.add(FilterType.I_SIERRA);
            filters.add(FilterType.I_SUTRO);
            filters.add(FilterType.I_TOASTER);
            filters.add(FilterType.I_VALENCIA);
            filters.add(FilterType.I_WALDEN);
            filters.add(FilterType.I_XPROII);
            filters.add(FilterType.CONTRAST);
            filters.add(FilterType.BRIGHTNESS);
            filters.add(FilterType.SEPIA);
            filters.add(FilterType.VIGNETTE);
            filters.add(FilterType.TONE_CURVE);
            filters.add(FilterType.LOOKUP_AMATORKA);

            
        }
        
        /**
         * Returns a new filter object on every call, with fixed settings for each type; types that
         * need a resource, such as the tone curve or the lookup, read it again each time. The
         * default throws only for a constant that has no case here.
         */
        private GPUImageFilter createFilter(FilterType filterType) {
            switch (filterType) {

            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(1.5f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case SHARPEN:
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(2.0f);
                return sharpness;
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case THREE_X_THREE_CONVOLUTION:
                GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                convolution.setConvolutionKernel(new float[] { -1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f });
                return convolution;
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case FILTER_GROUP:
                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case MONOCHROME:
                return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
            case OPACITY:
                return new GPUImageOpacityFilter(1.0f);
            case RGB:
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            // The vignette is centered at (0.5, 0.5) in normalized coordinates, with a black color
            // array and start and end values of 0.3 and 0.75.
            case VIGNETTE:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // The curve is read from the raw resource stream each time this type is chosen.
                toneCurve.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
                return toneCurve;
            case BLEND_DIFFERENCE:
                // Each blend type builds its class by reflection through createBlendFilter, which
                // can return null.
                return createBlendFilter(GPUImageDifferenceBlendFilter.class);
            case BLEND_SOURCE_OVER:
                return createBlendFilter(GPUImageSourceOverBlendFilter.class);
            case BLEND_COLOR_BURN:
                return createBlendFilter(GPUImageColorBurnBlendFilter.class);
            case BLEND_COLOR_DODGE:
                return createBlendFilter(GPUImageColorDodgeBlendFilter.class);
            case BLEND_DARKEN:
                return createBlendFilter(GPUImageDarkenBlendFilter.class);
            case BLEND_DISSOLVE:
                return createBlendFilter(GPUImageDissolveBlendFilter.class);
            case BLEND_EXCLUSION:
                return createBlendFilter(GPUImageExclusionBlendFilter.class);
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
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // The lookup bitmap is decoded from a drawable on every call.
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                return lookupFilter;
            case I_1977:
                // Each I_ filter class is built with the base context, and a new one is made on
                // every click.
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
                throw new IllegalStateException("No filter of that type!");
            }

        }
        
        /**
         * Instantiates a two-input filter through its no-argument constructor and sets the
         * launcher icon as its second input image. Any reflection failure is printed and null is
         * returned instead of an exception.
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
     * Names every filter createFilter can build; a grid position maps to a type through
     * FilterFactory.filters, not through the constant's ordinal, so reordering the constants does
     * not change the grid.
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
        I_1977,
        I_AMARO,
        I_BRANNAN,
        I_EARLYBIRD,
        I_HEFE,
        I_HUDSON,
        I_INKWELL,
        I_LOMO,
        I_LORDKELVIN,
        I_NASHVILLE,
        I_RISE,
        I_SIERRA,
        I_SUTRO,
        I_TOASTER,
        I_VALENCIA,
        I_WALDEN,
        I_XPROII
    }
    
    @Override
    public void onPause() {
        // Pauses the banner before the activity itself pauses; onResume resumes it after the
        // activity resumes.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek value is used as pixels on all four sides, so 20 gives 20 pixels of padding
        // each way.
        outerLayout.setPadding(progress, progress, progress, progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // loadAd runs only when isLoaded reports false, so resuming does not request again while
        // an ad is loaded.
        if (adHelper != null && !adHelper.isLoaded()) {
            adHelper.loadAd();
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; only progress changes are used here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
