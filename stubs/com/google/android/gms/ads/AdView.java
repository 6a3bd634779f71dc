/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It loads every request at
 * once, with no network and no ads; only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A banner a layout can hold. Once a request is loaded it shows a plain "Ad" placeholder.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
