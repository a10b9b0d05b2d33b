/*
 * Sends one install report in the background. doInBackground URL-encodes the first argument and
 * this app's package name into a form body and POSTs it to the app-link server's /app_name/. It
 * then waits for the status code and ignores it. The task returns null, so no result reaches the
 * main thread.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rich.wifiroutersetuppage.app.R;

/**
 * Reports an install: posts the app name and package name to the app-link server's /app_name/.
 * A failed report is dropped.
 */
public class AppNameTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public AppNameTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appNames) {
        try {
            // URLEncoder turns a space into '+', so the name "My App" is sent as app_name=My+App.
            String body = "app_name=" + URLEncoder.encode(appNames[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.app_link_server) + "/app_name/").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput is needed before getOutputStream, which would otherwise throw instead of
            // giving a stream for the body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Reading the response code makes the request complete and waits for the reply.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
