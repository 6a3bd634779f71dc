/*
 * Keeps one interstitial ad ready to show. The constructor initialises the ads SDK, sets the ad
 * unit id from string resources and requests the first ad. A close listener then requests a new ad
 * each time one is dismissed, so later show() calls can display again. show() does nothing until
 * an ad has finished loading.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.widget.Toast;

import com.albetor.flash.alerts.R;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public
class AdsFloatingButton {

    private Context context;
    private InterstitialAd mInterstitialAd;

    public
    AdsFloatingButton(final Context context) {
        this.context = context;
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        loadingADS();
    }

    private
    void loadingADS() {
        // Loading starts before this listener is set; only the close event matters here, so that
        // order has no effect.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public
            void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }

    public
    void show() {
        // When no ad is loaded yet, the toast is skipped as well.
        if (mInterstitialAd.isLoaded()) {
            Toasty.success(context, context.getResources().getString(R.string.click_admobs), Toast.LENGTH_LONG, false).show();
            mInterstitialAd.show();
        }
    }
}
