// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: settings for native ads.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {

        /** Video settings for the ads. */
        public VideoOptions d;

        /** Builds the options. */
        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
