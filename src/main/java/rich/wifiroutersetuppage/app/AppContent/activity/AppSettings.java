package rich.wifiroutersetuppage.app.AppContent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import rich.wifiroutersetuppage.app.R;
import utils.AppRepository;

/**
 * The app's settings screen. It holds the privacy policy link that the app-link server sends.
 */
public class AppSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        setTitle("Settings");
    }

    public void openPrivacyPolicy(View view) {
        // Same fallbacks as the store-link buttons: no link, or nothing to open it, shows the
        // connection message.
        try {
            if (AppRepository.privacyLink == null || AppRepository.privacyLink.equals("")) {
                Toast.makeText(AppSettings.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            } else {
                Uri uri = Uri.parse(AppRepository.privacyLink);
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
        } catch (Exception e) {
            Toast.makeText(AppSettings.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }
}
