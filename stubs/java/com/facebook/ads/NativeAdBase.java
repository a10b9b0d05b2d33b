// Stand-in for the Facebook Audience Network SDK's NativeAdBase: loads the plain test ad while
// the device is online.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase {

    /** Which media a load caches; the test ad has none to cache. */
    public enum MediaCacheFlag {
        ALL
    }

    private final Context context;
    private AdListener listener;
    private boolean loadStarted;
    /** Set once the ad has loaded. */
    boolean loaded;

    /** Every placement gets the same test ad, so the id is not kept. */
    NativeAdBase(Context context, String placementId) {
        this.context = context;
    }

    /** Sets the listener the load reports to. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads; an ad loads only once. The listener hears later on the main thread: online, the ad
     * is loaded and onAdLoaded() runs; offline, onError(error) with a network error.
     */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        if (loadStarted) {
            throw new IllegalStateException("loadAd cannot be called more than once");
        }
        loadStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isOnline(context)) {
                    loaded = true;
                    listener.onAdLoaded();
                } else {
                    listener.onError(new AdError(1000, "Network Error"));
                }
            }
        });
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
