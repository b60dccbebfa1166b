/*
 * When its e method is called, this callback makes the detail activity's adContainer visible.
 */
package app.statusfiles.listeners;

import android.view.View;

import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

public class ViewRevealCallback extends p3.b_2 {

    public final StatusDetailActivity activity;

    public ViewRevealCallback(StatusDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void e() {
        activity.adContainer.setVisibility(View.VISIBLE);
    }
}
