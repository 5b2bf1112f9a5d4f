/*
 * Stand-in for Google Mobile Ads' interstitial, which no reachable registry serves. No ad service
 * is reachable here, so an ad never loads: isLoaded() stays false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Fixed false, unlike the library's after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
