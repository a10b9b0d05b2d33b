// Stand-in for the Google Mobile Ads SDK's VideoOptions: video settings with nothing to set.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
