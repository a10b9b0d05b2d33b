package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import models.AppItem;
import rich.wifiroutersetuppage.app.R;
import utils.AppRepository;

/**
 * Fetches an app list from the app-link server off the main thread and hands it to the screen.
 */
public class AppListLoader {

    public interface AppListCallback {
        void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit);
    }

    /**
     * Requests the server's base address plus path. An answer with a true status is saved under
     * "exit_json" or "splash_json", its links are taken, and the screen's onAppsLoaded runs on the
     * main thread. A network or parse failure, or a false status, calls nothing back.
     */
    public <S extends Context & AppListCallback> void loadApps(final S screen, String path, final boolean isExit) {
        final String address = screen.getString(R.string.app_link_server) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String json = fetch(address);
                    final JSONObject responseObject = new JSONObject(json);
                    if (!responseObject.getBoolean("status")) {
                        return;
                    }
                    final ArrayList<AppItem> apps = parseApps(responseObject.getJSONArray("data"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppRepository.saveJson(screen, isExit ? "exit_json" : "splash_json", json);
                            // As in NetworkChangeReceiver: a link is only replaced by a non-empty value.
                            if (!TextUtils.isEmpty(responseObject.optString("ac_link"))) {
                                AppRepository.accountLink = responseObject.optString("ac_link");
                            }
                            if (!TextUtils.isEmpty(responseObject.optString("privacy_link"))) {
                                AppRepository.privacyLink = responseObject.optString("privacy_link");
                            }
                            screen.onAppsLoaded(apps, isExit);
                        }
                    });
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * One item per entry of the server's "data" array.
     */
    public static ArrayList<AppItem> parseApps(JSONArray dataArray) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject app = dataArray.getJSONObject(i);
            apps.add(new AppItem(app.optString("app_name"), app.optString("app_url"), app.optString("icon_url")));
        }
        return apps;
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
