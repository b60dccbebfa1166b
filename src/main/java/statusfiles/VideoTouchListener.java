package statusfiles;

import android.view.MotionEvent;
import android.view.View;

import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

/**
 * A touch on the video shows the play button; the touch is not consumed.
 */
public final class VideoTouchListener implements View.OnTouchListener {
    public final StatusDetailActivity.StatusDetailFragment fragment;

    public VideoTouchListener(StatusDetailActivity.StatusDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.showPlayButton();
        return false;
    }
}
