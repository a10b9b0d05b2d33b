package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import models.AppItem;

/**
 * Shared state of the app lists: the lists last loaded, the links the app-link server sent, and
 * the JSON saved at the last fetch for use offline.
 */
public class AppRepository {

    // The lists are never null, so the screens can read their size at any time.
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static ArrayList<AppItem> splashAppsCache = new ArrayList<>();
    public static ArrayList<AppItem> exitAppsCache = new ArrayList<>();

    // The store account link ("ac_link") and the privacy page link ("privacy_link").
    public static String accountLink;
    public static String privacyLink;

    private static final String PREFS_NAME = "app_lists";
    private static AppRepository instance;

    private AppRepository() {
    }

    public static synchronized AppRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The JSON saved under key, or null when none was saved.
     */
    public static String loadJson(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveJson(Context context, String key, String json) {
        prefs(context).edit().putString(key, json).apply();
    }

    /**
     * A system typeface: the app ships no font file.
     */
    public static Typeface getAppFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
