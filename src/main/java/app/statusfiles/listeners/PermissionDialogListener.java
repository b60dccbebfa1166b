/*
 * Handles the splash screen's permission dialog in two modes chosen by kind: 0 opens the system
 * details page for this app, and any other value ends the task's activities with finishAffinity.
 * The dialog is cancelled before either action.
 */
package app.statusfiles.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalvelix.statusdownloader.lite.SplashScreen;

import java.util.Objects;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SplashScreen activity;

    public PermissionDialogListener(SplashScreen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            SplashScreen activity = this.activity;
            Objects.requireNonNull(activity);
            dialog.cancel();
            // The details-settings action expects a package: URI, built here from this app's own
            // package name.
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            Intent appIntent = new Intent();
            appIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.setData(uri);
            // Needed because the start goes through the application context, not an activity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(appIntent);
        } else {
            SplashScreen activity = this.activity;
            Objects.requireNonNull(activity);
            dialog.cancel();
            activity.finishAffinity();
        }
    }
}
