/*
 * Reads the Wi-Fi DhcpInfo once and appends each value to the text already in its label. Addresses
 * go through WifiInfoFormatter.formatIpAddress, which reads the packed int lowest byte first. For
 * example, a gateway of 0x0101A8C0 appends 192.168.1.1. The lease duration goes through format as
 * a plain number.
 */
package rich.wifiroutersetuppage.app.AppContent.activity;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import rich.wifiroutersetuppage.app.AppContent.WifiInfoFormatter;
import rich.wifiroutersetuppage.app.R;

/**
 * Shows the Wi-Fi connection's DHCP information, each value appended to its label. Read once in
 * onCreate.
 */
public class IpConfig extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // append relies on the layout's labels holding their caption text, so each value lands
        // right after its caption.
        setContentView(R.layout.activity_ip_config);

        setTitle("IP Config");

        // The application context is used, so the WifiManager holds no reference to this activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // DhcpInfo packs each address into an int; on little-endian order, 0 is shown as 0.0.0.0.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        // Without DHCP information the labels stay alone.
        if (dhcpInfo != null) {
            ((TextView) findViewById(R.id.tvIpAddress)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.ipAddress));
            ((TextView) findViewById(R.id.tvGateway)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.gateway));
            ((TextView) findViewById(R.id.tvNetmask)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.netmask));
            ((TextView) findViewById(R.id.tvDns1)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.dns1));
            ((TextView) findViewById(R.id.tvDns2)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.dns2));
            ((TextView) findViewById(R.id.tvServerAddress)).append(WifiInfoFormatter.formatIpAddress(dhcpInfo.serverAddress));
            // The lease duration is in seconds.
            ((TextView) findViewById(R.id.tvLeaseDuration)).append(WifiInfoFormatter.format(dhcpInfo.leaseDuration) + " s");
        }
    }
}
