// Stand-in for Google Mobile Ads' listener (an ad service, not rebuilt): never called, since no ad is served.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
