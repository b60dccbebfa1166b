/*
 * Shows the outcome of a batch operation, as a Runnable so it can be posted to the main thread,
 * where Toast and Snackbar must be used. Kind 0 reports a delete for a StatusListFragment and kind
 * 1 a save for a StatusFragment. confirmed picks between a success snackbar and a failure toast,
 * and items supplies the count for plural messages.
 */
package app.statusfiles.listeners;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jalvelix.statusdownloader.lite.MainActivity;
import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusFragment;
import com.jalvelix.statusdownloader.lite.StatusListFragment;

import java.util.List;
import java.util.Objects;

public final class ResultNotifier implements Runnable {
    public final Object target;
    public final boolean confirmed;
    public final Toast toast;
    /**
     * Only its size is read, as the count for plural strings.
     */
    public final List items;
    public final int kind;

    public ResultNotifier(StatusListFragment fragment, boolean confirmed, Toast toast, List items) {
        this.target = fragment;
        this.confirmed = confirmed;
        this.toast = toast;
        this.items = items;
        this.kind = 0;
    }

    public ResultNotifier(StatusFragment fragment, boolean confirmed, Toast toast, List items) {
        this.target = fragment;
        this.confirmed = confirmed;
        this.toast = toast;
        this.items = items;
        this.kind = 1;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            StatusListFragment fragment = (StatusListFragment) target;
            boolean confirmed = this.confirmed;
            Toast toast = this.toast;
            List items = this.items;
            Objects.requireNonNull(fragment);
            if (confirmed) {
                // On success the progress toast handed in is cancelled before the snackbar
                // appears; the snackbar is anchored to MainActivity's toolbar, so the fragment
                // must be hosted by MainActivity.
                toast.cancel();
                Snackbar snackbar = Snackbar.make(((MainActivity) fragment.getActivity()).toolbar, fragment.getResources().getQuantityString(R.plurals.delete_status_confirmation, items.size(), items.size()), Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                // With three items, getQuantityString(plural, 3, 3) picks the plural form for 3
                // and fills in 3.
                Toast.makeText(fragment.getContext(), fragment.getResources().getQuantityString(R.plurals.delete_status_error, items.size(), items.size()), Toast.LENGTH_SHORT).show();
            }
        } else {
            StatusFragment fragment = (StatusFragment) target;
            boolean confirmed = this.confirmed;
            Toast toast = this.toast;
            List items = this.items;
            Objects.requireNonNull(fragment);
            if (confirmed) {
                toast.cancel();
                // The save success message is one fixed string, whatever the count.
                Snackbar snackbar = Snackbar.make(((MainActivity) fragment.getActivity()).toolbar, fragment.getResources().getString(R.string.text_save_gallery_confirmation), Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                Toast.makeText(fragment.getContext(), fragment.getResources().getQuantityString(R.plurals.text_save_gallery_error_confirmation, items.size(), items.size()), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
