// Stand-in for the Facebook Audience Network SDK's InterstitialAd: loads the plain test ad while
// the device is online. Showing it opens no screen; it only uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private boolean loaded;
    private AdListener listener;

    /** Every placement gets the same test ad, so the id is not kept. */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    /** Sets the listener the load reports to. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads; the listener hears later on the main thread: online, onAdLoaded() once the ad is
     * loaded; offline, onError(error) with a network error.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onError(new AdError(1000, "Network Error"));
                }
            }
        });
    }

    /** True while an ad is loaded and not yet shown. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which uses it up. */
    public void show() {
        loaded = false;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
