package com.zalmeza.blend.collage;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial ad of a screen: made with the activity, it starts loading at once and is shown
 * only once it has loaded.
 */
public class AdHelper {

    private final InterstitialAd interstitialAd;

    public AdHelper(Context context) {
        interstitialAd = new InterstitialAd(context);
        loadAd();
    }

    public void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    public void showAd() {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
