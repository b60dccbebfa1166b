/*
 * On a click, starts the fragment's video through playVideo and then hides the play button looked
 * up by id in rootView.
 */
package statusfiles;

import android.view.View;

import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

/**
 * The play button starts the video and hides itself.
 */
public final class PlayButtonClickListener implements View.OnClickListener {
    public final StatusDetailActivity.StatusDetailFragment fragment;
    public final View rootView;

    public PlayButtonClickListener(StatusDetailActivity.StatusDetailFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        fragment.playVideo();
        // The lookup goes through rootView by video_play_button, so rootView must be the inflated
        // page that holds that id, or the lookup gives null.
        rootView.findViewById(R.id.video_play_button).setVisibility(View.GONE);
    }
}
