package com.zalmeza.blend.collage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.pager.ViewPagerStyle1Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Home screen: opens the grid or free collage once storage read access is available, and offers
 * share and store links.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private AdView adView;
    /**
     * freeMode decides which screen openCollageActivity starts; the buttons set it before the
     * permission check.
     */
    private boolean freeMode = false, gridMode = false;

    /**
     * open Collage Activity according to user choice.
     */
    private void checkStoragePermission() {
        // Below Android 6 the permission is granted at install, so the collage opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermissionCheck = ContextCompat.checkSelfPermission(this,
                    READ_EXTERNAL_STORAGE);
            if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag is false both on the first request and after "don't ask
                // again". In the latter case the system denies at once, and
                // onRequestPermissionsResult shows the settings dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
                    // 112 must match the case in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, 112);
                } else {// user has denied the permission before
                    showPermissionDialog();
                }
            } else openCollageActivity();
        } else openCollageActivity();
    }

    private void openCollageActivity() {
        if (freeMode) startActivity(new Intent(this, FreeCollageActivity.class));
        else startActivity(new Intent(this, ViewPagerStyle1Activity.class));
    }

    /**
     * Opens this app's system details page, where the permission can be granted by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        // Not cancelable, so only the Cancel and Settings buttons close it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_permission_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
                dialog.cancel();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gridCollageBtn:
                gridMode = true;
                freeMode = false;
                checkStoragePermission();
                break;

            case R.id.freeCollageBtn:
                gridMode = false;
                freeMode = true;
                checkStoragePermission();
                break;
            case R.id.facebook_app_share:
                try {
                    Intent facebookIntent = new Intent(
                            Intent.ACTION_SEND);
                    facebookIntent.setType("text/plain");
                    String shareBody = "Hey there i am using this beautiful andoroid app "
                            + getString(R.string.app_name)
                            + "\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + getPackageName();
                    facebookIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
                    facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            shareBody);
                    // setPackage limits the share to that one app; an exception while starting it
                    // shows the not-installed toast.
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(facebookIntent,
                            "facebook share"));
                } catch (Exception e) {
                    Toast.makeText(this,
                            "facebook is not installed in your device !",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.whats_app_share:
                try {
                    Intent whatsappIntent = new Intent(
                            Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    String shareBody = "Hey there i am using this beautiful andoroid app "
                            + getString(R.string.app_name)
                            + "\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + getPackageName();
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            shareBody);
                    // Same pattern as the Facebook share, limited to WhatsApp.
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(whatsappIntent,
                            "whatsapp share"));
                } catch (Exception e) {
                    Toast.makeText(this,
                            "whatsapp is not installed in your device !",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.other_app_share:
                Intent otherIntent = new Intent(Intent.ACTION_VIEW,
                        Uri
                                .parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
                startActivity(otherIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        findViewById(R.id.gridCollageBtn).setOnClickListener(this);
        findViewById(R.id.freeCollageBtn).setOnClickListener(this);
        findViewById(R.id.facebook_app_share).setOnClickListener(this);
        findViewById(R.id.whats_app_share).setOnClickListener(this);
        findViewById(R.id.other_app_share).setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Pre-filled with DENIED, then overwritten by the actual results. If the arrays come back
        // empty, the pre-filled value stands and the collage does not open.
        Map<String, Integer> perms = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 the map holds an entry only if the results include it; requests are
            // only made on API 23 and up.
            perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        }

        // Fill with results
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);

        switch (requestCode) {
            case 112:// permission request code
                // Another denial leads to the settings dialog.
                if (perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCollageActivity();
                } else {
                    // Permission Denied
                    showPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
