package app.statusfiles.listeners;

import android.content.DialogInterface;

import com.jalvelix.statusdownloader.lite.MainActivity;

/**
 * Shared button handler that only closes the informational dialog; it holds no state.
 */
public final class InfoDialogListener implements DialogInterface.OnClickListener {
    public static final InfoDialogListener instance = new InfoDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = MainActivity.currentPage;
        dialog.cancel();
    }
}
