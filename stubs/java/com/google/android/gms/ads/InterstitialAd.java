// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen ad that loads the plain
// test ad while the device is online. Showing it opens no screen; it only uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Every ad unit gets the same test ad, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** True while an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Answers later on the main thread: online, the ad is loaded and the listener's onAdLoaded()
     * runs; offline, onAdFailedToLoad gets 2 (network error).
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(2);
                }
            }
        });
    }

    /**
     * Shows the loaded ad, which uses it up; the listener's onAdClosed() then reports it closed,
     * later on the main thread. Does nothing when no ad is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
