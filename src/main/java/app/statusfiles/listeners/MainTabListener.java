/*
 * Supplies tab labels to TabLayoutMediator, which calls onConfigureTab once for each pager page
 * when it attaches.
 */
package app.statusfiles.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvelix.statusdownloader.lite.MainActivity;
import com.jalvelix.statusdownloader.lite.R;

/**
 * Titles the main activity's tabs: page 0 the statuses, page 1 the saved ones.
 */
public final class MainTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final MainActivity activity;

    public MainTabListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Only position 0 gets the status label; every other position, not just 1, gets the saved
        // label.
        tab.setText(position == 0 ? R.string.tab_status_text : R.string.tab_saved_text);
    }
}
