/*
 * Handles the positive button of two prompts, chosen by the constructor: in MainActivity it opens
 * a fixed web address with ACTION_VIEW, and in SplashScreen it calls requestStoragePermission.
 * Both branches cancel the dialog before acting.
 */
package app.statusfiles.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalvelix.statusdownloader.lite.MainActivity;
import com.jalvelix.statusdownloader.lite.SplashScreen;

import java.util.Objects;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public PromptClickListener(MainActivity activity) {
        this.target = activity;
        this.kind = 0;
    }

    public PromptClickListener(SplashScreen activity) {
        this.target = activity;
        this.kind = 1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            MainActivity activity = (MainActivity) target;
            Objects.requireNonNull(activity);
            dialog.cancel();
            // The https address goes to whatever app claims ACTION_VIEW for it; when no app does,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            SplashScreen activity = (SplashScreen) target;
            Objects.requireNonNull(activity);
            dialog.cancel();
            activity.requestStoragePermission();
        }
    }
}
