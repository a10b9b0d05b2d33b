// Stand-in for the Facebook Audience Network SDK's native ad controller: the state that a load
// is driven by. No anonymous classes here: d_2$1 is a class of its own.
package cj;

import android.content.Context;

import bt.t_2;

import com.facebook.ads.j_2;

public final class d_2 {

    /** The context the ad was made in. */
    public final Context a;
    /** The placement id. */
    public final String b;
    /** Hears how the load went. */
    public j_2 c;
    /** The request that runs the load. */
    public br.a_2 d;
    /** Set once the load has started. */
    public boolean e;
    /** How many ads a load asks for. */
    public final int g = 1;
    /** When the load started, in milliseconds. */
    public long l;
    /** Media cache policy of the load. */
    public c_2 m;
    /** Media cache setting; NONE when the policy caches nothing. */
    public t_2.a_2 n;
    /** A request setting passed on to the request; unused here. */
    public boolean o;

    public d_2(Context context, String placementId) {
        this.a = context;
        this.b = placementId;
    }

    /** A request setting passed on to the request; unused here. */
    public int b() {
        return 0;
    }
}
