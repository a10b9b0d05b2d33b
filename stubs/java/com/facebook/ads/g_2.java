// Stand-in for the Facebook Audience Network SDK's interstitial ad: loads the plain test ad while
// the device is online. Showing it opens no screen; it only uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class g_2 {

    /** True while an ad is loaded and not yet shown. */
    public boolean a;
    /** Hears how the load went. */
    public j_2 b;

    private final Context context;

    /** Every placement gets the same test ad, so the id is not kept. */
    public g_2(Context context, String placementId) {
        this.context = context;
    }

    /**
     * Loads; the listener hears later on the main thread: online, a() once the ad is loaded;
     * offline, a(error) with a network error.
     */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    a = true;
                    if (b != null) {
                        b.a();
                    }
                } else if (b != null) {
                    b.a(new b_2(1000, "Network Error"));
                }
            }
        });
    }

    /** Shows the loaded ad, which uses it up. */
    public void b() {
        a = false;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
