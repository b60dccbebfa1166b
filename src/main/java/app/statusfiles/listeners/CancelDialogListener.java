/*
 * Cancels the dialog whichever button is pressed; it holds no state, so one shared instance can
 * serve any dialog.
 */
package app.statusfiles.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
