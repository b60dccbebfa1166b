/*
 * Restarts the detail fragment's videoView whenever the media player reports completion, so a
 * status video replays in a loop.
 */
package app.statusfiles.listeners;

import android.media.MediaPlayer;

import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final StatusDetailActivity.StatusDetailFragment detailHolder;

    public PlaybackCompletionListener(StatusDetailActivity.StatusDetailFragment detail) {
        this.detailHolder = detail;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.detailHolder.videoView.start();
    }
}
