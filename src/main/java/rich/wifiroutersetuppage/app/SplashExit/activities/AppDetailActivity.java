/*
 * Shows a full-screen page with a header for one app (icon, name, star rating and install, like
 * and share buttons) above a horizontal list of apps. The list arrives through onAppsLoaded, is
 * stored in the static AppRepository.appList and is then drawn by showApps, which also fills the
 * header from the first entry. Every button handler looks up the entry at the static
 * selectedPosition in that same list when it is clicked, so whatever replaces the list or changes
 * the position changes what the buttons open. A NetworkChangeReceiver is registered only while the
 * activity is resumed.
 */
package rich.wifiroutersetuppage.app.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import utils.AppRepository;
import adapter.AppAdapter;
import models.AppItem;
import loader.AppListLoader;
import loader.AppListLoader.AppListCallback;

import java.util.ArrayList;

import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Implementing AppListCallback is what lets a loader hand its results to onAppsLoaded.
 */
public class AppDetailActivity extends AppCompatActivity implements AppListCallback {

    /**
     * Static and public, so code outside this class can reach it; it refers to the view from the
     * most recent onCreate.
     */
    public static LinearLayout llMain;
    public static ImageView imgAppIcon;
    /**
     * Held as a string but always read through Integer.parseInt as an index into
     * AppRepository.appList. It must be a base-10 integer whenever a button is clicked, because
     * each handler reads it at click time, not at setup; past the list's end the buttons do
     * nothing.
     */
    public static String selectedPosition = "0";
    /**
     * Static like llMain and imgAppIcon, and set again on every onCreate.
     */
    public static TextView txtAppName;
    RecyclerView categoryRecyclerView;
    private AppAdapter appAdapter;
    ImageView imgStars;
    ImageView installButton, shareButton, likeButton, imgMainBg;
    TextView txtAppCatName, txtAppDesc;

    /**
     * Created in onCreate and public; this class never starts a load through it.
     */
    public AppListLoader loader;
    private RelativeLayout rootLayout;
    /**
     * screenWidth is the display width in pixels and is the base for every percentage-based size
     * set in onCreate.
     */
    int counter = 0, screenWidth;


    /**
     * A new instance is made in each onResume and unregistered in onPause, so exactly one is
     * registered while the activity is in the foreground.
     */
    private NetworkChangeReceiver networkReceiver;
    private AppRepository appRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes below must come before setContentView, because requestWindowFeature
        // throws once content has been set.
        super.onCreate(savedInstanceState);
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must contain every id looked up below; the casts and the later
        // setLayoutParams calls assume those views exist.
        setContentView(R.layout.s_activity_eleventh_design_detail);
        loader = new AppListLoader();


        rootLayout = (RelativeLayout) findViewById(R.id.relativemain);
        appRepository = AppRepository.getInstance(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden, and the toolbar's own txtTitle view shows the heading text
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.txtTitle)).setText("Top Apps");
        toolbar.setSubtitle("");
        toolbar.setTitle("");
        // The arrow this shows is handled by the navigation listener set at the end of onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_cat);

        llMain = (LinearLayout) findViewById(R.id.LL_Main);
        installButton = (ImageView) findViewById(R.id.imgInstall);
        imgStars = (ImageView) findViewById(R.id.imgStarts);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        likeButton = (ImageView) findViewById(R.id.imgLike);
        imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        imgMainBg = (ImageView) findViewById(R.id.imgMainBg);

        txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtAppCatName = (TextView) findViewById(R.id.txtAppCatName);
        txtAppDesc = (TextView) findViewById(R.id.txtAppDesc);
        txtAppDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee ellipsis only scrolls while the view is selected, which is why selection is
        // forced here.
        txtAppDesc.setSelected(true);

        // The branches below pick a bucket from the display density. Every branch sizes views as a
        // share of screenWidth, not from density, so the buckets give the same sizes.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double density = metrics.density;

        // For a 1080 px wide screen: icon 324x324, share and like 216x216, install height 324,
        // star height 54 with top and bottom margins of 21 (1080*2/100 = 21.6, cut by integer
        // division).
        if (density >= 4.0) {
            // xxxhdpi
            Log.e("D ", "xxxhdpi");
            // Multiplying before dividing keeps integer precision; dividing first (screenWidth /
            // 100 * 30) would drop the remainder.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
            layoutParams.gravity = Gravity.LEFT;
            imgAppIcon.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsImgShare = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImgShare.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            shareButton.setLayoutParams(layoutParamsImgShare);


            LinearLayout.LayoutParams layoutParamsImglLike = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImglLike.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            likeButton.setLayoutParams(layoutParamsImglLike);


            // Width is left as WRAP_CONTENT, so with adjustViewBounds the install image keeps its
            // aspect ratio at the fixed height.
            LinearLayout.LayoutParams layoutParamsImgInstall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 30 / 100);
            layoutParamsImgInstall.gravity = Gravity.LEFT;
            installButton.setLayoutParams(layoutParamsImgInstall);

            // adjustViewBounds lets each ImageView shrink its bounds to fit the scaled drawable
            // instead of padding around it.
            installButton.setAdjustViewBounds(true);
            imgAppIcon.setAdjustViewBounds(true);
            imgStars.setAdjustViewBounds(true);
            likeButton.setAdjustViewBounds(true);
            shareButton.setAdjustViewBounds(true);


            LinearLayout.LayoutParams layoutParamsStars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 5 / 100);
            layoutParamsStars.gravity = Gravity.LEFT;
            layoutParamsStars.topMargin = screenWidth * 2 / 100;
            layoutParamsStars.bottomMargin = screenWidth * 2 / 100;
            imgStars.setLayoutParams(layoutParamsStars);
            imgStars.setAdjustViewBounds(true);

        } else if (density >= 3.0 && density < 4.0) {
            // xxhdpi
            Log.e("D ", "xxhdpi");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
            layoutParams.gravity = Gravity.LEFT;
            imgAppIcon.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsImgShare = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImgShare.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            shareButton.setLayoutParams(layoutParamsImgShare);


            LinearLayout.LayoutParams layoutParamsImglLike = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImglLike.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            likeButton.setLayoutParams(layoutParamsImglLike);


            LinearLayout.LayoutParams layoutParamsImgInstall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 30 / 100);
            layoutParamsImgInstall.gravity = Gravity.LEFT;
            installButton.setLayoutParams(layoutParamsImgInstall);

            installButton.setAdjustViewBounds(true);
            imgAppIcon.setAdjustViewBounds(true);
            imgStars.setAdjustViewBounds(true);
            likeButton.setAdjustViewBounds(true);
            shareButton.setAdjustViewBounds(true);

            LinearLayout.LayoutParams layoutParamsStars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 5 / 100);
            layoutParamsStars.gravity = Gravity.LEFT;
            layoutParamsStars.topMargin = screenWidth * 2 / 100;
            layoutParamsStars.bottomMargin = screenWidth * 2 / 100;
            imgStars.setLayoutParams(layoutParamsStars);
            imgStars.setAdjustViewBounds(true);

        } else if (density >= 2.0) {
            // xhdpi
            Log.e("D ", "xhdpi");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
            layoutParams.gravity = Gravity.LEFT;
            imgAppIcon.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsImgShare = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImgShare.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            shareButton.setLayoutParams(layoutParamsImgShare);


            LinearLayout.LayoutParams layoutParamsImglLike = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImglLike.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            likeButton.setLayoutParams(layoutParamsImglLike);


            LinearLayout.LayoutParams layoutParamsImgInstall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 30 / 100);
            layoutParamsImgInstall.gravity = Gravity.LEFT;
            installButton.setLayoutParams(layoutParamsImgInstall);

            installButton.setAdjustViewBounds(true);
            imgAppIcon.setAdjustViewBounds(true);
            imgStars.setAdjustViewBounds(true);
            likeButton.setAdjustViewBounds(true);
            shareButton.setAdjustViewBounds(true);

        } else if (density >= 1.5 && density < 2.0) {
            // hdpi
            Log.e("D ", "hdpi");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
            layoutParams.gravity = Gravity.LEFT;
            imgAppIcon.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsImgShare = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImgShare.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            shareButton.setLayoutParams(layoutParamsImgShare);


            LinearLayout.LayoutParams layoutParamsImglLike = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImglLike.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            likeButton.setLayoutParams(layoutParamsImglLike);


            LinearLayout.LayoutParams layoutParamsImgInstall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 30 / 100);
            layoutParamsImgInstall.gravity = Gravity.LEFT;
            installButton.setLayoutParams(layoutParamsImgInstall);

            installButton.setAdjustViewBounds(true);
            imgAppIcon.setAdjustViewBounds(true);
            imgStars.setAdjustViewBounds(true);
            likeButton.setAdjustViewBounds(true);
            shareButton.setAdjustViewBounds(true);

            LinearLayout.LayoutParams layoutParamsStars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 5 / 100);
            layoutParamsStars.gravity = Gravity.LEFT;
            layoutParamsStars.topMargin = screenWidth * 2 / 100;
            layoutParamsStars.bottomMargin = screenWidth * 2 / 100;
            imgStars.setLayoutParams(layoutParamsStars);
            imgStars.setAdjustViewBounds(true);

        } else if (density >= 1.0 && density < 1.5) {
            // mdpi
            Log.e("D ", "mdpi");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
            layoutParams.gravity = Gravity.LEFT;
            imgAppIcon.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsImgShare = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImgShare.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            shareButton.setLayoutParams(layoutParamsImgShare);


            LinearLayout.LayoutParams layoutParamsImglLike = new LinearLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
            layoutParamsImglLike.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            likeButton.setLayoutParams(layoutParamsImglLike);


            LinearLayout.LayoutParams layoutParamsImgInstall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 30 / 100);
            layoutParamsImgInstall.gravity = Gravity.LEFT;
            installButton.setLayoutParams(layoutParamsImgInstall);

            installButton.setAdjustViewBounds(true);
            imgAppIcon.setAdjustViewBounds(true);
            imgStars.setAdjustViewBounds(true);
            likeButton.setAdjustViewBounds(true);
            shareButton.setAdjustViewBounds(true);

            LinearLayout.LayoutParams layoutParamsStars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth * 5 / 100);
            layoutParamsStars.gravity = Gravity.LEFT;
            layoutParamsStars.topMargin = screenWidth * 2 / 100;
            layoutParamsStars.bottomMargin = screenWidth * 2 / 100;
            imgStars.setLayoutParams(layoutParamsStars);
            imgStars.setAdjustViewBounds(true);

        }

        // The list scrolls sideways; false keeps the normal start-to-end item order.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(AppDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        installButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // selectedPosition is parsed on every click, so a value set after onCreate takes
                // effect. The size check keeps a position past the end of the list from throwing.
                if (Integer.parseInt(selectedPosition) >= AppRepository.appList.size()) return;
                try {
                    // ACTION_VIEW on the stored appUrl lets the system choose an app that can open
                    // it; when nothing can, startActivity throws ActivityNotFoundException, which
                    // the toast below reports.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppRepository.appList.get(Integer.parseInt(selectedPosition)).appUrl)));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(AppDetailActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same action as the install button: it opens the selected app's URL.
        likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Integer.parseInt(selectedPosition) >= AppRepository.appList.size()) return;
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppRepository.appList.get(Integer.parseInt(selectedPosition)).appUrl)));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(AppDetailActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same bounds check as above, so sharing an index past the end does nothing.
                if (Integer.parseInt(selectedPosition) >= AppRepository.appList.size()) return;
                Log.e("tk", "----" + Uri.parse(AppRepository.appList.get(Integer.parseInt(selectedPosition)).appUrl));
                Intent sendIntent = new Intent("android.intent.action.SEND");
                // FLAG_ACTIVITY_NEW_TASK starts the chosen share target in its own task.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                // The shared text is a fixed phrase, a slash, then the URL. For an appUrl of "x"
                // the text is "Hey, download this app!/x".
                sendIntent.putExtra("android.intent.extra.TEXT", "Hey, download this app!/" + Uri.parse(AppRepository.appList.get(Integer.parseInt(selectedPosition)).appUrl));
                // No catch here, unlike the view buttons; plain-text SEND normally has a handler
                // on the device.
                startActivity(sendIntent);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow goes through the same back handling as the system back
                // key.
                onBackPressed();
            }
        });
    }

    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isSuccess) {
        // When loading fails, nothing changes: the old list, header and adapter stay.
        if (isSuccess) {
            if (apps == null) {
                // A null result becomes an empty list, so showApps and the button size checks
                // never see null.
                apps = new ArrayList<>();
            }
            // The list is replaced, not merged, so selectedPosition from then on indexes the new
            // list and the buttons' bounds checks use its size.
            AppRepository.appList = apps;
            showApps(AppRepository.appList);
        }

    }

    public final void showApps(ArrayList<AppItem> apps) {
        // The list and the root layout are made visible only once data has arrived.
        categoryRecyclerView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        // The header shows the first app of the list
        if (!AppRepository.appList.isEmpty()) {
            // Glide loads the icon off the main thread as a bitmap, centre-cropped with no fade,
            // and binds it to this activity's lifecycle.
            Glide.with(this).asBitmap().load(AppRepository.appList.get(0).iconUrl).apply(new RequestOptions().centerCrop().dontAnimate()).into(imgAppIcon);
            txtAppName.setText(AppRepository.appList.get(0).appName);
        }
        // A new adapter is made on each call, so every load rebuilds the whole list rather than
        // updating it.
        appAdapter = new AppAdapter(this, apps);
        categoryRecyclerView.setAdapter(appAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() makes sure the activity closes after the default back handling.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the register in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver gets this activity as its context, and it listens for connectivity changes
        // only between onResume and onPause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
