/*
 * Robolectric tests of how the screens use ads. The @Before method marks Wi-Fi as connected and
 * active, and goOffline clears only the active network. The helpers build MainActivity, follow
 * each intent a screen starts into the next screen, and run what is posted to the main looper. The
 * tests then compare the ad views, dialogs and timers online and offline.
 */
package rich.wifiroutersetuppage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import rich.wifiroutersetuppage.app.AppContent.MainActivity;
import rich.wifiroutersetuppage.app.AppContent.activity.IpConfig;
import rich.wifiroutersetuppage.app.SplashExit.activities.ExitActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.SecondSplashActivity;

/**
 * The ads as the screens use them: the stand-in ad services answer with a test ad while the device
 * is online and with a network error while it is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ConnectivityManager cm;
    /**
     * Controller of the screen last built by next, kept so a test can pause, stop and destroy that
     * screen.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void connectWifi() {
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo, set both under TYPE_WIFI and as the active network, so a
        // getActiveNetworkInfo check sees the device as online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private void goOffline() {
        // Only the active network is cleared and the TYPE_WIFI entry is kept, so checks based on
        // the active network see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void idle() {
        // idle runs what is already due on the main looper without moving the clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity home() {
        // setup takes the activity through create, start and resume, and idle then lets the ad
        // callbacks posted by then run.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /** Builds the screen that the given activity has just started. */
    private Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        return screen.get();
    }

    /**
     * The "Loading Ads.." dialog of the screen that home opens through the given button, online or
     * not by then. Building the screen runs what its start posts, so the ad has already answered.
     */
    private ProgressDialog loadingDialog(String button, boolean offline) throws Exception {
        MainActivity home = home();
        // The button name must be a public MainActivity method that takes a View, and a new View
        // is passed as the one clicked.
        MainActivity.class.getMethod(button, View.class).invoke(home, new View(home));
        // Going offline after the click but before the build means home loaded online and only the
        // opened screen sees the lost network.
        if (offline) {
            goOffline();
        }
        next(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Loading Ads..", shadowOf((ProgressDialog) dialog).getMessage().toString());
        return (ProgressDialog) dialog;
    }

    private static boolean thanksShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvExit is only in the thanks dialog, which tells it apart from the loading dialog also
        // shown through ShadowDialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvExit) != null;
    }

    @Test
    public void homeShowsTheNativeAdOnlineAndTheFallbackBackgroundOffline() {
        MainActivity home = home();
        LinearLayout container = home.findViewById(R.id.native_ad_container);
        // Online, the container holds exactly one child, the UnifiedNativeAdView, and llHome has
        // no background.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        assertNull(home.findViewById(R.id.llHome).getBackground());

        goOffline();
        home = home();
        container = home.findViewById(R.id.native_ad_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            assertFalse(container.getChildAt(i) instanceof UnifiedNativeAdView);
        }
        // Offline, no child is an ad view and llHome's background comes from R.drawable.ng.
        assertEquals(R.drawable.ng,
                shadowOf(home.findViewById(R.id.llHome).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeLoadsTheNextInterstitialOnceOneIsShownAndClosed() throws Exception {
        MainActivity home = home();
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        // interstitialAd is private, so reflection reads it.
        InterstitialAd interstitial = (InterstitialAd) field.get(home);
        assertTrue(interstitial.isLoaded());

        home.openIpConfig(new View(home));
        assertEquals(IpConfig.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening IpConfig shows the interstitial, so isLoaded is false until idle runs the next
        // load.
        assertFalse(interstitial.isLoaded());
        idle();
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void loadingDialogClosesOnLoadAndTwoSecondsAfterTheErrorOffline() throws Exception {
        for (String button : new String[] {"openAdminWeb", "openWifiInfo"}) {
            // Called again on each pass, because the previous pass left the device offline.
            connectWifi();
            // The clock has not moved, so the 5 s cap has not closed it.
            assertFalse(button, loadingDialog(button, false).isShowing());

            ProgressDialog dialog = loadingDialog(button, true);
            assertTrue(button, dialog.isShowing());
            // The check at 1900 ms and the one 100 ms later show the dialog closing exactly 2000
            // ms after the offline error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertTrue(button, dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(button, dialog.isShowing());

            // Leaving first closes it, and its timers then find it closed.
            connectWifi();
            dialog = loadingDialog(button, true);
            screen.pause().stop().destroy();
            assertFalse(button, dialog.isShowing());
            // Idling 5 s lets both the 2 s and 5 s timers fire against the closed dialog; the test
            // fails if either throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    @Test
    public void exitYesShowsTheInterstitialThenTheThanksDialog() throws Exception {
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // onBackPressed starts ExitActivity for result, which next then builds.
        splash.onBackPressed();
        Activity exit = next(splash);
        assertTrue(exit instanceof ExitActivity);
        idle();

        exit.findViewById(R.id.txtYes).performClick();
        // The thanks dialog is not shown on the tap itself; it shows only once idle runs what the
        // tap posted.
        assertFalse(thanksShowing());
        idle();
        assertTrue(thanksShowing());
    }

    @Test
    public void nativeAdWithoutImagesShowsTheRestOfTheAd() throws Exception {
        // UnifiedNativeAd.images is static, so the old value is restored in finally to keep the
        // empty list out of other tests.
        List<NativeAd.Image> images = UnifiedNativeAd.images;
        UnifiedNativeAd.images = Collections.emptyList();
        try {
            MainActivity home = home();
            List<LinearLayout> containers = new ArrayList<>();
            containers.add(home.findViewById(R.id.native_ad_container));
            home.openAdminWeb(new View(home));
            containers.add(next(home).findViewById(R.id.native_ad_container));
            home.openWifiInfo(new View(home));
            containers.add(next(home).findViewById(R.id.native_ad_container));
            SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
            splash.onBackPressed();
            // thanksDialog is a private field of the exit screen, and its native ad lives inside
            // that dialog.
            Dialog thanks = ReflectionHelpers.getField(next(splash), "thanksDialog");
            idle();
            containers.add(thanks.findViewById(R.id.native_ad_container));
            for (LinearLayout container : containers) {
                UnifiedNativeAdView ad = (UnifiedNativeAdView) container.getChildAt(0);
                // With no images, ad_media is GONE in every container while the headline is still
                // set.
                assertEquals(View.GONE, ad.findViewById(R.id.ad_media).getVisibility());
                assertEquals("Test Ad", ((TextView) ad.getHeadlineView()).getText().toString());
            }
        } finally {
            UnifiedNativeAd.images = images;
        }
    }
}
