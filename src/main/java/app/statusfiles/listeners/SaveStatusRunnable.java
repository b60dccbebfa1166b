package app.statusfiles.listeners;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

/**
 * Kind 0 copies the current status and posts the result to the UI thread; kind 2 shows the failed
 * save message; any other kind shows the saved message and marks the item as saved.
 */
public final class SaveStatusRunnable implements Runnable {

    public final StatusDetailActivity activity;
    public final int kind;

    public SaveStatusRunnable(StatusDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            StatusDetailActivity activity = this.activity;
            StatusFile status = activity.pagerAdapter.getItem(activity.position);
            // An item already marked saved is skipped, and no result is posted.
            if (!status.saved) {
                boolean saved = StatusFileOps.saveStatus(status, true, activity);
                activity.runOnUiThread(new SaveStatusRunnable(activity, saved ? 1 : 2));
            }
        } else if (kind == 2) {
            Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.text_save_gallery_error_confirmation, 1, 1), Toast.LENGTH_SHORT).show();
        } else {
            StatusDetailActivity activity = this.activity;
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.text_save_gallery_confirmation), Snackbar.LENGTH_LONG);
            snackbar.show();
            // The mark lets the rebuilt menu show the saved state.
            activity.pagerAdapter.getItem(activity.position).saved = true;
            activity.invalidateOptionsMenu();
        }
    }
}
