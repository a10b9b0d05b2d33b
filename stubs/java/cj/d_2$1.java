// Stand-in for the Facebook Audience Network SDK's native ad controller listener: passes each
// answer of the request on to the controller's listener.
package cj;

import com.facebook.ads.b_2;
import com.facebook.ads.j_2;

public final class d_2$1 implements j_2 {

    private final d_2 controller;

    public d_2$1(d_2 controller) {
        this.controller = controller;
    }

    @Override
    public void a() {
        if (controller.c != null) {
            controller.c.a();
        }
    }

    @Override
    public void a(b_2 error) {
        if (controller.c != null) {
            controller.c.a(error);
        }
    }
}
