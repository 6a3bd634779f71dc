/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It loads every request at
 * once, with no network and no ads; only the members this app calls are here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
