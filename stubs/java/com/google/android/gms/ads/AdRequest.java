/*
 * Stand-in for Google Mobile Ads' ad request, which no reachable registry serves: it carries
 * nothing, since no ad service is reachable here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
