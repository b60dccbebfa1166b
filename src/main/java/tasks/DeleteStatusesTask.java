/*
 * Within run, deletes each selected file of the Saved tab through StatusFileOps.deleteStatus,
 * broadcasts the files that were removed, and then posts a ResultNotifier and a StartupRunnable of
 * kind 1 to the main looper. The adapter's selection is read once at the start and reused for the
 * result count.
 */
package tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.statusfiles.listeners.ResultNotifier;
import app.statusfiles.listeners.StartupRunnable;
import app.statusfiles.listeners.StatusFile;
import app.statusfiles.listeners.StatusFileOps;

import com.jalvelix.statusdownloader.lite.StatusListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the Saved tab's selection, broadcasts the deleted files and reports the result.
 */
public final class DeleteStatusesTask implements Runnable {
    public final StatusListFragment fragment;
    public final Toast toast;

    public DeleteStatusesTask(StatusListFragment fragment, Toast toast) {
        this.fragment = fragment;
        this.toast = toast;
    }

    @Override
    public final void run() {
        Context context = fragment.requireContext().getApplicationContext();
        List<StatusFile> items = fragment.adapter.getSelectedItems();
        ArrayList<StatusFile> deleted = new ArrayList<>();
        // A failed delete is just left out of deleted, and the loop goes on with the next item.
        for (StatusFile status : items)
            if (StatusFileOps.deleteStatus(status, false, context))
                deleted.add(status);
        // Only sent when something was deleted; the list holds the same StatusFile objects the
        // adapter returned, not copies.
        if (!deleted.isEmpty()) {
            Intent intent = new Intent(StatusFileOps.BROADCAST_ACTION);
            intent.putExtra("status_list_deleted", true);
            intent.putParcelableArrayListExtra("status_list", deleted);
            context.sendBroadcast(intent);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Success means every selected file went: 3 selected and 2 deleted gives false, and an
        // empty selection gives 0 == 0, true.
        mainHandler.post(new ResultNotifier(fragment, deleted.size() == items.size(), toast, items));
        // Posted after the notifier, so the two run in this order on the main looper.
        mainHandler.post(new StartupRunnable(fragment, 1));
    }
}
