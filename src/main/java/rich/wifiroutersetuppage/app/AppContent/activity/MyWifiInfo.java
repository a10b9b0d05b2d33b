/*
 * Shows the current Wi-Fi connection's details on one screen, along with a full-screen
 * interstitial ad and a small native ad. onCreate starts both ad loads, which run asynchronously
 * and report back through listeners. It then fills six text views from WifiManager straight away,
 * before either ad arrives. The progressDialog field is shared by a delayed timer, the
 * interstitial listener and onDestroy. The native ad listener inflates a small ad layout, binds
 * each asset to its view, and swaps it into native_ad_container.
 */
package rich.wifiroutersetuppage.app.AppContent.activity;

import android.app.ProgressDialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import rich.wifiroutersetuppage.app.AppContent.WifiInfoFormatter;
import rich.wifiroutersetuppage.app.R;

public class MyWifiInfo extends AppCompatActivity {

    /**
     * Read inside its own listener, so it must be assigned before loadAd() at the end of the
     * interstitial setup.
     */
    InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate and dismissed in onDestroy, so onDestroy relies on onCreate having run
     * first.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wifi_info);

        // The dialog is shown before any ad work starts. It can be closed four ways: by the
        // 5-second timer, by the listener once the interstitial is loaded, 2 seconds after the
        // error callback, or by leaving the screen. A second dismiss() on an already dismissed
        // dialog has no effect.
        progressDialog = new ProgressDialog(MyWifiInfo.this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();


        // The Handler is created on the main thread, so the Runnable runs there. This 5000 ms
        // limit applies whether the ad loads, fails or never calls back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Checking isAdLoaded means the dialog closes early only when the ad is loaded.
                // Otherwise the 5-second timer handles it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    // The dialog is dismissed first, so the spinner is not left on screen behind
                    // the interstitial once it closes.
                    interstitialAd.show();

                }
            }

            @Override
            public void onError(AdError adError) {


                // After an error the dialog stays for 2000 ms more, unless the 5-second timer has
                // already closed it.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);

            }
        });
        // Returns at once; onAdLoaded or onError runs later, while the native ad and Wi-Fi setup
        // below carry on.
        interstitialAd.loadAd();


        // Declared final so the anonymous load listener can reach it when the ad arrives.
        final LinearLayout adContainer = findViewById(R.id.native_ad_container);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated with no parent; layout parameters are applied when it is added to
                // adContainer at the end.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_small, null);
                // Get the video controller for the ad.
                VideoController vc = unifiedNativeAd.getVideoController();

                // Pass a VideoLifecycleCallbacks object to the VideoController to receive
                // events of the video lifecycle.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                });

                // The small layout holds both views, and exactly one stays visible depending on
                // the branch below.
                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

                // Show the media view for video ads, the main image otherwise.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    // Only the first entry of the list is used; an ad without images leaves the
                    // view empty.
                    if (!unifiedNativeAd.getImages().isEmpty()) {
                        mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }
                }

                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());


                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                // Optional assets are hidden when the ad does not provide them.
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Register the populated view with the native ad.
                adView.setNativeAd(unifiedNativeAd);
                // Clears any earlier ad or placeholder, so only the newest ad is shown if this
                // listener fires again.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        // A default VideoOptions is built only so it can be attached to the native ad options.
        VideoOptions videoOptions = new
                VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);
        // A failed load is only logged, so the container keeps whatever it already shows.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);


            }
        }).build();
        // A plain request with no extras; onUnifiedNativeAdLoaded above runs when it succeeds.
        adLoader.loadAd(new AdRequest.Builder().build());

        setTitle("My Wifi Info");

        TextView tvSSID = (TextView)findViewById(R.id.tvSSID);
        TextView tvgetBSSID = (TextView)findViewById(R.id.tvgetBSSID);
        TextView tvgetRssi = (TextView)findViewById(R.id.tvgetRssi);
        TextView tvgetIpAddress = (TextView)findViewById(R.id.tvgetIpAddress);
        TextView tvgetLinkSpeed = (TextView)findViewById(R.id.tvgetLinkSpeed);
        TextView tvgetNetworkId = (TextView)findViewById(R.id.tvgetNetworkId);

        // The application context is used to get the system WifiManager service.
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

        // When Wi-Fi is off, none of the six views are touched and they keep their layout text.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // The enum name is compared as text; only a fully associated link (COMPLETED) fills
            // the fields.
            if(String.valueOf(wifiInfo.getSupplicantState()).equals("COMPLETED")) {

                // append() adds the value after the label text the view already holds. On current
                // platforms getSSID() returns a UTF-8 name wrapped in double quotes.
                tvSSID.append(wifiInfo.getSSID());

                tvgetBSSID.append(wifiInfo.getBSSID());
                tvgetRssi.append(WifiInfoFormatter.format(wifiInfo.getRssi()));
                // getIpAddress() returns an int; turning it into display text is left to
                // WifiInfoFormatter.formatIpAddress.
                tvgetIpAddress.append(WifiInfoFormatter.formatIpAddress(wifiInfo.getIpAddress()));
                tvgetLinkSpeed.append(WifiInfoFormatter.format(wifiInfo.getLinkSpeed()));
                tvgetNetworkId.append(WifiInfoFormatter.format(wifiInfo.getNetworkId()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this activity's window, so it is closed before super.onDestroy()
        // tears the activity down.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
