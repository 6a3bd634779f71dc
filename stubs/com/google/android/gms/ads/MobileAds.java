/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It loads every request at
 * once, with no network and no ads; only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: there is no ad service behind this stand-in. */
    public static void initialize(Context context, String applicationId) {
    }
}
