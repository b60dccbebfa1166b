/*
 * Drives SplashScreen through the storage permission flow under Robolectric: a granted launch
 * reaches MainActivity, and a denial gets one of two prompts, chosen by whether the platform says
 * to show a rationale. deniedSplash builds the splash with WRITE_EXTERNAL_STORAGE denied, checks
 * that the first request used code 0, then passes a denied result back. text reads the prompt's
 * message view. After each dialog button click the tests idle the main looper, because the click's
 * effects are checked only once queued work has run.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.ads.k0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launch, its ads start-up and the storage permission branches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    /**
     * The one permission that is denied and reported back; STORAGE[0] is also the key for the
     * rationale flag.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionOpensMainActivity() {
        MainActivity main = launch();
        assertTrue(main.getSupportActionBar() != null);
        // After a launch with no theme chosen, themeId is -1, the same id the theme sheet gives
        // its auto radio.
        assertEquals(-1, SplashScreen.themeId);
        // Launch leaves the ads client, reached through the singleton a() and its field c, with
        // its muted flag set true; only Client.S sets that flag.
        assertTrue(k0_2.a().c.muted);
    }

    @Test
    public void denialWithRationaleShowsRetryPromptThatAsksAgain() {
        SplashScreen splash = deniedSplash(true);
        // Keeps the first request object so that the retry can be told apart by identity, since
        // both requests carry code 0.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_request_first_text), text(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the positive button asked again instead of leaving the
        // old request in place.
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permanentDenialShowsSettingsPromptAndExitClosesTask() {
        SplashScreen splash = deniedSplash(false);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_request_last_text), text(prompt));
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier started intents so that getNextStartedActivity returns the one this
        // button fires.
        shadowOf(app).clearNextStartedActivities();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A fresh denied splash is built to test the other button: the negative button on the
        // settings prompt must finish the activity.
        splash = deniedSplash(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /**
     * With rationale true the splash shows the retry prompt with the first text; with false it
     * shows the settings prompt with the last text.
     */
    static SplashScreen deniedSplash(boolean rationale) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], rationale);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Passes the denial back by hand with code 0, the code that the setup request carried.
        splash.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        return splash;
    }

    static String text(AlertDialog prompt) {
        return String.valueOf(((TextView) prompt.findViewById(R.id.request_permission_text)).getText());
    }
}
