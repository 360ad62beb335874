// Stand-in for Google Mobile Ads' AdListener: ad events, all empty until a screen overrides them.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
