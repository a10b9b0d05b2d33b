package rich.wifiroutersetuppage.app.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import loader.AppListLoader;
import models.AppItem;
import rich.wifiroutersetuppage.app.AppContent.MainActivity;
import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppRepository;

/**
 * Second splash screen. NetworkChangeReceiver loads the Facebook native ad into native_ad_container
 * and requests the splash apps; the start button opens the home screen.
 */
public class SecondSplashActivity extends AppCompatActivity implements AppListLoader.AppListCallback, View.OnClickListener {

    public NativeAd nativeAd;
    public AppListLoader appLinkLoader;
    private NetworkChangeReceiver networkReceiver;

    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isExitScreen) {

        // Kept for the other screens, as in FirstSplashActivity, but not shown here.
        if (!isExitScreen) {
            if (apps != null && apps.size() > 0) {
                AppRepository.splashApps = apps;
            } else {
                AppRepository.splashApps = new ArrayList<>();
            }
        } else {
            if (apps != null && apps.size() > 0) {
                AppRepository.exitApps = apps;
            } else {
                AppRepository.exitApps = new ArrayList<>();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_start:
                startActivity(new Intent(SecondSplashActivity.this, MainActivity.class));
                break;
        }
    }

    /**
     * Back opens the exit screen; its RESULT_OK ends this screen too.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(SecondSplashActivity.this, ExitActivity.class), 1023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_second_splash);

        appLinkLoader = new AppListLoader();

        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the register in onResume, like in FirstSplashActivity.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Listener of this screen's Facebook native ad, set by NetworkChangeReceiver. Once the ad
     * has loaded it is shown in the container.
     */
    public static class FbNativeAdListener implements AdListener {

        private final SecondSplashActivity activity;
        private final LinearLayout container;

        /**
         * The first argument is the screen the listener was made for and the last the screen whose
         * nativeAd it shows; the receiver passes the same activity for both.
         */
        public FbNativeAdListener(SecondSplashActivity owner, LinearLayout container, SecondSplashActivity activity) {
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
}
