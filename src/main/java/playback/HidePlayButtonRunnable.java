/*
 * When run, sets the given detail fragment's play button to GONE; as a Runnable it can be queued
 * or delayed on a Handler.
 */
package playback;

import android.view.View;

import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

/**
 * Hides the detail screen's play button.
 */
public final class HidePlayButtonRunnable implements Runnable {
    public final StatusDetailActivity.StatusDetailFragment fragment;

    public HidePlayButtonRunnable(StatusDetailActivity.StatusDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.playButton.setVisibility(View.GONE);
    }
}
