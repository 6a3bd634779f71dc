/*
 * Starts the mobile ads library with the app id from resources when constructed, then requests a
 * default ad for each banner view passed in.
 */
package com.albetor.utils.admobs;

import android.content.Context;

import com.albetor.flash.alerts.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads a banner into the AdView it is given.
 */
public
class AdsBanner {

    public
    AdsBanner(final Context context) {
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
    }

    public
    void showBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
