/*
 * Stand-in for the ad network's full-screen ad, which is not served here. There is no network:
 * loadAd makes the ad loaded at once, and show() uses it up and closes it at once through the
 * listener's onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The real ad displays full screen, calling onAdClosed only when the user dismisses it.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
