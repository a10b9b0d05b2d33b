/*
 * Runs the first splash screen. On creation it keeps a "gm" flag in package-private preferences
 * and, on the first online launch, starts AppNameTask with the app name. It then requests any
 * missing storage, Wi-Fi-state and coarse-location permissions and closes if any is denied. A
 * bouncing "more" image loops through this class's animation listener and opens AppDetailActivity
 * or the account link. App lists arrive through onAppsLoaded, which stores both splash and exit
 * results in AppRepository but only displays splash ones. The get-start image moves to
 * SecondSplashActivity, and a connectivity receiver lives between onResume and onPause.
 */
package rich.wifiroutersetuppage.app.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.SplashAppAdapter;
import loader.AppListLoader;
import models.AppItem;
import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.Receiver.NetworkChangeReceiver;
import tasks.AppNameTask;
import utils.AppRepository;

public class FirstSplashActivity extends AppCompatActivity implements AppListLoader.AppListCallback, Animation.AnimationListener, View.OnClickListener {
    /**
     * Static so other classes can read it; onCreate resets it to 0 each time this screen is
     * created.
     */
    public static int splashState = 0;
    public AppListLoader appLinkLoader;
    private RecyclerView view_app_list;
    private ImageView iv_get_start;
    private ImageView iv_animmore;
    private SplashAppAdapter appAdapter;
    private Animation bounce;
    String gm;
    static SharedPreferences prefs;
    /**
     * Only assigned at its declaration in this class, so the first-run check depends on gm alone.
     */
    private int count = 0;
    static SharedPreferences.Editor editor;
    private NetworkChangeReceiver networkReceiver;


    public final void showApps(ArrayList<AppItem> apps) {

        view_app_list.setVisibility(View.VISIBLE);

        AppRepository.splashAppsCache.clear();
        appAdapter = new SplashAppAdapter(this, apps);
        view_app_list.setAdapter(appAdapter);
    }

    @Override
    public final void onAppsLoaded(ArrayList<AppItem> apps, boolean isExitScreen) {

        if (!isExitScreen) {

            if(apps != null && apps.size() > 0) {

                AppRepository.splashApps = apps;
                showApps(AppRepository.splashApps);

            }else{
                AppRepository.splashApps = new ArrayList<>();
                showApps(AppRepository.splashApps);
            }

        } else {


            if(apps != null && apps.size() > 0) {
                AppRepository.exitApps = apps;
            }else{
                AppRepository.exitApps = new ArrayList<>();
            }
        }
    }

    public final void loadAppLink(){

        // The false flag marks this as a splash request, so its result takes the splash branch of
        // onAppsLoaded.
        appLinkLoader.loadApps(this, "/app_link/rich_app_solution_splash/", false);

    }


    /**
     * Intentionally empty, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onAnimationStart(Animation animation) {
        // The end and repeat callbacks restart the bounce on iv_animmore; a restart here would
        // hold it at its first frame.
    }

    /**
     * Restarting in both the end and repeat callbacks makes the bounce loop for as long as the
     * activity runs.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        iv_animmore.startAnimation(bounce);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        iv_animmore.startAnimation(bounce);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_get_start:

                // Request code 1020 matches the check in onActivityResult; this activity finishes
                // immediately after launching the next screen.
                startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);

                finish();
                break;
        }
    }


    /**
     * Below API 23 it adds nothing and returns true. Otherwise a missing permission is added to
     * perms, and the result is whether the system would show a rationale. For example, a
     * first-time missing READ_EXTERNAL_STORAGE is added and returns false, so onCreate records
     * "Read Storage".
     */
    private boolean addIfPermissionMissing(List<String> perms, String type_permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAccess = true;

            int result = checkSelfPermission(type_permission);

            if (result != PackageManager.PERMISSION_GRANTED){

                perms.add(type_permission);

                isAccess = shouldShowRequestPermissionRationale(type_permission);
            }

            return isAccess;
        }

        return true;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code finishes this screen, but only when the launched screen returned
        // RESULT_OK.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();

        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.s_activity_first_splash);

        appLinkLoader = new AppListLoader();

        String AppName = getResources().getString(R.string.app_name);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = prefs.getString("gm", "");

        // First launch: an empty gm becomes "0" and is committed synchronously, then re-read so
        // the online check below sees it.
        if (count == 0 && gm.equals(""))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();

            gm = prefs.getString("gm", "");
        }


        if (AppRepository.isOnline(FirstSplashActivity.this)) {
            try {
                // gm moves to "1" only after the task has been started, so an offline first launch
                // keeps "0" and retries on the next launch.
                if (gm.equals("0")) {
                    new AppNameTask(getApplicationContext()).execute(AppName);

                    editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }

            } catch (Exception e) {

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> perms = new ArrayList<>();
                List<String> notGrantedPerm = new ArrayList<>();

                if (!addIfPermissionMissing(perms, Manifest.permission.READ_EXTERNAL_STORAGE))
                    notGrantedPerm.add("Read Storage");

                if (!addIfPermissionMissing(perms, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    notGrantedPerm.add("Write Storage");

                if (!addIfPermissionMissing(perms, Manifest.permission.ACCESS_WIFI_STATE))
                    notGrantedPerm.add("Wifi State");

                if (!addIfPermissionMissing(perms, Manifest.permission.ACCESS_COARSE_LOCATION))
                    notGrantedPerm.add("Location");

                // Request the permissions that are still missing
                if (perms.size() > 0) {
                    requestPermissions(perms.toArray(new String[perms.size()]), 111);
                }
            }

        }

        splashState = 0;

        iv_get_start = (ImageView) findViewById(R.id.iv_get_start);

        iv_animmore = (ImageView) findViewById(R.id.animmore);


        view_app_list = (RecyclerView) findViewById(R.id.rvApplist);


        view_app_list.setHasFixedSize(true);
        TextView txt_acc_name = (TextView) findViewById(R.id.txt_acc_name);
        txt_acc_name.setTypeface(AppRepository.getAppFont(FirstSplashActivity.this));


        int columns = 1;
        GridLayoutManager glm = new GridLayoutManager(this, columns);
        view_app_list.setLayoutManager(glm);


        // This activity is the listener, so the bounce is restarted by onAnimationEnd and
        // onAnimationRepeat.
        bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounce.setAnimationListener(FirstSplashActivity.this);

        iv_animmore.startAnimation(bounce);


        iv_animmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty splash list opens the detail screen; otherwise it falls back to the
                // account link, with the same toast rules as ExitActivity's more-apps button.
                if (AppRepository.splashApps.size() > 0) {

                    startActivity(new Intent(FirstSplashActivity.this, AppDetailActivity.class));
                } else {
                    try {

                        if (AppRepository.accountLink == null || AppRepository.accountLink.equals("")) {
                            Toast.makeText(FirstSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                        } else {
                            Uri uri = Uri.parse(AppRepository.accountLink);
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        }
                    } catch (Exception e) {
                        Toast.makeText(FirstSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 111: {

                // Starting all four at granted means a permission left out of the request because
                // it was already held counts as granted. An empty result array, for example after
                // an interrupted request, leaves all four granted, so nothing happens.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all four permissions as granted
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Close the app if any of the permissions was denied
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        // Any single denial of the four closes this screen after the toast.
                        finish();
                    }

                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; the receiver exists only while the screen is in
        // the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
