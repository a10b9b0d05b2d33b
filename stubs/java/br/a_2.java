// Stand-in for the Facebook Audience Network SDK's native ad request: loads the plain test ad
// while the device is online.
package br;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import cj.c_2;

import com.facebook.ads.b_2;
import com.facebook.ads.j_2;

public final class a_2 {

    /** A request setting; unused here. */
    public boolean b;
    /** Media cache policy; the test ad has no media to cache. */
    public c_2 c;

    private final Context context;
    private j_2 listener;

    /** Every placement gets the same test ad, so only the context is kept. */
    public a_2(Context context, String placementId, int adCount, int setting) {
        this.context = context;
    }

    /** Sets the listener the load reports to. */
    public void a(j_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads; the listener hears later on the main thread: online, a(); offline, a(error) with a
     * network error.
     */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isOnline(context)) {
                    listener.a();
                } else {
                    listener.a(new b_2(1000, "Network Error"));
                }
            }
        });
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
