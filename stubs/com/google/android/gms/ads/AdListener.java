/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It loads every request at
 * once, with no network and no ads; only the members this app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown interstitial is closed. */
    public void onAdClosed() {
    }
}
