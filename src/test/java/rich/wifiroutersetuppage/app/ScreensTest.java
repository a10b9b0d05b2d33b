/*
 * Walks the app's screens under Robolectric, each built from the intent the screen before it
 * started, and checks what they show from shadowed Wi-Fi, DHCP, clipboard and connectivity state.
 * setUp builds a fresh MainActivity as home; its Wi-Fi tools open only on a connected Wi-Fi
 * network, and next asserts the started component before building it. Later tests cover the web
 * page loader and its back key, the native ad on the second splash, and the exit flow with its
 * result and thanks dialog.
 */
package rich.wifiroutersetuppage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import models.AppItem;
import rich.wifiroutersetuppage.app.AppContent.MainActivity;
import rich.wifiroutersetuppage.app.AppContent.RouterSetup;
import rich.wifiroutersetuppage.app.AppContent.URL_Loader;
import rich.wifiroutersetuppage.app.AppContent.activity.AllWifiList;
import rich.wifiroutersetuppage.app.AppContent.activity.AppSettings;
import rich.wifiroutersetuppage.app.AppContent.activity.IpConfig;
import rich.wifiroutersetuppage.app.AppContent.activity.MyWifiInfo;
import rich.wifiroutersetuppage.app.SplashExit.activities.ExitActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.SecondSplashActivity;
import utils.AppRepository;

/** The screens, each built from the intent its caller started. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The page the speed tester loads, and the base of the history entries pushed later.
     */
    private static final String SPEED_TEST = "http://appsite.example/apps/router_setup/speedtest";

    private Context context;
    private WifiManager wifi;
    private ConnectivityManager connectivity;
    private MainActivity home;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared because AppRepository is static; the settings test expects no privacy link at
        // first.
        AppRepository.privacyLink = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the network info for the Wi-Fi type only, leaving the active network as it was.
     */
    private void setWifiConnected(boolean on) {
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent and returns only its class name.
     */
    private static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Consumes the next started intent, asserts it names screen, and builds that screen through
     * setup from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals wanted; the loop
     * condition stops at leaves, which have no children to walk.
     */
    private static boolean showsText(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), wanted)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeButtonsOpenScreensWifiToolsNeedWifi() {
        // While disconnected, each of the three Wi-Fi tools toasts instead of starting a screen:
        // three toasts and no intent.
        setWifiConnected(false);
        home.openAdminWeb(null);
        home.openWifiInfo(null);
        home.openWifiList(null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Please connect to the wifi first.", ShadowToast.getTextOfLatestToast());

        // Idling lets the interstitial finish loading before it is checked.
        idle();
        InterstitialAd interstitial = ReflectionHelpers.getField(home, "interstitialAd");
        assertTrue(interstitial.isLoaded());
        // IP config needs no Wi-Fi; opening it uses up the loaded ad, so isLoaded turns false.
        home.openIpConfig(null);
        assertEquals(IpConfig.class.getName(), nextScreen(home));
        assertFalse(interstitial.isLoaded());
        // Settings and the speed tester still open while no ad is loaded.
        home.openAppSettings(null);
        assertEquals(AppSettings.class.getName(), nextScreen(home));
        home.openSpeedTester(null);
        assertEquals(URL_Loader.class.getName(), nextScreen(home));

        // Closing the shown ad loads the next.
        setWifiConnected(true);
        idle();
        assertTrue(interstitial.isLoaded());
        home.openWifiList(null);
        assertEquals(AllWifiList.class.getName(), nextScreen(home));
        assertFalse(interstitial.isLoaded());
        home.openAdminWeb(null);
        assertEquals(RouterSetup.class.getName(), nextScreen(home));
        home.openWifiInfo(null);
        assertEquals(MyWifiInfo.class.getName(), nextScreen(home));
        // Still three: once connected, none of the tools toasts.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void routerSetupCopiesTheShownAddress() {
        setWifiConnected(true);
        home.openAdminWeb(null);
        RouterSetup router = next(home, RouterSetup.class);
        // The shown address must be non-empty; the copy button puts exactly that text on the
        // primary clip.
        String address = text(router, R.id.url);
        assertFalse(address.isEmpty());

        router.findViewById(R.id.clipboard_copy_button).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation is found as a TextView anywhere in the window's decor view, not as a
        // toast.
        assertTrue(showsText(router.getWindow().getDecorView(), "Link has Been Copied."));
    }

    @Test
    public void myWifiInfoShowsTheNetworkOrOnlyLabels() throws Exception {
        setWifiConnected(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo wi = shadowOf(info);
        wi.setSSID("HomeNet");
        wi.setBSSID("aa:bb:cc:dd:ee:ff");
        wi.setRssi(-47);
        wi.setInetAddress(InetAddress.getByName("192.168.1.5"));
        wi.setLinkSpeed(72);
        wi.setNetworkId(3);
        wi.setSupplicantState(SupplicantState.COMPLETED);
        // Connection info is set on the WifiManager shadow before the screen is built, so the
        // screen reads it at start.
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        home.openWifiInfo(null);
        MyWifiInfo screen = next(home, MyWifiInfo.class);
        // The SSID keeps the quotes WifiInfo returns it with; RSSI is shown in dBm and link speed
        // in Mbps.
        assertEquals("SSID: \"HomeNet\"", text(screen, R.id.tvSSID));
        assertEquals("BSSID: aa:bb:cc:dd:ee:ff", text(screen, R.id.tvgetBSSID));
        assertEquals("RSSI (dBm): -47", text(screen, R.id.tvgetRssi));
        assertEquals("IP Address: 192.168.1.5", text(screen, R.id.tvgetIpAddress));
        assertEquals("Link Speed (Mbps): 72", text(screen, R.id.tvgetLinkSpeed));
        assertEquals("Network Id: 3", text(screen, R.id.tvgetNetworkId));

        // With Wi-Fi off, the labels remain and the values are empty.
        wifi.setWifiEnabled(false);
        home.openWifiInfo(null);
        MyWifiInfo off = next(home, MyWifiInfo.class);
        assertEquals("SSID: ", text(off, R.id.tvSSID));
        assertEquals("IP Address: ", text(off, R.id.tvgetIpAddress));
    }

    @Test
    public void allWifiListShowsEachNetwork() {
        setWifiConnected(true);
        // Two scan results; the second, Cafe, is checked field by field.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:01", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("Cafe", "aa:bb:cc:dd:ee:02", "[ESS]", -81, 5180)));
        home.openWifiList(null);
        ListView list = (ListView) next(home, AllWifiList.class).findViewById(R.id.lvWifi);
        // Idled before counting so work posted to the main looper has run.
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(showsText(list, "SSID: HomeNet"));
        // getView builds row 1 directly, since a ListView never laid out has no child view for it.
        View cafe = list.getAdapter().getView(1, null, list);
        assertTrue(showsText(cafe, "SSID: Cafe"));
        assertTrue(showsText(cafe, "BSSID: aa:bb:cc:dd:ee:02"));
        assertTrue(showsText(cafe, "Signal: -81 dBm"));
    }

    @Test
    public void ipConfigShowsTheDhcpValues() {
        // DhcpInfo holds each IPv4 address as an int with the first octet in the lowest byte:
        // 0x0101A8C0 reads C0.A8.01.01, shown as 192.168.1.1.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0xC801A8C0; // 192.168.1.200, a negative int
        dhcp.gateway = 0x0101A8C0;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        dhcp.serverAddress = 0x0101A8C0;
        // The lease is shown in seconds as given, with an s suffix.
        dhcp.leaseDuration = 86400;
        shadowOf(wifi).setDhcpInfo(dhcp);
        home.openIpConfig(null);
        IpConfig screen = next(home, IpConfig.class);
        assertEquals("IP Address: 192.168.1.200", text(screen, R.id.tvIpAddress));
        assertEquals("Gateway: 192.168.1.1", text(screen, R.id.tvGateway));
        assertEquals("Netmask: 255.255.255.0", text(screen, R.id.tvNetmask));
        assertEquals("DNS 1: 8.8.8.8", text(screen, R.id.tvDns1));
        assertEquals("DNS 2: 8.8.4.4", text(screen, R.id.tvDns2));
        assertEquals("DHCP Server: 192.168.1.1", text(screen, R.id.tvServerAddress));
        assertEquals("Lease Duration: 86400 s", text(screen, R.id.tvLeaseDuration));
    }

    @Test
    public void appSettingsOpensThePrivacyLinkOrToasts() {
        home.openAppSettings(null);
        AppSettings settings = next(home, AppSettings.class);
        View privacy = settings.findViewById(R.id.tvPrivacyPolicy);
        // With no privacy link, the click toasts and starts nothing.
        privacy.performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());

        // Once a link is set, the same view opens it with ACTION_VIEW.
        AppRepository.privacyLink = "https://privacy.example/policy";
        privacy.performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/policy", view.getDataString());
    }

    @Test
    public void speedTesterLoadsTheLinkAndBackStepsOut() {
        home.openSpeedTester(null);
        ActivityController<URL_Loader> screen =
                Robolectric.buildActivity(URL_Loader.class, shadowOf(home).getNextStartedActivity()).setup();
        URL_Loader loader = screen.get();
        WebView web = (WebView) loader.findViewById(R.id.webView);
        // The WebView's last loaded address is the speed test page.
        assertEquals(SPEED_TEST, shadowOf(web).getLastLoadedUrl());

        // A one-element array lets the lambda record that the custom-view callback ran.
        final boolean[] hidden = {false};
        // Showing a custom view hides the WebView; back must first end the custom view and bring
        // the WebView back.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(loader), () -> hidden[0] = true);
        assertEquals(View.GONE, web.getVisibility());
        pressBack(loader);
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, web.getVisibility());

        // Two history entries give the page somewhere to go back to.
        shadowOf(web).pushEntryToHistory(SPEED_TEST);
        shadowOf(web).pushEntryToHistory(SPEED_TEST + "/result");
        // A pause and resume, as under a system dialog, keep the page that the user went on to.
        screen.pause().resume();
        // After pause and resume the WebView still holds the second page rather than reloading the
        // first.
        assertEquals(SPEED_TEST + "/result", web.getUrl());
        pressBack(loader);
        // This back goes back in the page once instead of finishing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(loader.isFinishing());

        pressBack(loader);
        // The next back finishes the loader.
        assertTrue(loader.isFinishing());
    }

    /**
     * Sends both key down and key up, as a real back press does.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void splashShowsTheNativeAdLeadsHomeAndExitEndsBoth() {
        FirstSplashActivity first = Launcher.firstSplash().get();
        first.findViewById(R.id.iv_get_start).performClick();
        SecondSplashActivity second = next(first, SecondSplashActivity.class);

        // The connectivity broadcast starts the native ad load; once idle, the container holds one
        // ad view labelled Test Ad.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ViewGroup container = (ViewGroup) second.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(showsText(container, "Test Ad"));

        second.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(second));

        // Back on the second splash starts the exit screen for a result, with request code 1023.
        second.onBackPressed();
        ShadowActivity.IntentForResult exitRequest = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(1023, exitRequest.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitRequest.intent).setup().get();
        idle();
        // Back on the exit screen, then Yes, shows a thanks dialog; its exit button finishes the
        // exit screen with RESULT_OK.
        exit.onBackPressed();
        exit.findViewById(R.id.txtYes).performClick();
        idle();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.tvExit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Delivering that result to the second splash finishes it too.
        shadowOf(second).receiveResult(exitRequest.intent, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void secondSplashLogsAdErrorsKeepsLists() {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        ViewGroup container = (ViewGroup) second.findViewById(R.id.native_ad_container);
        idle();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Online when the receiver starts the load, offline when it answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Clearing the active network before idling makes the ad load fail; the error is logged
        // under tag "hr" with code 1000.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idle();
        assertEquals("onError:n 1000 Network Error", ShadowLog.getLogsForTag("hr").get(0).msg);

        ArrayList<AppItem> apps = new ArrayList<>();
        apps.add(new AppItem("Speed Check", "https://apps.example/sc", "icon.png"));
        AppRepository.exitApps = apps;
        // After a list with false and null with true, splashApps is that list, exitApps is empty
        // and the ad container is still empty.
        second.onAppsLoaded(apps, false);
        second.onAppsLoaded(null, true);
        assertEquals(apps, AppRepository.splashApps);
        assertTrue(AppRepository.exitApps.isEmpty());
        assertEquals(0, container.getChildCount());
    }
}
