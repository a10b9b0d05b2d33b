// Stand-in for the Google Mobile Ads SDK's AdListener: ad events, each doing nothing unless
// overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad has loaded. */
    public void onAdLoaded() {
    }

    public void b() {
    }

    /** An interstitial that was shown has been closed. */
    public void onAdClosed() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    /** A load failed; errorCode 2 is a network error. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
