/*
 * Drives the splash, exit and detail screens under Robolectric against the in-process app-link
 * server, checking the rows they list online from a fetch and offline from the JSON that
 * AppRepository saved, the install report, and what the more-apps, row and detail buttons start.
 * Each test begins from empty repository lists and a connected Wi-Fi network set in resetLists,
 * builds screens through Launcher, sends a connectivity broadcast and idles the main looper, then
 * polls with waitFor until background fetches have posted their results. drain waits and idles
 * after every test so a late fetch cannot write into the next test's lists.
 */
package rich.wifiroutersetuppage.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rich.wifiroutersetuppage.app.SplashExit.activities.AppDetailActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.ExitActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.SecondSplashActivity;
import utils.AppRepository;

/**
 * The app lists of the splash, exit and detail screens, against the app-link server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    /**
     * Expected row names of the splash list, in server order; the offline checks reuse them
     * because an offline screen shows the JSON saved from an earlier fetch.
     */
    private static final List<String> SPLASH = asList("Signal Meter", "Speed Check", "Net Scanner");
    /**
     * Expected exit rows; the detail screen lists these same two, so its checks compare against
     * this list too.
     */
    private static final List<String> EXIT = asList("Hotspot Share", "Data Usage");

    /**
     * Starts the server before each test; after the first start the rule returns at once, guarded
     * by a system property.
     */
    @Rule
    public final AppLinkServerRule server = new AppLinkServerRule();

    /**
     * Application context, used for shared preferences, the connectivity service and
     * AppRepository's saved JSON.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets static AppRepository and AppDetailActivity state, which outlives every activity and
     * every test method, so each test sees only what it builds.
     */
    @Before
    public void resetLists() {
        AppRepository.splashApps = new ArrayList<>();
        AppRepository.exitApps = new ArrayList<>();
        AppRepository.appList = new ArrayList<>();
        AppRepository.accountLink = null;
        AppRepository.privacyLink = null;
        // The detail screen reads the selected row from this static string; "0" starts it at the
        // first app.
        AppDetailActivity.selectedPosition = "0";
        // Granted up front so permission checks for storage, Wi-Fi state and location pass in
        // every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Online by default; a test that wants offline switches before it builds its screen.
        setOnline(true);
    }

    @After
    public void drain() throws InterruptedException {
        // Lets the background fetches of this test end before the next one starts.
        Thread.sleep(300);
        // Runs the callbacks that the fetches posted during the sleep, then tears Glide down so
        // image loads of this test leave nothing for the next.
        shadowOf(Looper.getMainLooper()).idle();
        Glide.tearDown();
    }

    @Test
    public void splashListsTheServerAppsOnlineAndTheSavedOnesOffline() throws Exception {
        // The fetch starts on the broadcast; waitFor then polls until the three server rows are
        // bound.
        RecyclerView list = Launcher.firstSplash().get().findViewById(R.id.rvApplist);
        connectivityChanged();
        waitFor("the splash list", () -> count(list) == 3);
        assertEquals(SPLASH, names(list));
        // Besides the rows, the online fetch stores the account and privacy links in
        // AppRepository.
        assertEquals("https://apps.example/developer?id=Example+Apps", AppRepository.accountLink);
        assertEquals("https://privacy.example/policy", AppRepository.privacyLink);

        // Clears lists and links so the second half can only get its rows from the JSON the online
        // fetch saved.
        resetLists();
        setOnline(false);
        FirstSplashActivity first = Launcher.firstSplash().get();
        RecyclerView offline = first.findViewById(R.id.rvApplist);
        connectivityChanged();
        // No waitFor is needed offline: the saved rows are already bound by the idle in
        // connectivityChanged.
        assertEquals(SPLASH, names(offline));
        // The second splash screen keeps them for the screens after it.
        first.findViewById(R.id.iv_get_start).performClick();
        // The second splash is built from the intent the get-start button started, as the app
        // would open it.
        Robolectric.buildActivity(SecondSplashActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        connectivityChanged();
        assertEquals(3, AppRepository.splashApps.size());
    }

    @Test
    public void firstOnlineLaunchReportsTheInstallOnce() throws Exception {
        // The server's live list of report bodies; its size is sampled first so reports from
        // earlier tests are not counted.
        List<String> reports = AppLinkServerRule.reports();
        int before = reports.size();
        // An offline launch followed by an online one must add exactly one report between them.
        setOnline(false);
        Launcher.firstSplash();
        setOnline(true);
        Launcher.firstSplash();
        waitFor("the install report", () -> reports.size() == before + 1);
        // The body is form-encoded: app_name URL-encoded as UTF-8, then package_name as it stands.
        assertEquals("app_name=" + URLEncoder.encode(context.getString(R.string.app_name), "UTF-8")
                + "&package_name=" + context.getPackageName(), reports.get(before));

        // A third launch after the report must send none; the half-second sleep gives a stray
        // request time to arrive before the count is read.
        Launcher.firstSplash();
        Thread.sleep(500);
        assertEquals(before + 1, reports.size());
        // The report leaves "1" under "gm" in the preferences named after the package; the empty
        // default would mean the key was never written.
        assertEquals("1", context.getSharedPreferences(context.getPackageName(), 0).getString("gm", ""));
    }

    @Test
    public void moreAppsOpensTheDetailScreenOrTheStoreAccountOrToasts() throws Exception {
        // Three states in turn: no apps and no saved JSON toasts and starts nothing; saved splash
        // JSON offline opens its account link; a fetched list online opens the detail screen.
        setOnline(false);
        FirstSplashActivity none = Launcher.firstSplash().get();
        connectivityChanged();
        none.findViewById(R.id.animmore).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        // Only the saved JSON is written, splashApps stays empty, so the next screen must take the
        // account link from the saved answer.
        save("splash_json", "rich_app_solution_splash");
        FirstSplashActivity saved = Launcher.firstSplash().get();
        connectivityChanged();
        saved.findViewById(R.id.animmore).performClick();
        Intent store = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://apps.example/developer?id=Example+Apps", store.getDataString());

        setOnline(true);
        FirstSplashActivity online = Launcher.firstSplash().get();
        connectivityChanged();
        // Waits on the repository list rather than the view, because more apps is pressed only
        // once the fetch has filled splashApps.
        waitFor("the splash apps", () -> AppRepository.splashApps.size() == 3);
        online.findViewById(R.id.animmore).performClick();
        assertEquals(AppDetailActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitListsTheExitAppsOnlineAndOfflineElseShowsItsPanel() throws Exception {
        ExitActivity online = exit().get();
        RecyclerView list = online.findViewById(R.id.rvApplist);
        connectivityChanged();
        // Two rows from the exit list once the fetch answers.
        waitFor("the exit list", () -> count(list) == 2);
        assertEquals(EXIT, names(list));
        // With rows shown, the exit panel stays hidden.
        assertEquals(View.GONE, online.exit_dialog_layout.getVisibility());

        resetLists();
        setOnline(false);
        ExitActivity saved = exit().get();
        connectivityChanged();
        assertEquals(EXIT, names((RecyclerView) saved.findViewById(R.id.rvApplist)));

        // Saving null leaves no exit JSON to fall back on offline, so the panel is shown instead
        // of a list.
        AppRepository.saveJson(context, "exit_json", null);
        ExitActivity nothing = exit().get();
        connectivityChanged();
        assertEquals(View.VISIBLE, nothing.exit_dialog_layout.getVisibility());
    }

    @Test
    public void tapOnAListedAppOpensIt() throws Exception {
        // Offline with both files saved, rows come straight from the JSON; splash row 1 is the
        // second app, Speed Check, and exit row 0 is Hotspot Share, each opened with ACTION_VIEW
        // on its store link.
        setOnline(false);
        save("splash_json", "rich_app_solution_splash");
        save("exit_json", "rich_app_solution_exit");
        FirstSplashActivity splash = Launcher.firstSplash().get();
        connectivityChanged();
        row(splash.findViewById(R.id.rvApplist), 1).performClick();
        assertOpens(splash, "https://apps.example/details?id=com.example.speedcheck");

        ExitActivity exit = exit().get();
        connectivityChanged();
        row(exit.findViewById(R.id.rvApplist), 0).performClick();
        assertOpens(exit, "https://apps.example/details?id=com.example.hotspotshare");
    }

    @Test
    public void detailShowsTheFirstAppAndActsOnTheSelectedOne() throws Exception {
        ActivityController<FirstSplashActivity> splash = Launcher.firstSplash();
        connectivityChanged();
        waitFor("the splash apps", () -> AppRepository.splashApps.size() == 3);
        // With splashApps filled, more apps starts the detail screen; the intent is kept so the
        // screen can be built twice from it.
        splash.get().findViewById(R.id.animmore).performClick();
        Intent open = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is paused and stopped before the detail screen is built from its intent.
        splash.pause().stop();

        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        connectivityChanged();
        // The header is a static TextView on AppDetailActivity, so it is read through the class;
        // it shows row 0 of the exit apps once they arrive.
        waitFor("the header", () -> "Hotspot Share".equals(AppDetailActivity.txtAppName.getText().toString()));
        RecyclerView list = detail.findViewById(R.id.recyclerView_cat);
        assertEquals(EXIT, names(list));

        // Tapping row 1 sets selectedPosition to "1" and moves the header and the install, like
        // and share buttons to Data Usage.
        row(list, 1).performClick();
        assertEquals("1", AppDetailActivity.selectedPosition);
        assertEquals("Data Usage", AppDetailActivity.txtAppName.getText().toString());
        String url = "https://apps.example/details?id=com.example.datausage";
        detail.findViewById(R.id.imgInstall).performClick();
        assertOpens(detail, url);
        detail.findViewById(R.id.imgLike).performClick();
        assertOpens(detail, url);
        detail.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text joins the fixed message and the store link with a slash.
        assertEquals("Hey, download this app!/" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        // With no apps, the buttons have nothing to act on.
        detail.onAppsLoaded(new ArrayList<>(), true);
        // All three buttons are pressed and one null check covers them, since none may start
        // anything.
        detail.findViewById(R.id.imgInstall).performClick();
        detail.findViewById(R.id.imgLike).performClick();
        detail.findViewById(R.id.imgShare).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Offline, the saved apps fill the header and the buttons too.
        setOnline(false);
        // Reset by hand because the static still holds "1" from the tap above, and the new screen
        // must start at the first app.
        AppDetailActivity.selectedPosition = "0";
        // Built again from the same intent, now offline, so the header and install link come from
        // the saved list.
        AppDetailActivity saved = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        connectivityChanged();
        assertEquals("Hotspot Share", AppDetailActivity.txtAppName.getText().toString());
        saved.findViewById(R.id.imgInstall).performClick();
        assertOpens(saved, "https://apps.example/details?id=com.example.hotspotshare");
    }

    @Test
    public void offlineSavedJsonWithFalseStatusOrNoAppsListsNothingNew() throws Exception {
        setOnline(false);
        // With status false the whole saved answer is ignored, ac_link included: accountLink stays
        // null and the list stays hidden.
        AppRepository.saveJson(context, "splash_json", "{\"status\": false, \"ac_link\": \"https://x.example/\", \"data\": []}");
        FirstSplashActivity refused = Launcher.firstSplash().get();
        connectivityChanged();
        assertEquals(View.GONE, refused.findViewById(R.id.rvApplist).getVisibility());
        assertNull(AppRepository.accountLink);

        // A true status with empty data also keeps the list hidden.
        AppRepository.saveJson(context, "splash_json", "{\"status\": true, \"data\": []}");
        FirstSplashActivity empty = Launcher.firstSplash().get();
        connectivityChanged();
        assertEquals(View.GONE, empty.findViewById(R.id.rvApplist).getVisibility());

        // A refused exit answer neither lists its one app nor opens the exit panel.
        AppRepository.saveJson(context, "exit_json", "{\"status\": false, \"data\": [{\"app_name\": \"A\"}]}");
        ExitActivity exitRefused = exit().get();
        connectivityChanged();
        assertEquals(View.GONE, exitRefused.exit_dialog_layout.getVisibility());

        // An empty list replaces the earlier one and opens the exit panel.
        save("exit_json", "rich_app_solution_exit");
        // The screen is first built with the saved list, then the saved JSON becomes an empty
        // answer and a second broadcast makes the same screen read it again.
        ExitActivity exit = exit().get();
        connectivityChanged();
        AppRepository.saveJson(context, "exit_json", "{\"status\": true, \"data\": []}");
        connectivityChanged();
        assertEquals(0, AppRepository.exitApps.size());
        assertEquals(0, count((RecyclerView) exit.findViewById(R.id.rvApplist)));
        assertEquals(View.VISIBLE, exit.exit_dialog_layout.getVisibility());
    }

    @Test
    public void failedFetchCallsNothingBack() throws Exception {
        ExitActivity exit = exit().get();
        // A path the server has no list for, so the fetch fails; the test expects no saved JSON
        // and no change on the screen.
        exit.appLinkLoader.loadApps(exit, "/app_link/no_such_list/", true);
        // Sleeps then idles so any callback the failed fetch posted would have run before the
        // checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppRepository.loadJson(exit, "exit_json"));
        assertEquals(View.GONE, exit.exit_dialog_layout.getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.rvApplist).getVisibility());
    }

    /**
     * Builds the exit screen through its full setup, with no intent from a caller.
     */
    private ActivityController<ExitActivity> exit() {
        return Robolectric.buildActivity(ExitActivity.class).setup();
    }

    /**
     * Sets a connected Wi-Fi network as the active one, or clears it so there is no active network
     * at all.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Broadcasts a connectivity change, then idles the main looper so receivers the screens
     * registered run, with any work they post, before the test goes on.
     */
    private void connectivityChanged() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a list file of the stand-in as the JSON of the last fetch. */
    private void save(String key, String list) throws Exception {
        // The list file is read from stubs/server/app_link under the working directory, as UTF-8.
        AppRepository.saveJson(context, key, new String(Files.readAllBytes(Paths.get("stubs/server/app_link", list + ".json")), "UTF-8"));
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all; each round idles the main
     * looper first so callbacks from background threads are delivered before check runs.
     */
    private static void waitFor(String what, BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only if no round saw the check pass.
        fail("Timed out waiting for " + what);
    }

    private static int count(RecyclerView list) {
        // A list that never got an adapter counts as empty rather than throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the list out at 1000x2000 so rows get view holders; a position not laid out in that
     * height gives a null holder and a NullPointerException below.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        // The list must be visible first, so a hidden list holding stale rows fails here rather
        // than matching.
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_app_name)).getText().toString());
        }
        return names;
    }

    /**
     * Consumes the next started intent, so each call checks exactly one click.
     */
    private static void assertOpens(Activity screen, String url) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
