/*
 * Runs on the list fragment in one of two modes: kind 0 refreshes the list and kind 1 calls
 * adapter.selectAll(false). A refresh starts tasks.BackgroundTask on a new thread with a fresh
 * StatusDirectories, reports zero selected items, replays the fall-down layout animation and stops
 * the swipe-refresh spinner.
 */
package app.statusfiles.listeners;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.jalvelix.statusdownloader.lite.MainActivity;
import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusListFragment;

import java.util.Objects;

public final class StartupRunnable implements Runnable {
    public final StatusListFragment fragment;
    public final int kind;

    public StartupRunnable(StatusListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            StatusListFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            // Any exception, such as requireActivity throwing when the fragment is detached, is
            // swallowed and skips the remaining steps, so the spinner may keep running.
            try {
                StatusDirectories directories = new StatusDirectories();
                new Thread(new tasks.BackgroundTask(fragment, directories)).start();
                fragment.listener.onSelectionChanged(0);
                int resId = R.anim.layout_animation_fall_down;
                MainActivity activity = (MainActivity) fragment.requireActivity();
                ViewGroup listView = fragment.recyclerView;
                // Nested so that a failing animation load is swallowed here and the spinner below
                // is still stopped.
                try {
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(listView.getContext(), resId);
                    listView.setLayoutAnimation(controller);
                    listView.scheduleLayoutAnimation();
                } catch (Exception ignored) {}
                fragment.swipeRefreshLayout.setRefreshing(false);
            } catch (Exception ignored) {}
        } else {
            StatusListFragment fragment = this.fragment;
            fragment.adapter.selectAll(false);
        }
    }
}
