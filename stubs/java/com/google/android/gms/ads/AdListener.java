/*
 * Stand-in for Google Mobile Ads' listener, which no reachable registry serves. No ad loads here,
 * so the stand-in never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
