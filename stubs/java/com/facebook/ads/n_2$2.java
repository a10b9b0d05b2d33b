// Stand-in for the Facebook Audience Network SDK's native ad load listener: marks the ad loaded
// and passes each answer on to the app's listener.
package com.facebook.ads;

public final class n_2$2 implements j_2 {

    private final n_2 ad;
    private final j_2 listener;

    public n_2$2(n_2 ad, j_2 listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void a() {
        ad.loaded = true;
        listener.a();
    }

    @Override
    public void a(b_2 error) {
        listener.a(error);
    }
}
