/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It loads every request at
 * once, with no network and no ads; only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loaded once loadAd is called; show() closes it at once and calls the listener's onAdClosed.
 */
public class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
