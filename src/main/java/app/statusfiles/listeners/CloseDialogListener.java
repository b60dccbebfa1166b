/*
 * Cancels its dialog on any button press; being stateless, the single shared instance can be
 * attached to any dialog.
 */
package app.statusfiles.listeners;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public static final CloseDialogListener instance = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
