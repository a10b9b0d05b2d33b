package rich.wifiroutersetuppage.app.SplashExit.activities;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import rich.wifiroutersetuppage.app.R;

/**
 * Listener of SecondSplashActivity's Facebook native ad, set by NetworkChangeReceiver. Once the ad
 * has loaded it is shown in the container.
 */
public class SecondSplashActivity$1 implements AdListener {

    private final SecondSplashActivity activity;
    private final LinearLayout container;

    /**
     * The first argument is the screen the listener was made for and the last the screen whose
     * nativeAd it shows; the receiver passes the same activity for both.
     */
    public SecondSplashActivity$1(SecondSplashActivity owner, LinearLayout container, SecondSplashActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        NativeAd nativeAd = activity.nativeAd;
        View adView = activity.getLayoutInflater().inflate(R.layout.s_fb_native_ad, container, false);

        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdHeadline());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        ((Button) adView.findViewById(R.id.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        ((ImageView) adView.findViewById(R.id.native_ad_media)).setImageDrawable(nativeAd.getAdCoverImage());

        // Clearing first keeps at most one ad in the container.
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onError(AdError error) {
        Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
    }
}
