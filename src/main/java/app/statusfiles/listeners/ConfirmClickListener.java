/*
 * Handles a confirm dialog's positive button in one of three modes fixed by the constructor. Kind
 * 0 shows a centred deleting toast and starts tasks.DeleteStatusesTask on a new thread. Kind 1
 * deletes the status shown in the detail pager directly and updates the pager or its menu. Kind 2
 * shows a saving toast and starts tasks.BackgroundTask on a new thread. Each branch casts target
 * back to the type its constructor took, so kind and target must stay paired, and every branch
 * cancels the dialog last.
 */
package app.statusfiles.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusDetailActivity;
import com.jalvelix.statusdownloader.lite.StatusFragment;
import com.jalvelix.statusdownloader.lite.StatusListFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ConfirmClickListener(StatusListFragment fragment) {
        this.target = fragment;
        this.kind = 0;
    }

    public ConfirmClickListener(StatusDetailActivity activity) {
        this.target = activity;
        this.kind = 1;
    }

    public ConfirmClickListener(StatusFragment fragment) {
        this.target = fragment;
        this.kind = 2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            StatusListFragment fragment = (StatusListFragment) target;
            // The toast is handed to the task instead of being left alone, so the task side can
            // dismiss it; ResultNotifier takes such a toast and cancels it on success.
            Toast toast = Toast.makeText(fragment.getContext(), R.string.text_deleting_info, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            new Thread(new tasks.DeleteStatusesTask(fragment, toast)).start();
            dialog.cancel();
        } else if (kind == 1) {
            StatusDetailActivity activity = (StatusDetailActivity) target;
            StatusFile status = activity.pagerAdapter.getItem(activity.position);
            // deleteStatus removes the same-named file from saveDir, whatever folder the status
            // came from, and returns false when there is none.
            boolean confirmed = StatusFileOps.deleteStatus(status, true, activity.getApplicationContext());
            if (confirmed) {
                // An item living in saveDir no longer has a file once deleted, so it must leave
                // the pager.
                if (activity.pagerAdapter.getItem(activity.position).path.startsWith(StatusDirectories.saveDir)) {
                    StatusDetailActivity.StatusPagerAdapter adapter = activity.pagerAdapter;
                    int currentPosition = activity.position;
                    Objects.requireNonNull(adapter);
                    // The differ's current list cannot be edited, so a copy is changed and
                    // resubmitted. With 3 items at position 1, 2 items are submitted; with 1 item
                    // the copy is empty and the activity finishes.
                    ArrayList<StatusFile> myItems = new ArrayList<>(adapter.differ.getCurrentList());
                    StatusFile removedItem = adapter.differ.getCurrentList().get(currentPosition);
                    myItems.remove(removedItem);
                    if (myItems.size() == 0) {
                        adapter.activity.finish();
                    } else {
                        adapter.differ.submitList(myItems);
                        adapter.activity.invalidateOptionsMenu();
                    }
                } else {
                    // status comes from the WhatsApp dir, so only its saved mark is cleared
                    activity.pagerAdapter.getItem(activity.position).saved = false;
                    activity.invalidateOptionsMenu();
                }
                // Plural count 1 picks the singular message for one deleted status.
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getQuantityString(R.plurals.delete_status_confirmation, 1, 1), Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.delete_status_error, 1, 1), Toast.LENGTH_SHORT).show();
            }
            dialog.cancel();
        } else {
            StatusFragment fragment = (StatusFragment) target;
            Toast toast = Toast.makeText(fragment.getContext(), R.string.text_saving_info, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            new Thread(new tasks.BackgroundTask(fragment, toast)).start();
            dialog.cancel();
        }
    }
}
