/*
 * Gathers status files from four status folders, sorts them once as a single list and copies each
 * file's saved flag into checked, all inside run. It then posts one block to the main looper that
 * resets the adapter's selection count, hands the list to the differ, shows or hides the empty
 * layout and hides the progress bar. Only that posted block touches the fragment's adapter and
 * views, so run itself can run on a worker thread, as RefreshRunnable does when it starts it on a
 * new Thread.
 */
package loaders;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.statusfiles.listeners.ModifiedDateComparator;
import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;

import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the four status folders, newest first, into the Status tab.
 */
public final class LoadStatusesTask implements Runnable {
    public final StatusFragment fragment;
    public final StatusDirectories directories;

    public LoadStatusesTask(StatusFragment fragment, StatusDirectories directories) {
        this.fragment = fragment;
        this.directories = directories;
    }

    @Override
    public final void run() {
        // A new list on every run; the same object is later given to the differ, so nothing
        // changes it after the post.
        List<StatusFile> statuses = new ArrayList<>();
        for (String dir : new String[] {StatusDirectories.whatsAppDir, StatusDirectories.businessDir,
                StatusDirectories.whatsAppMediaDir, StatusDirectories.businessMediaDir})
            statuses.addAll(directories.listStatuses(dir));
        // The merged list from all four folders is sorted once with
        // ModifiedDateComparator.instance, so files from different folders interleave by that
        // order rather than staying grouped by folder.
        Collections.sort(statuses, ModifiedDateComparator.instance);
        // The Status tab draws its saved mark from checked.
        for (StatusFile status : statuses)
            status.checked = status.saved;
        // The adapter and views belong to the main thread, so the result is applied there instead
        // of from the thread running this task.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A new list starts with nothing selected; an empty one shows the empty text.
            fragment.adapter.selectedCount = 0;
            fragment.adapter.differ.submitList(statuses);
            // With no view attached, only the empty layout is skipped; the adapter update and the
            // progress bar still go through.
            if (fragment.getView() != null)
                fragment.getView().findViewById(R.id.empty_status_layout).setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
        });
    }
}
