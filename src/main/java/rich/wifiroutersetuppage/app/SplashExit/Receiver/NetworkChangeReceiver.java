/*
 * Routes each broadcast it receives to one of four screens, chosen by the Context passed to its
 * constructor. Those screens are FirstSplashActivity, SecondSplashActivity, ExitActivity and
 * AppDetailActivity. When AppRepository.isOnline reports a connection, it shows any lists already
 * held and starts the matching loader, or a new native ad for the second splash screen. Offline,
 * it reads JSON saved under "splash_json" or "exit_json", copies "ac_link" and "privacy_link" into
 * AppRepository, and parses the "data" array into apps for the screen. State is shared through
 * AppRepository's static fields splashApps, exitApps, accountLink and privacyLink.
 */
package rich.wifiroutersetuppage.app.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import loader.AppListLoader;
import utils.AppRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.activities.AppDetailActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.ExitActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;
import rich.wifiroutersetuppage.app.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    /**
     * The screen this receiver works for; it alone decides the branch, not the Context given to
     * onReceive.
     */
    Context context;

    /**
     * With this constructor context stays null, every instanceof test below fails, and onReceive
     * does nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {

        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {

        if (context instanceof FirstSplashActivity){
            FirstSplashActivity firstSplashActivity= (FirstSplashActivity) context;
            // Online path: the app link loads at once, the exit list is fetched only when it is
            // still empty, and the cached splash list is shown if present.
            if (AppRepository.isOnline(firstSplashActivity)) {
                firstSplashActivity.loadAppLink();
                if (AppRepository.exitApps.size()<=0){
                    firstSplashActivity.appLinkLoader.loadApps(firstSplashActivity,"/app_link/rich_app_solution_exit/",true);
                    firstSplashActivity.appLinkLoader.loadApps(firstSplashActivity,"/app_link/rich_app_solution_exit/",true);

                }
                if (AppRepository.splashApps.size()>0){

                    firstSplashActivity.showApps(AppRepository.splashApps);

                }else {
                    firstSplashActivity.loadAppLink();
                }


            }else {

                // Offline path: uses the splash JSON saved earlier; a missing or empty value means
                // nothing is shown.
                String json=AppRepository.loadJson(firstSplashActivity,"splash_json");
                if (!TextUtils.isEmpty(json)){
                    try {
                        JSONObject responseObject= new JSONObject(json);
                        // getBoolean throws JSONException when "status" is missing or not a
                        // boolean; the catch below swallows it and nothing is shown.
                        if (responseObject.getBoolean("status")){
                            // optString gives "" for a missing key, so an absent link leaves the
                            // stored AppRepository value unchanged.
                            if (responseObject.optString("ac_link")!=null && !TextUtils.isEmpty(responseObject.optString("ac_link"))){
                                AppRepository.accountLink=responseObject.optString("ac_link");
                            }
                            if (responseObject.optString("privacy_link")!=null &&  !TextUtils.isEmpty(responseObject.optString("privacy_link"))){
                                AppRepository.privacyLink=responseObject.optString("privacy_link");
                            }
                            // getJSONArray throws if "data" is missing, after the links are
                            // already updated. For {"status":true,"ac_link":"a","data":[]},
                            // accountLink becomes "a", privacyLink is kept, and showApps is not
                            // called.
                            JSONArray dataArray = responseObject.getJSONArray("data");

                            if (dataArray.length()!=0){
                                // The parsed list goes to the screen but is not stored in
                                // AppRepository.splashApps, unlike the exit branches.
                                firstSplashActivity.showApps(AppListLoader.parseApps(dataArray));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }else if (context instanceof SecondSplashActivity){
            final SecondSplashActivity secondSplashActivity=(SecondSplashActivity) context;
            if (AppRepository.isOnline(secondSplashActivity)){
                // The container is handed to FbNativeAdListener, which is given it to render the
                // ad into.
                final LinearLayout nativeAdContainer = (LinearLayout)secondSplashActivity.findViewById(R.id.native_ad_container);
                secondSplashActivity.nativeAd = new NativeAd(secondSplashActivity,secondSplashActivity.getString(R.string.fb_native) );

                // Set the listener that renders the native ad once it has loaded.
                SecondSplashActivity.FbNativeAdListener adListener = new SecondSplashActivity.FbNativeAdListener(secondSplashActivity, nativeAdContainer, secondSplashActivity);
                secondSplashActivity.nativeAd.setAdListener(adListener);

                // Load the native ad, caching all of its media. loadAd throws when called twice on
                // one ad; a fresh instance is assigned to nativeAd above on every pass through this
                // branch.
                secondSplashActivity.nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                // The splash list is requested only when none is held yet; this call passes false
                // where exit loads pass true.
                if (AppRepository.splashApps.size()<=0){
                    secondSplashActivity.appLinkLoader.loadApps(secondSplashActivity, "/app_link/rich_app_solution_splas" +
                            "h/",false);

                }

            }else {
                String json=AppRepository.loadJson(secondSplashActivity,"splash_json");
                if (!TextUtils.isEmpty(json)){
                    try {
                        JSONObject responseObject= new JSONObject(json);
                        if (responseObject.getBoolean("status")){
                            if (responseObject.optString("ac_link")!=null && !TextUtils.isEmpty(responseObject.optString("ac_link"))){
                                AppRepository.accountLink=responseObject.optString("ac_link");
                            }
                            if (responseObject.optString("privacy_link")!=null &&  !TextUtils.isEmpty(responseObject.optString("privacy_link"))){
                                AppRepository.privacyLink=responseObject.optString("privacy_link");
                            }
                            JSONArray dataArray = responseObject.getJSONArray("data");

                            if (dataArray.length()!=0){
                                // The second flag is false here, while AppDetailActivity's calls
                                // below pass true.
                                secondSplashActivity.onAppsLoaded(AppListLoader.parseApps(dataArray), false);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (context instanceof ExitActivity){
            ExitActivity exitActivity=(ExitActivity)context;
            if (AppRepository.isOnline(exitActivity)){
                // Any exit list already held is shown at once, and the loader is started every
                // time.
                if (AppRepository.exitApps.size()>0){
                    exitActivity.showApps(AppRepository.exitApps);
                }

                exitActivity.appLinkLoader.loadApps(exitActivity,"/app_link/rich_app_solution_exit/",true);
            }else {
                // Exit-side screens read the "exit_json" key instead of "splash_json".
                String json=AppRepository.loadJson(exitActivity,"exit_json");
                if (!TextUtils.isEmpty(json)){
                    try {
                        JSONObject responseObject= new JSONObject(json);
                        if (responseObject.getBoolean("status")){
                            Log.e("tk","----account link"+responseObject.optString("ac_link"));
                            if (responseObject.optString("ac_link")!=null && !TextUtils.isEmpty(responseObject.optString("ac_link"))){
                                AppRepository.accountLink=responseObject.optString("ac_link");
                            }
                            Log.e("tk","----account link"+responseObject.optString("ac_link"));
                            if (responseObject.optString("privacy_link")!=null &&  !TextUtils.isEmpty(responseObject.optString("privacy_link"))){
                                AppRepository.privacyLink=responseObject.optString("privacy_link");
                            }
                            JSONArray dataArray = responseObject.getJSONArray("data");

                            if (dataArray.length()!=0){

                                // Stored in AppRepository.exitApps so the online path can reuse
                                // it. An empty "data" array swaps in a fresh empty list, so an
                                // older list is dropped.
                                AppRepository.exitApps=AppListLoader.parseApps(dataArray);
                                exitActivity.showApps(AppRepository.exitApps);
                            }else {
                                AppRepository.exitApps= new ArrayList<>();
                                exitActivity.showApps(AppRepository.exitApps);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // With no saved exit JSON, the exit dialog layout is still made visible and
                    // slides in without an app list.
                    exitActivity.exit_dialog_layout.setVisibility(View.VISIBLE);
                    exitActivity.exit_dialog_layout.setAnimation(AnimationUtils.loadAnimation(exitActivity,R.anim.anim_left_slide));
                }

            }
        }else if (context instanceof AppDetailActivity){
            // This screen's loader field is named loader rather than appLinkLoader.
            AppDetailActivity detailActivity=(AppDetailActivity) context;
            if (AppRepository.isOnline(detailActivity)){
                if (AppRepository.exitApps.size()>0){
                    // Any held exit list is passed on at once, and the loader below is started
                    // every time.
                    detailActivity.onAppsLoaded(AppRepository.exitApps, true);
                }

                detailActivity.loader.loadApps(detailActivity,"/app_link/rich_app_solution_exit/",true);
            }else {
                String json=AppRepository.loadJson(detailActivity,"exit_json");
                if (!TextUtils.isEmpty(json)){
                    try {
                        JSONObject responseObject= new JSONObject(json);
                        if (responseObject.getBoolean("status")){
                            Log.e("tk","----account link"+responseObject.optString("ac_link"));
                            if (responseObject.optString("ac_link")!=null && !TextUtils.isEmpty(responseObject.optString("ac_link"))){
                                AppRepository.accountLink=responseObject.optString("ac_link");
                            }
                            Log.e("tk","----account link"+responseObject.optString("ac_link"));
                            if (responseObject.optString("privacy_link")!=null &&  !TextUtils.isEmpty(responseObject.optString("privacy_link"))){
                                AppRepository.privacyLink=responseObject.optString("privacy_link");
                            }
                            JSONArray dataArray = responseObject.getJSONArray("data");

                            if (dataArray.length()!=0){

                                // Same as the ExitActivity branch: the parsed list, or a new empty
                                // one, replaces AppRepository.exitApps before it is handed to the
                                // screen.
                                AppRepository.exitApps=AppListLoader.parseApps(dataArray);
                                detailActivity.onAppsLoaded(AppRepository.exitApps, true);
                            }else {
                                AppRepository.exitApps= new ArrayList<>();
                                detailActivity.onAppsLoaded(AppRepository.exitApps, true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }

}
