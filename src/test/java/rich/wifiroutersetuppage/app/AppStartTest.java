/*
 * Checks that the launch intent the package manager resolves for the package names
 * FirstSplashActivity, and that the splash started through Launcher shows its get-started and
 * more-apps buttons; isShown needs the view and every ancestor visible, which holds because
 * Launcher takes the screen through resume and visible.
 */
package rich.wifiroutersetuppage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rich.wifiroutersetuppage.app.SplashExit.activities.FirstSplashActivity;

/**
 * The README's start command: the app starts from its launcher intent and shows its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensTheFirstSplashScreen() {
        Intent launch = Launcher.launchIntent();
        assertEquals(FirstSplashActivity.class.getName(), launch.getComponent().getClassName());

        FirstSplashActivity splash = Launcher.firstSplash().get();
        assertTrue(splash.findViewById(R.id.iv_get_start).isShown());
        assertTrue(splash.findViewById(R.id.animmore).isShown());
        System.out.println("Started " + splash.getLocalClassName() + ", showing its get-started and more-apps buttons.");
    }
}
