package app.statusfiles.listeners;

import android.content.DialogInterface;

/**
 * Shared button handler that only closes the informational dialog; it holds no state.
 */
public final class InfoDialogListener implements DialogInterface.OnClickListener {
    public static final InfoDialogListener instance = new InfoDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
