/*
 * Loads one interstitial ad at construction, after initialising the ads SDK with the ids from
 * string resources. showInterstitial() shows it only if loading has finished, with a success toast
 * first. No further ad is requested here after one is shown.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.widget.Toast;

import com.albetor.flash.alerts.R;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public
class AdsInterstitial {

    private Context context;
    private InterstitialAd mInterstitialAd;

    public
    AdsInterstitial(final Context context) {
        this.context = context;
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public
    void showInterstitial() {
        // A call made before loading finishes is silently ignored.
        if (mInterstitialAd.isLoaded()) {
            Toasty.success(context, context.getResources().getString(R.string.click_admobs), Toast.LENGTH_LONG, false).show();
            mInterstitialAd.show();
        }
    }

}
