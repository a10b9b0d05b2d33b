/*
 * Builds a router setup screen that carries two ads and a button that copies a URL shown in the
 * layout. On create it shows a loading dialog, starts a Facebook interstitial load and an AdMob
 * unified native ad load, then wires the copy button. The shared progressDialog is closed by
 * whichever comes first: a 5000 ms timer, a successful interstitial load, a 2000 ms delay after an
 * interstitial error, or onDestroy. When the native ad arrives, it is inflated into its own view
 * and placed into native_ad_container.
 */
package rich.wifiroutersetuppage.app.AppContent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;

import java.util.List;

import rich.wifiroutersetuppage.app.R;

public class RouterSetup extends AppCompatActivity {

    /**
     * Looked up in onCreate, its text is read only when the copy button is clicked, so whatever
     * the view holds at that moment is what lands on the clipboard.
     */
    public TextView urlView;

    /**
     * Created in onCreate and then used by the timers, the interstitial callbacks and onDestroy,
     * so it must be assigned before any of them can run.
     */
    ProgressDialog progressDialog;


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_setup);
        // The dialog can be dismissed from four places: the 5000 ms timer, the ad callback, the
        // 2000 ms delay after an error, and onDestroy. Calling dismiss on a dialog that is already
        // dismissed does nothing, so whichever comes first wins.
        progressDialog = new ProgressDialog(this,
                R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();

        // The Handler is created on the main thread, so the runnable runs on the UI thread 5000 ms
        // later, which caps how long the dialog stays up when the interstitial neither loads nor
        // fails in time.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                progressDialog.dismiss();
            }
        }, 5000L);

        //FB interstitial advertisement
        interstitialAd = new InterstitialAd(RouterSetup.this, getString(R.string.fb_interstitial));
        // The listener is attached before loadAd is called, so every load outcome has a handler
        // waiting for it.
        interstitialAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public final void onAdLoaded() {
                // Both the null check and isAdLoaded must pass; otherwise the dialog stays up
                // until one of the timers closes it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();

                    // The dialog is dismissed just before this call, so the loading dialog is
                    // already closed when the interstitial appears.
                    interstitialAd.show();
                }
            }

            @Override
            public final void onError(AdError error) {
                // The error code and message are only logged, and no retry is made.
                Log.i("hr" ,"onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
                // After a failure the dialog stays for another 2000 ms before closing, unless the
                // 5000 ms timer or onDestroy has already closed it.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        progressDialog.dismiss();
                    }
                }, 2000L);
            }
        });
        interstitialAd.loadAd();

        //Google native advertisement

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // The ad unit ID comes from the admob_native_advance string resource, and the builder
        // collects the load listener, options and failure listener before build is called.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd admobNativeAd) {

                // Show the ad.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) RouterSetup.this.getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_med, null);

                // The controller decides below whether the media view or the plain image view
                // carries the main asset.
                VideoController vc = admobNativeAd.getVideoController();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                });

                // Both views exist in the inflated layout, but only one is registered with the ad
                // and the other is set to GONE.
                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

                // Use the media view when the ad has video content, else an image view.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    // An ad without images leaves the image view empty.
                    List<?> images = admobNativeAd.getImages();

                    // Some aren't using Admob Media so need to fallback on an image view.
                    if (!images.isEmpty()) {
                        // The list is untyped, so the first entry is cast to NativeAd.Image to
                        // read its drawable, and any further images are ignored.
                        mainImageView.setImageDrawable(((com.google.android.gms.ads.formats.NativeAd.Image) images.get(0)).getDrawable());
                    }
                }

                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                // Each asset view is registered with the ad view, and the casts below assume the
                // layout's headline and body are TextViews and its call to action is a Button.
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(admobNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(admobNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(admobNativeAd.getCallToAction());

                // The remaining assets may be missing, so check before trying to display them.
                if (admobNativeAd.getIcon() == null) {
                    // A missing icon uses GONE, which collapses its space, whereas the optional
                    // assets below use INVISIBLE and keep their space in the layout.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            admobNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (admobNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(admobNativeAd.getPrice());
                }

                if (admobNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(admobNativeAd.getStore());
                }

                // getStarRating gives a Double that may be null, and a non-null value such as 4.5
                // reaches the RatingBar as 4.5f through floatValue.
                if (admobNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(admobNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (admobNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(admobNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Register the populated view with this native ad.
                adView.setNativeAd(admobNativeAd);

                // Clearing first means the container holds only the newest ad view, replacing any
                // earlier content if the listener fires again.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        com.google.android.gms.ads.VideoOptions videoOptions = new com.google.android.gms.ads.VideoOptions.Builder()
                .build();

        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        // Video options built with the builder defaults are attached before the options are
        // passed to the builder.
        adOptions.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptions.build());

        // A failure is only logged, which leaves the container as the layout declared it.
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }
        }).build();

        // A default AdRequest with no targeting starts the asynchronous load, and results arrive
        // through the listeners registered above.
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        setTitle("Router Setup");
        urlView = ((TextView) findViewById(R.id.url));
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        ((Button) findViewById(R.id.clipboard_copy_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The clip carries the label Source Text and a snapshot of urlView's current text.
                final ClipData clip = ClipData.newPlainText("Source Text", RouterSetup.this.urlView.getText().toString());
                clipboardManager.setPrimaryClip(clip);
                // The Snackbar is anchored to the clicked button, from which it finds a parent to
                // display in.
                Snackbar.make(v, "Link has Been Copied.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity if
        // no timer or callback has closed it yet.
        progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Assigned in onCreate before loadAd and read inside onAdLoaded, which is why it is a field
     * rather than a local.
     */
    InterstitialAd interstitialAd;
}
