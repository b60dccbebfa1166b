/*
 * Exercises MainActivity's two tabs and menus on files written into the status and save folders.
 * It covers Saved tab listing, multi-select, sharing, grid size, theme, drawer, banner, the
 * receiver's updates and failure reports. Most tests start from launch or from savedPageWith,
 * which loads n saved files and moves the pager to the Saved page. Background loads are awaited
 * with waitFor on a visible result. Dialog clicks and pager moves are followed by idling the main
 * looper, so posted work is done before any assertion.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;

import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MainActivity's jobs that do not wait for the process to resume: the Saved tab, selection,
 * share, grid size, theme, drawer and banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
    @Test
    public void savedTabShowsEmptyTextThenListsNewestFirstOnSwipe() throws Exception {
        MainActivity main = launch();
        StatusListFragment page = savedTab(main);
        TextView empty = page.getView().findViewById(R.id.empty_status_layout);
        // The empty text is checked only after the progress bar is GONE, which marks the end of
        // the first load.
        waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No saved statuses yet.", String.valueOf(empty.getText()));

        // Times of 1,000,000 and 2,000,000 make y.mp4 the newer file, so after the swipe reload it
        // sits at index 0 and the empty text hides.
        file(StatusDirectories.saveDir, "x.jpg", 1_000_000L);
        file(StatusDirectories.saveDir, "y.mp4", 2_000_000L);
        page.onRefresh();
        waitFor(() -> page.adapter.getItemCount() == 2);
        assertEquals("y.mp4", page.adapter.getItem(0).name);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void longPressStartsSelectionAndTapsToggle() throws Exception {
        StatusListFragment page = savedPageWith(3);
        MainActivity main = (MainActivity) page.getActivity();
        // A long press enters selection mode and selects that cell; from then on, plain taps
        // toggle selection instead of opening the item.
        cell(page.recyclerView, 0).performLongClick();
        assertTrue(main.inSelectionMode);
        assertEquals(View.VISIBLE, main.selectionToolbar.getVisibility());
        cell(page.recyclerView, 1).performClick();
        // The toolbar title is the selected count as text: two after tapping a second cell, one
        // after tapping it again.
        assertEquals("2", String.valueOf(main.selectionToolbar.getTitle()));
        cell(page.recyclerView, 1).performClick();
        assertEquals("1", String.valueOf(main.selectionToolbar.getTitle()));
        // With one of three selected, check_multiple selects all three; picked again with all
        // selected, it clears them and hides the toolbar.
        pick(main, R.id.check_multiple);
        assertEquals(3, page.adapter.getSelectedItems().size());
        assertEquals("3", String.valueOf(main.selectionToolbar.getTitle()));
        pick(main, R.id.check_multiple);
        assertEquals(0, page.adapter.getSelectedItems().size());
        assertEquals(View.GONE, main.selectionToolbar.getVisibility());
    }

    @Test
    public void homeBackAndTabChangeClearTheSelection() throws Exception {
        StatusListFragment page = savedPageWith(2);
        MainActivity main = (MainActivity) page.getActivity();
        cell(page.recyclerView, 0).performLongClick();
        // Home, back and a tab change each end selection; back must not finish the activity while
        // it is only leaving selection.
        pick(main, android.R.id.home);
        assertFalse(main.inSelectionMode);
        cell(page.recyclerView, 0).performLongClick();
        main.onBackPressed();
        assertFalse(main.inSelectionMode);
        assertFalse(main.isFinishing());
        cell(page.recyclerView, 1).performLongClick();
        // Moving to page 0 must clear the Saved adapter's count and the item's selected flag, not
        // only hide the toolbar.
        main.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.adapter.selectedCount);
        assertFalse(page.adapter.getItem(1).selected);
    }

    @Test
    public void sharesSelectionThroughFileProvider() throws Exception {
        StatusListFragment page = savedPageWith(2);
        MainActivity main = (MainActivity) page.getActivity();
        cell(page.recyclerView, 0).performLongClick();
        cell(page.recyclerView, 1).performClick();
        pick(main, R.id.share_multiple);
        // share_multiple starts a chooser that wraps an ACTION_SEND_MULTIPLE intent; its
        // EXTRA_STREAM holds one URI per selected file, two here.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The URIs carry the app's FileProvider authority, so receivers get content URIs rather
        // than file paths.
        assertEquals("com.jalvelix.statusdownloader.lite.fileprovider", uris.get(0).getAuthority());
    }

    @Test
    public void gridToggleIsKeptAndOddLastItemSpansTheRow() throws Exception {
        StatusListFragment page = savedPageWith(3);
        MainActivity main = (MainActivity) page.getActivity();
        // The grid starts at 3 columns. grid_view_size switches both tabs to 2, a new launch keeps
        // 2, and picking it again returns to 3.
        assertEquals(3, ((GridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount());
        pick(main, R.id.grid_view_size);
        GridLayoutManager grid = (GridLayoutManager) page.recyclerView.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        assertEquals(2, ((GridLayoutManager) statusTab(main).recyclerView.getLayoutManager()).getSpanCount());
        // With 2 columns and 3 items, positions 0 and 1 take one span each, and the odd last item
        // at position 2 takes both.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(2));
        MainActivity restarted = launch();
        assertEquals(2, ((GridLayoutManager) savedTab(restarted).recyclerView.getLayoutManager()).getSpanCount());
        pick(restarted, R.id.grid_view_size);
        assertEquals(3, restarted.getGridViewSize());
    }

    @Test
    public void themeChosenInSheetIsStoredAppliedAndReadAtLaunch() {
        MainActivity main = launch();
        ThemeBottomSheetFragment sheet = openThemeSheet(main);
        // With no stored theme_id, the auto radio starts checked.
        assertTrue(((RadioButton) sheet.getView().findViewById(R.id.radio_theme_auto)).isChecked());
        sheet.getView().findViewById(R.id.radio_theme_dark).performClick();
        // Choosing dark stores theme_id 2, sets night mode YES, finishes the activity and starts
        // MainActivity again; the next launch reads 2 into SplashScreen.themeId.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("theme_id", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        launch();
        assertEquals(2, SplashScreen.themeId);

        // Recreating the restarted activity must leave the process lifecycle's observer count
        // unchanged, so a recreate adds no lasting process observer.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, restart).setup();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = process.getObserverCount();
        again.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(observers, process.getObserverCount());
    }

    @Test
    public void themeSheetMapsRadiosToThemeIds() {
        MainActivity main = launch();
        // A stored theme_id of 1 makes the light radio checked when the sheet opens.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("theme_id", 1).commit();
        ThemeBottomSheetFragment sheet = openThemeSheet(main);
        assertTrue(((RadioButton) sheet.getView().findViewById(R.id.radio_theme_light)).isChecked());
        List<Integer> chosen = new ArrayList<>();
        // Replacing the listener collects the ids the radios emit in click order: auto -1, light
        // 1, dark 2.
        sheet.listener = chosen::add;
        for (int id : new int[] {R.id.radio_theme_auto, R.id.radio_theme_light, R.id.radio_theme_dark})
            sheet.getView().findViewById(id).performClick();
        assertEquals(Arrays.asList(-1, 1, 2), chosen);
    }

    @Test
    public void drawerOpensInfoDialogAndMoreAppsPrompt() {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item as if it had been tapped.
        nav.getMenu().performIdentifierAction(R.id.nav_info, 0);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());

        // More apps opens a prompt whose positive button starts an ACTION_VIEW intent with a Play
        // Store host.
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void bannerLoadPadsThePagerAndShowsItsContainer() {
        MainActivity main = launch();
        View ads = main.findViewById(R.id.ad_view);
        // The ad container turns visible once a banner loads, and the pager then gets bottom
        // padding of 50dp in pixels, for example 150 at density 3.
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(Math.round(50 * main.getResources().getDisplayMetrics().density), main.viewPager.getPaddingBottom());
    }

    @Test
    public void receiverAppliesSingleAndListUpdatesToBothTabs() throws Exception {
        // Two WhatsApp-folder files give the Status tab two rows: b.jpg, the newer, at index 0 and
        // a.jpg at index 1.
        file(StatusDirectories.whatsAppDir, "a.jpg", 1_000_000L);
        file(StatusDirectories.whatsAppDir, "b.jpg", 2_000_000L);
        MainActivity main = launch();
        StatusFragment status = statusTab(main);
        StatusAdapter saved = savedTab(main).adapter;
        status.onRefresh();
        waitFor(() -> status.adapter.getItemCount() == 2);

        // a.jpg is written into the save folder before status_saved is broadcast with its
        // filename. The Saved tab must then list it and Status row 1 be checked; status_deleted
        // must reverse both.
        file(StatusDirectories.saveDir, "a.jpg", 3_000_000L);
        receive(main, new Intent().putExtra("filename", "a.jpg").putExtra("status_saved", true));
        assertEquals("a.jpg", saved.getItem(0).name);
        assertTrue(status.adapter.getItem(1).checked);
        receive(main, new Intent().putExtra("filename", "a.jpg").putExtra("status_deleted", true));
        assertEquals(0, saved.getItemCount());
        assertFalse(status.adapter.getItem(1).checked);

        ArrayList<StatusFile> list = new ArrayList<>(Arrays.asList(new StatusFile(StatusDirectories.saveDir + "/b.jpg")));
        // List updates carry StatusFile entries under status_list. status_list_saved with no list
        // changes nothing, as the count staying at 1 shows; status_list_deleted removes the
        // entries and unchecks b.jpg.
        receive(main, new Intent().putExtra("status_list_saved", true).putParcelableArrayListExtra("status_list", list));
        assertEquals("b.jpg", saved.getItem(0).name);
        assertTrue(status.adapter.getItem(0).checked);
        receive(main, new Intent().putExtra("status_list_saved", true));
        assertEquals(1, saved.getItemCount());
        receive(main, new Intent().putExtra("status_list_deleted", true).putParcelableArrayListExtra("status_list", list));
        assertEquals(0, saved.getItemCount());
        assertFalse(status.adapter.getItem(0).checked);
    }

    @Test
    public void saveOfVanishedSourceAndDeleteOfMissingFileReportFailure() throws Exception {
        // The source is deleted after it is selected but before the save is confirmed, so the save
        // fails, a toast reports one failure and no copy appears.
        File source = file(StatusDirectories.whatsAppDir, "gone.jpg", 1_000_000L);
        MainActivity main = launch();
        StatusFragment status = statusTab(main);
        status.onRefresh();
        waitFor(() -> status.adapter.getItemCount() == 1);
        cell(status.recyclerView, 0).performLongClick();
        source.delete();
        pick(main, R.id.save_multiple);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1 status could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(StatusDirectories.saveDir, "gone.jpg").exists());

        StatusListFragment page = savedPageWith(1);
        // Likewise, the saved file is removed before the delete is confirmed, so the delete
        // reports one failure.
        new File(StatusDirectories.saveDir, "s0.jpg").delete();
        cell(page.recyclerView, 0).performLongClick();
        pick(page.getActivity(), R.id.delete_multiple);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1 status could not be deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launches with n saved files and shows the Saved tab. */
    static StatusListFragment savedPageWith(int n) throws Exception {
        // A time of 1,000,000 × (n − i) makes s0 the newest. For n = 3, s0, s1 and s2 get
        // 3,000,000, 2,000,000 and 1,000,000 and are listed in that order.
        for (int i = 0; i < n; i++)
            file(StatusDirectories.saveDir, "s" + i + ".jpg", 1_000_000L * (n - i));
        MainActivity main = launch();
        StatusListFragment page = savedTab(main);
        // Waiting for the full count before switching pages ensures the load has finished, so the
        // cells exist for the caller.
        waitFor(() -> page.adapter.getItemCount() == n);
        main.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The sheet is looked up by the tag "theme" only after idling, since the fragment transaction
     * runs on the looper.
     */
    static ThemeBottomSheetFragment openThemeSheet(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_theme, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (ThemeBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag("theme");
    }

    /**
     * Calls the receiver directly instead of sending a broadcast, then idles so that posted
     * adapter updates apply before the caller asserts.
     */
    static void receive(MainActivity main, Intent intent) {
        main.statusReceiver.onReceive(main, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
