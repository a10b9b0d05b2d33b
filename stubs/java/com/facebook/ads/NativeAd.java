// Stand-in for the Facebook Audience Network SDK's NativeAd: once loaded, the plain test ad,
// with a headline, a body, a call to action and a solid-colour cover image.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class NativeAd extends NativeAdBase {

    private final Drawable coverImage = new ColorDrawable(Color.LTGRAY);

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Headline, or null before the ad has loaded. */
    public String getAdHeadline() {
        return loaded ? "Test Ad" : null;
    }

    /** Body, or null before the ad has loaded. */
    public String getAdBodyText() {
        return loaded ? "A plain test ad." : null;
    }

    /** Call to action, or null before the ad has loaded. */
    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /** Cover image, or null before the ad has loaded. */
    public Drawable getAdCoverImage() {
        return loaded ? coverImage : null;
    }
}
