// Stand-in for the Google Mobile Ads SDK's VideoController: the video of a native ad, which the
// plain test ad never has.
package com.google.android.gms.ads;

public final class VideoController {

    /** Events of an ad's video; there are none to report here. */
    public abstract static class VideoLifecycleCallbacks {
    }

    /** Ignored: with no video, no event ever comes. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Whether the ad has video: never. */
    public boolean hasVideoContent() {
        return false;
    }
}
