// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: settings for native ads.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {

        /** Video settings for the ads; the test ad has no video, so they change nothing. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        /** Builds the options. */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
