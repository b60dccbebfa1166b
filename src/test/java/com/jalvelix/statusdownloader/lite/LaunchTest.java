package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.statusfiles.listeners.StatusDirectories;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    @Test
    public void launchWithPermissionListsStatusesNewestFirst() throws Exception {
        file(StatusDirectories.whatsAppDir, "old.jpg", 1_000_000L);
        file(StatusDirectories.whatsAppDir, "new.mp4", 3_000_000L);
        file(StatusDirectories.whatsAppDir, "mid.jpeg", 2_000_000L);
        file(StatusDirectories.saveDir, "old.jpg", 1_000_000L);
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Statuses", tabs.getTabAt(0).getText().toString());
        StatusAdapter2 statuses = statusTab(main).adapter;
        waitFor(() -> statuses.getItemCount() == 3);
        assertEquals("new.mp4", statuses.getItem(0).name);
        assertEquals("old.jpg", statuses.getItem(2).name);
        assertTrue(statuses.getItem(2).checked);
        StatusAdapter saved = savedTab(main).adapter;
        waitFor(() -> saved.getItemCount() == 1);
    }
}
