// Stand-in for the Facebook Audience Network SDK's AdListener: hears whether an ad loaded.
package com.facebook.ads;

public interface AdListener {

    /** The ad has loaded. */
    void onAdLoaded();

    /** The ad failed to load. */
    void onError(AdError error);
}
