// Stand-in for the Google Mobile Ads SDK's NativeAd: here only the holder of NativeAd.Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public final class NativeAd {

    /** An image of a native ad. */
    public static final class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image to draw. */
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
