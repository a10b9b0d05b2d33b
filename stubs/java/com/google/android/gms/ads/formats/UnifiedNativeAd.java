// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: the plain test ad, with a headline,
// a body, a call to action and one solid-colour image; no video, icon, price, store, stars or
// advertiser.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public final class UnifiedNativeAd {

    /** Receives each native ad that loads. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    /** The images of each new ad: one solid colour. A test may set none, as a real ad can come without. */
    public static List<NativeAd.Image> images =
            Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.LTGRAY)));
    private final VideoController videoController = new VideoController();

    /** Headline. */
    public String getHeadline() {
        return "Test Ad";
    }

    /** Images. */
    public List<NativeAd.Image> getImages() {
        return images;
    }

    /** Body. */
    public String getBody() {
        return "A plain test ad.";
    }

    /** Icon: none. */
    public NativeAd.Image getIcon() {
        return null;
    }

    /** Call to action. */
    public String getCallToAction() {
        return "Open";
    }

    /** Advertiser: none. */
    public String getAdvertiser() {
        return null;
    }

    /** Star rating: none. */
    public Double getStarRating() {
        return null;
    }

    /** Store: none. */
    public String getStore() {
        return null;
    }

    /** Price: none. */
    public String getPrice() {
        return null;
    }

    /** The video controller; the ad has no video. */
    public VideoController getVideoController() {
        return videoController;
    }
}
