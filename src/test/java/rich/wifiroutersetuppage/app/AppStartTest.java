package rich.wifiroutersetuppage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;

/**
 * Starts the app as a launcher does: the MAIN/LAUNCHER intent that Android resolves from the
 * manifest. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensTheFirstSplashScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstSplashActivity.class.getName(), launch.getComponent().getClassName());

        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        View getStarted = activity.findViewById(R.id.iv_get_start);
        assertTrue(getStarted.isShown());
        System.out.println("Started " + activity.getLocalClassName() + ": " + activity.getTitle());
    }
}
