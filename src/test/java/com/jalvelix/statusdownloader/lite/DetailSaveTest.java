/*
 * Opens the detail screen from the first Status cell, saves the shown status and checks the copy,
 * the snackbar, the menu swap from save to delete, the Saved tab's list and the Status tab's mark.
 * It then moves to the second page, removes that page's source file and checks that its save fails
 * with a toast and keeps save visible.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import app.statusfiles.listeners.StatusDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Saving from the detail screen opened from the Status tab, and a save that fails. */
@RunWith(RobolectricTestRunner.class)
public class DetailSaveTest extends AppTestBase {
    @Test
    public void savesShownStatusAndSwapsSaveForDelete() throws Exception {
        // a.jpg is newer, so it is cell 0 and the detail screen's first page.
        file(StatusDirectories.whatsAppDir, "a.jpg", 2_000_000L);
        file(StatusDirectories.whatsAppDir, "b.jpg", 1_000_000L);
        MainActivity main = launch();
        StatusFragment page = statusTab(main);
        waitFor(() -> page.adapter.getItemCount() == 2);
        cell(page.recyclerView, 0).performClick();
        // Under Robolectric the click only records the started intent; the activity is built from
        // it by hand.
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        StatusDetailActivity detail = Robolectric.buildActivity(StatusDetailActivity.class, detailIntent).setup().get();
        assertTrue(menu(detail).findItem(R.id.save).isVisible());

        pick(detail, R.id.save);
        waitFor(() -> detail.pagerAdapter.getItem(0).saved);
        assertTrue(new File(StatusDirectories.saveDir, "a.jpg").exists());
        assertTrue(shows(detail.getWindow().getDecorView(), "Saved to Download/StatusSaver"));
        Menu menu = menu(detail);
        assertFalse(menu.findItem(R.id.save).isVisible());
        assertTrue(menu.findItem(R.id.delete).isVisible());
        StatusAdapter saved = savedTab(main).adapter;
        waitFor(() -> saved.getItemCount() == 1);
        assertEquals("a.jpg", saved.getItem(0).name);
        assertTrue(page.adapter.getItem(0).checked);

        ((ViewPager2) detail.findViewById(R.id.container)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With b.jpg's source gone the save on page 1 must fail; asserting the delete makes sure
        // the setup worked.
        assertTrue(new File(StatusDirectories.whatsAppDir, "b.jpg").delete());
        pick(detail, R.id.save);
        // A failed save is reported by toast, not snackbar; waitFor keeps idling the looper until
        // its text matches.
        waitFor(() -> "1 status could not be saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the failure the save item is still offered.
        assertTrue(menu(detail).findItem(R.id.save).isVisible());
    }

    /**
     * Builds a fresh RoboMenu and runs both create and prepare, so item visibility reflects the
     * activity's state at this call; an earlier Menu object does not update.
     */
    static Menu menu(StatusDetailActivity detail) {
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onPrepareOptionsMenu(menu);
        return menu;
    }
}
