// Stand-in for Google's ads SDK (not served by any registry here): a full-screen ad that never
// loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, unlike the SDK once loaded.
        return false;
    }

    public void show() {
    }
}
