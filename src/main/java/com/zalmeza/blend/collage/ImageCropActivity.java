package com.zalmeza.blend.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.bitmap.BitmapLoader;
import com.zalmeza.blend.collage.bitmap.BitmapScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image whose URI string arrives in "imageCropPath" to a square. The saved file path is
 * returned under "imageUri2".
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {


    private CropImageView cropView;
    private int screenWidth, screenHeight;
    private File tempFile;
    private AdHelper adHelper;
    private AdView adView;

    /**
     * Screen size in pixels sets both the decode target and the fit-to-screen scaling in onCreate.
     */
    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same temp folder as the free collage screen but named temp.jpg, so their scratch files never
     * collide.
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
            tempFile = new File(dir + "/", "temp.jpg");

        } else {
            // Load another directory, probably local memory
            tempFile = new File(getFilesDir(), "temp.jpg");

        }
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropbtn: {
                // The crop overwrites tempFile as JPEG at quality 90 before the result is set; if
                // it cannot be written, the screen stays open and no result is set.
                Bitmap croppedBitmap = cropView.getCroppedImage();
                try {
                    FileOutputStream fout = new FileOutputStream(tempFile);
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not save the crop", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent result = new Intent();
                result.putExtra("imageUri2", tempFile.getAbsolutePath());
                setResult(RESULT_OK, result);
                adHelper.showAd();
                this.finish();

            }
            break;
            case R.id.rotateleftbtn: {
                // A 270 degree clockwise turn is a quarter turn to the left.
                cropView.rotateImage(270);
            }
            break;
            case R.id.rotaterightbtn: {
                cropView.rotateImage(90);
            }
            break;
            case R.id.cancelbtn: {
                // No result is set, so the caller receives RESULT_CANCELED.
                ImageCropActivity.this.finish();
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.crop_image_activity);
        readScreenSize();
        createTempFile();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adHelper = new AdHelper(this);

        cropView = findViewById(R.id.CropImageView);
        // Equal ratio values, held fixed, give a square crop box.
        cropView.setAspectRatio(10, 10);
        cropView.setFixedAspectRatio(true);

        Bundle extras = getIntent().getExtras();
        String imageUri = extras.getString("imageCropPath");
        // Decode target is the shorter screen side divided by 0.55. On 1080×1920 that is
        // (int)(1080 / 0.55) = 1963 px, which is then scaled down to fit the screen.
        int imageSize = (int) ((Math.min(screenWidth, screenHeight)) / 0.55);
        // With no path the crop view stays empty.
        if (imageUri != null) {
            Uri uri = Uri.parse(imageUri);
            try {
                Bitmap decodedBitmap = BitmapLoader.decodeSampledBitmap(getBaseContext(), uri, imageSize,
                        imageSize);
                Bitmap bitmap = BitmapScaler.scaleBitmap(decodedBitmap, screenWidth, screenHeight,
                        BitmapScaler.ScaleMode.FIT);
                cropView.setImageBitmap(bitmap);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        findViewById(R.id.cropbtn).setOnClickListener(this);
        findViewById(R.id.rotateleftbtn).setOnClickListener(this);
        findViewById(R.id.rotaterightbtn).setOnClickListener(this);
        findViewById(R.id.cancelbtn).setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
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
        if (adView != null)
            adView.resume();
    }

}
