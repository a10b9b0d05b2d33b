/*
 * Reads the last scan results from WifiManager once and hands them to WifiAdapter, which backs the
 * lvWifi ListView. The adapter makes a row_wifi per ScanResult and fills its three text views from
 * that result's SSID, BSSID and level. No scan is started here, so the rows show only what the
 * system already holds.
 */
package rich.wifiroutersetuppage.app.AppContent.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rich.wifiroutersetuppage.app.R;

/**
 * Lists the nearby Wi-Fi networks from the last scan, one row each with SSID, BSSID and signal
 * level. The list is read once in onCreate.
 */
public class AllWifiList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wifi_list);

        setTitle("All Wifi List");

        // The WifiManager is taken from the application context, so the service holds no reference
        // to this activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        // No scan yet, or no permission, gives an empty list.
        if (results == null) {
            // The adapter needs a list, so a null result is swapped for an empty one and the
            // screen then shows no rows.
            results = new ArrayList<>();
        }

        ListView lvWifi = (ListView) findViewById(R.id.lvWifi);
        lvWifi.setAdapter(new WifiAdapter(this, results));
    }

    /**
     * One row_wifi per scan result.
     */
    static class WifiAdapter extends ArrayAdapter<ScanResult> {

        WifiAdapter(Context context, List<ScanResult> results) {
            // ArrayAdapter keeps this list as its data, so its size is the row count.
            super(context, R.layout.row_wifi, results);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A convertView passed back by the ListView is a row that has already been inflated;
            // only a null one needs a new inflate.
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.row_wifi, parent, false);
            }
            // Every text view is set on every call, so a reused row never keeps values from its
            // earlier network.
            ScanResult result = getItem(position);
            ((TextView) row.findViewById(R.id.tvWifiSsid)).setText("SSID: " + result.SSID);
            ((TextView) row.findViewById(R.id.tvWifiBssid)).setText("BSSID: " + result.BSSID);
            ((TextView) row.findViewById(R.id.tvWifiLevel)).setText("Signal: " + result.level + " dBm");
            // level is the signal in dBm, a negative number such as -60, which is shown as
            // "Signal: -60 dBm".
            return row;
        }
    }
}
