// Stand-in for the Facebook Audience Network SDK's ad listener: hears whether an ad loaded.
package com.facebook.ads;

public interface j_2 {

    /** The ad has loaded. */
    void a();

    /** The ad failed to load. */
    void a(b_2 error);
}
