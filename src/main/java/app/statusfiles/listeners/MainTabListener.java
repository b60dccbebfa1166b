package app.statusfiles.listeners;

import com.jalvelix.statusdownloader.lite.MainActivity;

/**
 * Keeps the main activity for the tab callback and declares no methods of its own.
 */
public final class MainTabListener implements com.google.android.material.tabs.c_2.b_2 {

    public final MainActivity activity;

    public MainTabListener(final MainActivity activity) {
        this.activity = activity;
    }
}
