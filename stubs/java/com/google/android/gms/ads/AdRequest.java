// Stand-in for the Google Mobile Ads SDK's AdRequest: a request that carries no settings.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
