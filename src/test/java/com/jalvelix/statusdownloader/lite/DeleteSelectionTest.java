/*
 * Seeds one status, a.jpg, and two saved files, a.jpg and b.jpg. It long-clicks the first Saved
 * cell, picks the delete menu item and confirms the dialog. It then checks the Saved list, the
 * file system, the Status tab's mark, selection mode and the snackbar text.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import app.statusfiles.listeners.StatusDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Deleting the Saved tab's selection; both tabs follow through the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSelectionTest extends AppTestBase {
    @Test
    public void deletesSelectedSavedFiles() throws Exception {
        file(StatusDirectories.whatsAppDir, "a.jpg", 1_000_000L);
        file(StatusDirectories.saveDir, "a.jpg", 2_000_000L);
        file(StatusDirectories.saveDir, "b.jpg", 1_000_000L);
        MainActivity main = launch();
        StatusFragment status = statusTab(main);
        StatusListFragment page = savedTab(main);
        // The Status tab's a.jpg starts checked; the later assertFalse shows the delete broadcast
        // reached that tab.
        waitFor(() -> status.adapter.getItemCount() == 1 && page.adapter.getItemCount() == 2);
        assertTrue(status.adapter.getItem(0).checked);

        main.viewPager.setCurrentItem(1, false);
        // Position 0 has to be a.jpg, the newer saved file at 2_000_000 ms, since b.jpg is what
        // remains.
        cell(page.recyclerView, 0).performLongClick();
        pick(main, R.id.delete_multiple);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> page.adapter.getItemCount() == 1);
        assertEquals("b.jpg", page.adapter.getItem(0).name);
        assertFalse(new File(StatusDirectories.saveDir, "a.jpg").exists());
        // The status itself stays listed on the Status tab; only its checked mark drops.
        assertFalse(status.adapter.getItem(0).checked);
        assertFalse(main.inSelectionMode);
        assertTrue(shows(main.getWindow().getDecorView(), "1 status deleted"));
    }
}
