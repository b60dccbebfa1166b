/*
 * Launch activity that runs before MainActivity. It loads the stored theme into the static
 * themeId, then runs the ad settings setup on the k0_2 singleton while holding its lock. A second
 * locked block then sets the mute state. Last, it moves on to MainActivity if write storage
 * permission is granted, or requests that permission. onRequestPermissionsResult then either moves
 * on or shows showPermissionDialog in one of two states.
 */
package com.jalvelix.statusdownloader.lite;

import app.statusfiles.listeners.IgnoringCallback;
import app.statusfiles.listeners.PermissionDialogListener;
import app.statusfiles.listeners.PromptClickListener;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.k0_2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import g.h_2;

import java.util.Arrays;
import java.util.Objects;

import s4.b00;
import s4.gi;
import s4.lt;
import s4.ml;
import s4.pk;
import s4.rl;
import s4.wr0;

public class SplashScreen extends AppCompatActivity {

    /**
     * Holds -1 when no "theme_id" is stored, which is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
     * MainActivity's static block reads it when that class loads.
     */
    public static int themeId;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before MainActivity is started, since MainActivity's static initializer reads it
        // only once.
        themeId = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme_id", -1);
        // initialize the mobile ads sdk
        IgnoringCallback callback = IgnoringCallback.instance;
        k0_2 settingsManager = k0_2.a();
        // Under lock b there are three paths. When d is set, the callback is only queued in a.
        // When e is set, the callback is called at once with c(). Otherwise d is set, the callback
        // is queued and the full setup runs.
        synchronized (settingsManager.b) {
            if (settingsManager.d) {
                k0_2.a().a.add(callback);
            } else if (settingsManager.e) {
                callback.a(settingsManager.c());
            } else {
                // d is set before the setup, so a later call that finds it set only queues its
                // callback.
                settingsManager.d = true;
                k0_2.a().a.add(callback);
                try {
                    // wr0.n is built on first need and then reused.
                    if (wr0.n == null) {
                        wr0.n = new wr0(14);
                    }
                    wr0.n.t(this, null);
                    settingsManager.d(this);
                    settingsManager.c.a3(new pk(settingsManager));
                    settingsManager.c.t3(new lt());
                    settingsManager.c.b();
                    settingsManager.c.Y1(null, new q4.b_2<>(null));
                    Objects.requireNonNull(settingsManager.f);
                    Objects.requireNonNull(settingsManager.f);
                    rl.a(this);
                    ml<Boolean> flag = rl.c3;
                    // When both tests hold, a message is logged, g_3 is replaced, and a v3.j_2
                    // runnable carrying the callback is posted through b00.b.
                    if (!gi.d.c.a(flag).booleanValue() && !settingsManager.b().endsWith("0")) {
                        h_2.j("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingsManager.g_3 = new wr0(settingsManager);
                        b00.b.post(new v3.j_2(settingsManager, callback));
                    }
                } catch (RemoteException e) {
                    // The RemoteException is only logged, and d stays true.
                    h_2.n("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        // set app to be muted from any sound
        k0_2 muteSettingsManager = k0_2.a();
        synchronized (muteSettingsManager.b) {
            // The check requires c to be non-null, and its message says initialization must come
            // first, which is why this block follows the setup above.
            com.google.android.gms.common.internal.c_2.k(muteSettingsManager.c != null,
                    "MobileAds.initialize() must be called prior to setting app muted state.");
            try {
                muteSettingsManager.c.S(true);
            } catch (RemoteException e) {
                h_2.k("Unable to set app mute state.", e);
            }
        }

        // Without the permission the app stays here; MainActivity starts only from this branch or
        // from a granted request result.
        if (ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
            // finish removes the splash from the back stack, and zero transition animations make
            // the switch instant.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SplashScreen.this.startActivity(myIntent);
            overridePendingTransition(0, 0);
            SplashScreen.this.finish();
        }
    }

    /**
     * Request code 0 is the only one sent by requestStoragePermission, and a cancelled request
     * gives empty arrays that count as denied. On denial, shouldShowRequestPermissionRationale is
     * true when the user has refused before without blocking further prompts, which gives state 0.
     * It is false below API 23 or once prompts are blocked, which gives state 1 and the settings
     * button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                boolean canShowRationale = false;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SplashScreen.this.startActivity(myIntent);
                    overridePendingTransition(0, 0);
                    SplashScreen.this.finish();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        canShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (canShowRationale) {
                        showPermissionDialog(0);
                    } else {
                        showPermissionDialog(1);
                    }
                }
            }
            return;
        }
    }

    public final void requestStoragePermission() {
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (TextUtils.isEmpty(permissions[0])) {
            throw new IllegalArgumentException(
                    "Permission request for permissions " + Arrays.toString(permissions) +
                            " must not contain null or empty values");
        }

        // From API 23 this is a runtime request; on older versions ActivityCompat answers it with
        // the same code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 0);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * State 1 gets the last-request text and a settings button wired to
     * PermissionDialogListener(this, 0). Any other state gets the first-request text and a
     * continue button wired to PromptClickListener. Every state gets an exit button wired to
     * PermissionDialogListener(this, 1).
     */
    public final void showPermissionDialog(int state) {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup root = findViewById(android.R.id.content);
        // Inflating against the content root with attachToRoot false gives the view its layout
        // parameters without adding it there; the dialog then holds the view.
        View view = inflater.inflate(R.layout.alert_permission, root, false);
        TextView textView = (TextView) view.findViewById(R.id.request_permission_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.permission_icon_header);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_permission_folder));

        int buttonId;
        DialogInterface.OnClickListener positiveButton;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(view);

        if (state == 1) {
            textView.setText(R.string.permission_request_last_text);
            buttonId = R.string.settings_text;
            positiveButton = new PermissionDialogListener(this, 0);
        } else {
            textView.setText(R.string.permission_request_first_text);
            buttonId = R.string.continue_text;
            positiveButton = new PromptClickListener(this);
        }

        builder.setPositiveButton(buttonId, positiveButton);
        // negative button with the exit text
        PermissionDialogListener negativeButton = new PermissionDialogListener(this, 1);
        builder.setNegativeButton(R.string.exit_text, negativeButton);
        builder.create().show();
    }

}
