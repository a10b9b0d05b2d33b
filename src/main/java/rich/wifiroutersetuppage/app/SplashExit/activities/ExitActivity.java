/*
 * Runs the exit screen. It shows a single-column list of apps delivered through the AppListLoader
 * callback, plus a panel with yes, more-apps and no image buttons. It also builds a full-screen
 * thanks dialog that carries a native ad, and one second after creation it shows a rate prompt
 * until the user has tapped rate-now once. Choosing yes shows a loaded interstitial first and
 * opens the thanks dialog when that closes, or opens the dialog directly; the dialog's exit image
 * finishes the activity with RESULT_OK. onClick, showApps and the ad callbacks all rely on the
 * views and thanksDialog that onCreate builds, and a connectivity receiver lives only between
 * onResume and onPause.
 */
package rich.wifiroutersetuppage.app.SplashExit.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.util.ArrayList;

import adapters.ExitAppAdapter;
import loader.AppListLoader;
import models.AppItem;
import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.Receiver.NetworkChangeReceiver;
import utils.AppRepository;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.AppListCallback {

    /**
     * Panel holding the yes, more-apps and no buttons; onBackPressed reveals it, and so does
     * showApps when the list is empty.
     */
    public FrameLayout exit_dialog_layout;
    private RecyclerView view_app_list;
    /**
     * Built once in onCreate and shown either from the interstitial's close callback or directly
     * when no interstitial is loaded.
     */
    Dialog thanksDialog;
    private ImageView txtYes;
    private ImageView txtMoreApps;
    private ImageView txtNo;
    public AppListLoader appLinkLoader;
    private ExitAppAdapter appAdapter;
    private InterstitialAd mInterstitialAd;
    SharedPreferences prefs;
    /**
     * Only created inside the delayed runnable, and only while the isRated preference is false.
     */
    Dialog rateDialog;
    /**
     * A new instance is created on every onResume and unregistered in the matching onPause.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Needs a non-null list because of apps.size(); onAppsLoaded guarantees that by swapping null
     * for an empty list. The shared exitAppsCache is cleared before a fresh adapter is built over
     * the new list.
     */
    public final void showApps(ArrayList<AppItem> apps) {

        view_app_list.setVisibility(View.VISIBLE);


        // An empty list leaves nothing to pick, so the exit panel slides in at once; for example,
        // a null result becomes an empty list in onAppsLoaded and reaches this branch.
        if (apps.size() <= 0) {
            exit_dialog_layout.setVisibility(View.VISIBLE);
            exit_dialog_layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_slide));

        }

        AppRepository.exitAppsCache.clear();
        appAdapter = new ExitAppAdapter(this, apps);
        view_app_list.setAdapter(appAdapter);
    }

    /**
     * Only exit-screen results are handled; splash results reaching this activity are dropped.
     */
    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isExitScreen) {

        if (isExitScreen) {

            AppRepository.exitApps = (apps == null)? new ArrayList<AppItem>():apps;


            showApps(AppRepository.exitApps);
        }


    }

    /**
     * Called once from onCreate and again after each interstitial closes, so the next press of yes
     * can show a fresh ad.
     */
    public final void loadInterstitial(){
        if(mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Back never leaves the screen from here: super is not called, and the press only reveals the
     * exit panel when it is GONE, doing nothing if the panel is already visible.
     */
    @Override
    public void onBackPressed() {
        if (exit_dialog_layout.getVisibility() == View.GONE) {
            exit_dialog_layout.setVisibility(View.VISIBLE);
            exit_dialog_layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_slide));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtYes:


                // isLoaded() is false until the request from loadInterstitial completes; in that
                // case the thanks dialog opens without an ad, otherwise onAdClosed opens it
                // afterwards.
                if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    thanksDialog.show();
                }

                break;


            case R.id.txtNo:
                // Finishes without setting a result, unlike the thanks dialog's exit image, which
                // sets RESULT_OK first.
                finish();
                break;

            case R.id.txtMoreApps:

                if (AppRepository.isOnline(ExitActivity.this)) {
                    try {
                        // A null or empty account link gets the same connection toast as being
                        // offline, because there is nothing to open.
                        if (AppRepository.accountLink == null || AppRepository.accountLink.equals("")) {
                            Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                        } else {
                            Uri uri = Uri.parse(AppRepository.accountLink);
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        }
                    } catch (Exception e) {
                        Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.s_activity_exit);

        appLinkLoader = new AppListLoader();

        view_app_list = (RecyclerView) findViewById(R.id.rvApplist);
        view_app_list.setHasFixedSize(true);

        // One column makes the grid behave as a vertical list.
        int columns = 1;
        GridLayoutManager glm = new GridLayoutManager(this, columns);
        view_app_list.setLayoutManager(glm);


        exit_dialog_layout = (FrameLayout) findViewById(R.id.exit_dialog);
        exit_dialog_layout.setSelected(true);


        txtYes = (ImageView) findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);

        txtMoreApps = (ImageView) findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(this);

        txtNo = (ImageView) findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void b() {
                super.b();
            }

            // Reloads first so another ad is pending, then continues the yes flow by opening the
            // thanks dialog.
            @Override
            public final void onAdClosed() {
                super.onAdClosed();

                loadInterstitial();

                thanksDialog.show();

            }

            @Override
            public final void d() {
                super.d();
            }

            @Override
            public final void e() {
                super.e();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public final void f() {
                super.f();
            }
        });

        loadInterstitial();



        thanksDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Full screen height and width
        double h = dm.heightPixels * 1;
        // Multiplying by 1 keeps the full display size, so the dialog window covers the whole
        // screen.
        double w = dm.widthPixels * 1;

        int height = (int) h;
        int width = (int) w;

        // Cancelable is true, but the key listener set further down consumes back, and outside
        // touches are disabled, so tvExit is the only way out.
        thanksDialog.setCancelable(true);
        thanksDialog.setCanceledOnTouchOutside(false);
        thanksDialog.getWindow().setLayout(width, height);
        thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        thanksDialog.setContentView(R.layout.s_layout_thanks);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString str1= new SpannableString("Please press done to close.");
        // Indices 13 to 17 cover "done" in "Please press done to close." (P=0 … "press " ends at
        // 12), so only that word is red.
        str1.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        builder.append(str1);

        ImageView tvExit = (ImageView) thanksDialog.findViewById(R.id.tvExit);
        tvExit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Setting RESULT_OK lets a caller that started this screen for a result tell a
                // completed exit from the no button.
                thanksDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });


        final LinearLayout adContainer = (LinearLayout) thanksDialog.findViewById(R.id.native_ad_container);

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_exit, null);



                // Video ads go into the MediaView, everything else into the main image view.
                VideoController vc = unifiedNativeAd.getVideoController();
                // An empty callbacks object is registered, so video lifecycle events are received
                // but ignored.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                });
                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
                // Video ads need the MediaView and image ads need the ImageView, so whichever is
                // unused is set to GONE.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    // An ad without images leaves the image view empty.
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
                    // Price, store, stars and advertiser use INVISIBLE rather than GONE, so their
                    // space stays reserved and the layout does not shift, while a missing icon
                    // collapses with GONE.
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

                // Bind the populated view to the native ad.
                adView.setNativeAd(unifiedNativeAd);

                // Clearing the container first means a later loaded ad replaces the previous one
                // instead of stacking under it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();

        adLoaderBuilder.withNativeAdOptions(adOptions);

        // Load failures are ignored, which leaves the container without an ad.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        AdLoader adLoader = adLoaderBuilder.build();

        // Start loading the ad now.
        adLoader.loadAd(new AdRequest.Builder().build());

        thanksDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consumes both down and up events of the back key so it cannot dismiss the
                // dialog; other keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else
                    return false;

            }
        });


        // Runs 1000 ms after onCreate on the main thread, so the rate prompt appears over the exit
        // screen shortly after it opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                prefs = PreferenceManager.getDefaultSharedPreferences(ExitActivity.this);
                // Reads the default shared preferences, not the package-named file
                // FirstSplashActivity uses.
                Boolean isRated = prefs.getBoolean("isRated", false);

                if (!isRated) {

                    rateDialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent);
                    rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(R.layout.s_rate_dialog);
                    ImageView rateNow = (ImageView) rateDialog.findViewById(R.id.rate_now);

                    rateNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is saved before launching the store, so the prompt stops
                            // appearing even if the store cannot be opened.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isRated", true);
                            editor.apply();

                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }

                            rateDialog.cancel();
                        }
                    });

                    rateDialog.show();

                }

            }
        }, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(networkReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here rather than in onCreate, so connectivity broadcasts are only handled
        // while the screen is in the foreground.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

    }
}
