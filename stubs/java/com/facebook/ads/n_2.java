// Stand-in for the Facebook Audience Network SDK's base native ad: holds the controller that
// loads it. No anonymous classes here: n_2$2 is a class of its own.
package com.facebook.ads;

import android.content.Context;

import cj.c_2;
import cj.d_2;

public abstract class n_2 {

    /** Which media a load caches. */
    public enum b_2 {
        /** All media; the test ad has none to cache, so it comes down to none. */
        ALL(c_2.NONE);

        public final c_2 c;

        b_2(c_2 c) {
            this.c = c;
        }
    }

    /** The controller that loads this ad. */
    public final d_2 a;

    /** Set by n_2$2 once the ad has loaded. */
    boolean loaded;

    n_2(Context context, String placementId) {
        this.a = new d_2(context, placementId);
    }
}
