// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, all empty by default. The
// AdView stand-in only ever reports onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
