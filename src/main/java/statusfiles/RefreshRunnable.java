/*
 * Does one of two main-thread jobs on a StatusFragment, picked by kind. Kind 0 starts a
 * LoadStatusesTask on a new thread, tells the fragment's listener the selection is now 0, replays
 * the fall-down layout animation on the recycler view and stops the swipe-refresh spinner. Any
 * other kind only calls selectAll(false) on the adapter; BackgroundTask posts it with kind 1 after
 * a save.
 */
package statusfiles;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import app.statusfiles.listeners.StatusDirectories;

import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusFragment;

import loaders.LoadStatusesTask;

/**
 * Kind 0 reloads the Status tab and resets the screen; any other kind clears the adapter's
 * selection.
 */
public final class RefreshRunnable implements Runnable {
    public final StatusFragment fragment;
    public final int kind;

    public RefreshRunnable(StatusFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            StatusFragment fragment = this.fragment;
            // Every exception in kind 0 is swallowed here, so a throw at one step silently skips
            // the steps after it.
            try {
                // The load runs on its own thread and the steps below do not wait for it.
                new Thread(new LoadStatusesTask(fragment, new StatusDirectories())).start();
                fragment.listener.onSelectionChanged(0);
                ViewGroup listView = fragment.recyclerView;
                // The inner try keeps an animation failure from skipping setRefreshing(false).
                try {
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(listView.getContext(), R.anim.layout_animation_fall_down);
                    listView.setLayoutAnimation(controller);
                    listView.scheduleLayoutAnimation();
                } catch (Exception ignored) {}
                fragment.swipeRefresh.setRefreshing(false);
            } catch (Exception ignored) {}
        } else {
            fragment.adapter.selectAll(false);
        }
    }
}
