// Stand-in for the Facebook Audience Network SDK's ad error: why a load failed.
package com.facebook.ads;

public final class b_2 {

    /** Error code; 1000 is a network error. */
    public final int l;
    /** Error message. */
    public final String m;

    public b_2(int code, String message) {
        this.l = code;
        this.m = message;
    }
}
