/*
 * Carries one of two background jobs, fixed by the constructor used: the StatusListFragment
 * constructor sets kind 0, the StatusFragment one kind 1, and run casts target and helper
 * according to that kind. Kind 0 lists saveDir, sorts it with ModifiedDateComparator and posts it
 * to the Saved tab's adapter. Kind 1 saves each selected status, broadcasts the copies that were
 * made, then posts a ResultNotifier and a RefreshRunnable of kind 1 that clears the selection. All
 * view work goes through a Handler on the main looper.
 */
package tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.statusfiles.listeners.ModifiedDateComparator;
import app.statusfiles.listeners.ResultNotifier;
import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;
import app.statusfiles.listeners.StatusFileOps;
import statusfiles.RefreshRunnable;

import com.jalvelix.statusdownloader.lite.StatusFragment;
import com.jalvelix.statusdownloader.lite.StatusListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kind 0 lists the save directory, newest first, into the Saved tab; kind 1 saves the Status tab's
 * selection and broadcasts the saved copies.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Both fields are typed Object; kind alone tells run which casts are valid.
     */
    public final Object target;
    public final Object helper;
    public final int kind;

    public BackgroundTask(StatusListFragment fragment, StatusDirectories directories) {
        this.target = fragment;
        this.helper = directories;
        this.kind = 0;
    }

    public BackgroundTask(StatusFragment fragment, Toast toast) {
        this.target = fragment;
        this.helper = toast;
        this.kind = 1;
    }

    @Override
    public final void run() {
        // Both branches post through this one main-looper handler, so their posts run in the order
        // given.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (kind == 0) {
            StatusListFragment fragment = (StatusListFragment) target;
            List<StatusFile> statuses = ((StatusDirectories) helper).listStatuses(StatusDirectories.saveDir);
            Collections.sort(statuses, ModifiedDateComparator.instance);
            mainHandler.post(() -> {
                fragment.adapter.submitList(statuses);
                fragment.progressBar.setVisibility(View.GONE);
            });
        } else {
            StatusFragment fragment = (StatusFragment) target;
            Context context = fragment.requireContext().getApplicationContext();
            // The selection is read once, here, and the same list is later passed to
            // ResultNotifier.
            List<StatusFile> items = fragment.adapter.getSelectedItems();
            ArrayList<StatusFile> savedCopies = new ArrayList<>();
            // Starts true and turns false at the first failed save; an empty selection leaves it
            // true.
            boolean allSaved = true;
            for (StatusFile status : items) {
                if (StatusFileOps.saveStatus(status, false, context)) {
                    // The copy's name, date and type are read from the new file on disk; for
                    // example status "a.jpg" becomes saveDir + "/a.jpg" with type 1, while a name
                    // ending in mp4 gives type 2.
                    StatusFile copy = new StatusFile(StatusDirectories.saveDir + File.separator + status.name);
                    copy.saved = true;
                    savedCopies.add(copy);
                } else {
                    allSaved = false;
                }
            }
            // The broadcast goes out only if at least one save worked; the extras
            // status_list_saved and status_list carry the parcelable copies, not the originals.
            if (!savedCopies.isEmpty()) {
                Intent intent = new Intent(StatusFileOps.BROADCAST_ACTION);
                intent.putExtra("status_list_saved", true);
                intent.putParcelableArrayListExtra("status_list", savedCopies);
                context.sendBroadcast(intent);
            }
            // The notifier is posted before RefreshRunnable, so it runs on the main looper while
            // the adapter still holds the selection that RefreshRunnable then clears.
            mainHandler.post(new ResultNotifier(fragment, allSaved, (Toast) helper, items));
            mainHandler.post(new RefreshRunnable(fragment, 1));
        }
    }
}
