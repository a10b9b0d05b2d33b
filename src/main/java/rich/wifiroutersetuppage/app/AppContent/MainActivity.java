/*
 * Home screen that fills a container with a native ad, keeps an interstitial ad ready, and sends
 * button taps to the app's feature screens. In onCreate, an AdLoader inflates each loaded native
 * ad into a layout, binds its assets, hides the ones that are missing, and swaps the result into
 * the container. An ad listener also sets or clears the home background depending on whether that
 * load succeeds. The interstitial is created and requested in onCreate, and a new one is requested
 * each time one is closed; showInterstitialAd only shows an ad that has finished loading. Three of
 * the openers start their screen only when Wi-Fi is connected and otherwise show a toast; the
 * others start their screen unconditionally.
 */
package rich.wifiroutersetuppage.app.AppContent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import rich.wifiroutersetuppage.app.AppContent.activity.AllWifiList;
import rich.wifiroutersetuppage.app.AppContent.activity.AppSettings;
import rich.wifiroutersetuppage.app.AppContent.activity.IpConfig;
import rich.wifiroutersetuppage.app.AppContent.activity.MyWifiInfo;
import rich.wifiroutersetuppage.app.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Null until onCreate creates it, which is why both the load and show helpers check it first.
     */
    private InterstitialAd interstitialAd;

    /**
     * Called once from onCreate and again from onAdClosed, so every dismissed ad is followed by a
     * request for the next one.
     */
    final void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    private void showInterstitialAd() {
        // Shows the interstitial only when one is loaded. Otherwise the call is dropped, not
        // queued.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //native ad add start
        final LinearLayout adContainer = (LinearLayout)findViewById(R.id.native_ad_container);
        // The native ad unit ID comes from a string resource. The listener below renders each
        // loaded ad, replacing whatever the container held before.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated with no parent because it is added to the container by hand at
                        // the end of this callback.
                        UnifiedNativeAdView adViewMd = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                        VideoController vc = unifiedNativeAd.getVideoController();
                        // The callbacks object overrides none of the default callbacks, so video
                        // events are not acted on here.
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        });
                        MediaView mediaView = (MediaView) adViewMd.findViewById(R.id.ad_media);
                        ImageView imgView = (ImageView) adViewMd.findViewById(R.id.ad_image);
                        // Only one of the media view and the image view stays in the layout.
                        if (vc.hasVideoContent()) {
                            adViewMd.setMediaView(mediaView);
                            imgView.setVisibility(View.GONE);
                        } else {
                            adViewMd.setImageView(imgView);
                            mediaView.setVisibility(View.GONE);
                            // Only the first image is used. With an empty list, the image view
                            // stays visible but shows nothing.
                            if (!unifiedNativeAd.getImages().isEmpty()) {
                                imgView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                            }
                        }
                        // Registers the layout's child views as the ad's asset views, so the
                        // getters used below return these same views.
                        adViewMd.setHeadlineView(adViewMd.findViewById(R.id.ad_headline));
                        adViewMd.setBodyView(adViewMd.findViewById(R.id.ad_body));
                        adViewMd.setCallToActionView(adViewMd.findViewById(R.id.ad_call_to_action));
                        adViewMd.setIconView(adViewMd.findViewById(R.id.ad_app_icon));
                        adViewMd.setPriceView(adViewMd.findViewById(R.id.ad_price));
                        adViewMd.setStarRatingView(adViewMd.findViewById(R.id.ad_stars));
                        adViewMd.setStoreView(adViewMd.findViewById(R.id.ad_store));
                        adViewMd.setAdvertiserView(adViewMd.findViewById(R.id.ad_advertiser));
                        ((TextView) adViewMd.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        ((TextView) adViewMd.getBodyView()).setText(unifiedNativeAd.getBody());
                        ((Button) adViewMd.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        // A missing icon is hidden with GONE, which frees its space. Missing
                        // price, store, rating and advertiser use INVISIBLE, so they keep their
                        // space and the layout does not shift.
                        if (unifiedNativeAd.getIcon() == null) {
                            adViewMd.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adViewMd.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                            adViewMd.getIconView().setVisibility(View.VISIBLE);
                        }
                        if (unifiedNativeAd.getPrice() == null) {
                            adViewMd.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            adViewMd.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adViewMd.getPriceView()).setText(unifiedNativeAd.getPrice());
                        }
                        if (unifiedNativeAd.getStore() == null) {
                            adViewMd.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            adViewMd.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) adViewMd.getStoreView()).setText(unifiedNativeAd.getStore());
                        }
                        // The rating is boxed, so a null check comes before floatValue; the
                        // RatingBar takes a float.
                        if (unifiedNativeAd.getStarRating() == null) {
                            adViewMd.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adViewMd.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                            adViewMd.getStarRatingView().setVisibility(View.VISIBLE);
                        }
                        if (unifiedNativeAd.getAdvertiser() == null) {
                            adViewMd.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) adViewMd.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                            adViewMd.getAdvertiserView().setVisibility(View.VISIBLE);
                        }
                        // Attaches the ad only after every asset view is bound and filled.
                        adViewMd.setNativeAd(unifiedNativeAd);
                        // Clearing first means a later ad replaces the earlier one rather than
                        // stacking below it.
                        adContainer.removeAllViews();
                        adContainer.addView(adViewMd);
                    }
                });
        // Default video options; no video settings are changed.
        VideoOptions videoOptions = new VideoOptions.Builder()
                        .build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);
        // One load is fired immediately with a fresh request, and a failure does not retry. When
        // an ad loads, the home background is cleared (resource 0); when loading fails, the home
        // background falls back to the ng drawable.
        builder.withAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                ((LinearLayout)findViewById(R.id.llHome)).setBackgroundResource(0);
            }
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                ((LinearLayout)findViewById(R.id.llHome)).setBackgroundResource(R.drawable.ng);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());

        //native ad add end


        interstitialAd = new InterstitialAd(this);
        // The interstitial unit ID is read from resources, separately from the native unit ID.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }
            @Override
            public final void b() {
                super.b();
            }
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }
            @Override
            public final void d() {
                super.d();
            }
        });
        // The first request. Until it completes, showInterstitialAd does nothing.
        loadInterstitialAd();

    }

    @SuppressLint("WrongConstant")
    public void openAdminWeb(View view){
        // Queries the Wi-Fi network specifically, not whichever network is active, so a
        // mobile-data connection does not count as connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = activeNetwork.isConnected();
        if(isConnected){
            // The router setup screen opens only over Wi-Fi; otherwise a long toast asks the user
            // to connect.
            Intent intent = new Intent(MainActivity.this, RouterSetup.class);
            startActivity(intent);
        }else {
            Toast.makeText(this,"Please connect to the wifi first.", Toast.LENGTH_LONG).show();
        }

    }

    public void openAppSettings(View view){
        Intent intent = new Intent(MainActivity.this, AppSettings.class);
        startActivity(intent);
    }

    /**
     * Opens without a connectivity check.
     */
    public void openIpConfig(View view){
        Intent intent = new Intent(MainActivity.this, IpConfig.class);
        startActivity(intent);
        // Called after startActivity. If no ad has loaded, the new screen simply opens without
        // one.
        showInterstitialAd();
    }

    public void openSpeedTester(View view){
        Intent intent = new Intent(MainActivity.this, URL_Loader.class);
        // The page address is passed under the extra key "link".
        intent.putExtra("link", "http://appsite.example/apps/router_setup/speedtest");
        startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    public void openWifiInfo(View view){
        // Same Wi-Fi gate as openAdminWeb, for the Wi-Fi details screen.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = activeNetwork.isConnected();
        if(isConnected){
            Intent intent = new Intent(MainActivity.this, MyWifiInfo.class);
            startActivity(intent);
        }else {
            Toast.makeText(this,"Please connect to the wifi first.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("WrongConstant")
    public void openWifiList(View view){
        // Same Wi-Fi gate as openAdminWeb.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = activeNetwork.isConnected();
        if(isConnected){
            Intent intent = new Intent(MainActivity.this, AllWifiList.class);
            startActivity(intent);
            // An interstitial is shown only on the connected path, never alongside the toast.
            showInterstitialAd();
        } else {
            Toast.makeText(this,"Please connect to the wifi first.", Toast.LENGTH_LONG).show();
        }


    }
}
