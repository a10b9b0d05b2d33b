package rich.wifiroutersetuppage.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;

/**
 * Starts the app as a launcher does: the MAIN/LAUNCHER intent that Android resolves from the
 * manifest, which opens the first splash screen.
 */
final class Launcher {

    private Launcher() {
    }

    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static ActivityController<FirstSplashActivity> firstSplash() {
        ActivityController<FirstSplashActivity> splash = Robolectric.buildActivity(FirstSplashActivity.class, launchIntent()).create();
        // The "more apps" bounce runs for ever, and Robolectric runs animation frames back to back
        // without moving its clock, so idling the main looper would never end: it is stopped here.
        View more = splash.get().findViewById(R.id.animmore);
        more.getAnimation().setAnimationListener(null);
        more.clearAnimation();
        return splash.start().postCreate(null).resume().visible();
    }
}
