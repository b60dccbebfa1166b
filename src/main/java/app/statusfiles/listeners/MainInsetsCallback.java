package app.statusfiles.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.jalvelix.statusdownloader.lite.MainActivity;

public class MainInsetsCallback extends p3.b_2 {
    public final MainActivity activity;
    public final p3.e_2 adSize;
    public final FrameLayout container;

    public MainInsetsCallback(MainActivity activity, p3.e_2 adSize, FrameLayout container) {
        super();
        this.activity = activity;
        this.adSize = adSize;
        this.container = container;
    }

    /**
     * Pads the pager's bottom by adSize.a(activity) so content is not hidden, then shows the
     * container.
     */
    @Override
    public void e() {
        activity.viewPager.setPadding(0, 0, 0, adSize.a(activity));
        container.setVisibility(View.VISIBLE);
    }
}
