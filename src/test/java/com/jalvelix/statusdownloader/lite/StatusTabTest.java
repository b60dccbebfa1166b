/*
 * Checks the Status tab that loads at launch from the WhatsApp folder: tab titles, newest-first
 * order, the saved checkmark, the video play button and a swipe reload. Five files are written,
 * but only three pass the filter, since the hidden name and the .txt are dropped. old.jpg also
 * exists in the save folder, so its cell shows the checkmark.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.statusfiles.listeners.StatusDirectories;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Status tab, which loads when the process resumes (one test per JVM). */
@RunWith(RobolectricTestRunner.class)
public class StatusTabTest extends AppTestBase {
    @Test
    public void listsMediaNewestFirstWithSavedMarkAndReloadsOnSwipe() throws Exception {
        file(StatusDirectories.whatsAppDir, "old.jpg", 1_000_000L);
        file(StatusDirectories.whatsAppDir, "new.mp4", 3_000_000L);
        file(StatusDirectories.whatsAppDir, "mid.jpeg", 2_000_000L);
        file(StatusDirectories.whatsAppDir, ".hidden.jpg", 4_000_000L);
        file(StatusDirectories.whatsAppDir, "notes.txt", 4_000_000L);
        file(StatusDirectories.saveDir, "old.jpg", 1_000_000L);
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Statuses", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Saved", String.valueOf(tabs.getTabAt(1).getText()));

        StatusFragment page = statusTab(main);
        waitFor(() -> page.adapter.getItemCount() == 3);
        assertEquals("new.mp4", page.adapter.getItem(0).name);
        assertEquals("mid.jpeg", page.adapter.getItem(1).name);
        assertEquals("old.jpg", page.adapter.getItem(2).name);
        // Index 2 is old.jpg, the saved one; mid.jpeg at index 1 keeps its checkmark INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, cell(page.recyclerView, 2).findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.INVISIBLE, cell(page.recyclerView, 1).findViewById(R.id.checkmark).getVisibility());
        // new.mp4 at index 0 is a video, so its cell shows the play button.
        assertEquals(View.VISIBLE, cell(page.recyclerView, 0).findViewById(R.id.video_play_button).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.empty_status_layout).getVisibility());

        // A newer file at 5,000,000 goes to the top after the refresh, and the spinner must be off
        // once the reload finishes.
        file(StatusDirectories.whatsAppDir, "newest.jpg", 5_000_000L);
        page.onRefresh();
        waitFor(() -> page.adapter.getItemCount() == 4);
        assertEquals("newest.jpg", page.adapter.getItem(0).name);
        assertTrue(!page.swipeRefresh.isRefreshing());
    }
}
