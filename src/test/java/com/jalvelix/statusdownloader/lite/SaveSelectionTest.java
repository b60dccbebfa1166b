/*
 * Saves two selected statuses from the Status tab and checks the result on both tabs. The files
 * must be copied into the save folder, the Saved tab must grow from one item to three in
 * newest-first order, and both Status rows must be checked. Selection must end and a message
 * naming the folder must show. The opening wait covers both tabs loading, since the result is
 * compared against the existing old.jpg.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.statusfiles.listeners.StatusDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Saving the Status tab's selection; both tabs follow through the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SaveSelectionTest extends AppTestBase {
    @Test
    public void savesSelectionIntoSaveFolder() throws Exception {
        file(StatusDirectories.whatsAppDir, "a.jpg", 1_000_000L);
        file(StatusDirectories.whatsAppDir, "b.mp4", 2_000_000L);
        file(StatusDirectories.saveDir, "old.jpg", 500_000L);
        MainActivity main = launch();
        StatusFragment page = statusTab(main);
        StatusAdapter saved = savedTab(main).adapter;
        waitFor(() -> page.adapter.getItemCount() == 2 && saved.getItemCount() == 1);

        cell(page.recyclerView, 0).performLongClick();
        cell(page.recyclerView, 1).performClick();
        assertEquals("2", String.valueOf(main.selectionToolbar.getTitle()));
        pick(main, R.id.save_multiple);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The Saved tab lists b.mp4 before a.jpg, the same order as their sources' times, and both
        // come ahead of old.jpg at 500,000.
        waitFor(() -> saved.getItemCount() == 3);
        assertEquals("b.mp4", saved.getItem(0).name);
        assertEquals("a.jpg", saved.getItem(1).name);
        assertTrue(new File(StatusDirectories.saveDir, "a.jpg").exists());
        assertTrue(new File(StatusDirectories.saveDir, "b.mp4").exists());
        assertTrue(page.adapter.getItem(0).checked && page.adapter.getItem(1).checked);
        assertFalse(main.inSelectionMode);
        // The confirmation text is looked for among the window's views rather than as a toast.
        assertTrue(shows(main.getWindow().getDecorView(), "Saved to Download/StatusSaver"));
    }
}
