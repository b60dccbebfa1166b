/*
 * Hosts the app's main screen: a two-page ViewPager2 with tabs, a navigation drawer, a banner ad
 * and an options menu. The pages' fragments report selection counts through onSelectionChanged.
 * That method swaps the normal and selection toolbars, recolors the app bar and status bar,
 * rebuilds the drawer toggle and refreshes the menu that onPrepareOptionsMenu shapes. A broadcast
 * receiver is registered while the process is resumed and unregistered when it pauses. It applies
 * save and delete results to the saved-files list on page 1 and to the selection marks on page 0.
 * Fragments are reached by their index in the fragment manager's list, with index 0 cast to
 * StatusFragment and index 1 cast to StatusListFragment.
 */
package com.jalvelix.statusdownloader.lite;

import ads.AdSizes;
import app.statusfiles.listeners.CancelDialogListener;
import app.statusfiles.listeners.InfoDialogListener;
import app.statusfiles.listeners.MainInsetsCallback;
import app.statusfiles.listeners.MainTabListener;
import app.statusfiles.listeners.PromptClickListener;
import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;
import app.statusfiles.listeners.StatusFileOps;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import p3.g_2;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        StatusListFragment.OnStatusSelectedListener,
        StatusFragment.OnStatusSelectedListener,
        ThemeBottomSheetFragment.OnThemeSelectedListener {
    /**
     * selectionToolbar is visible only while at least one item is selected. toolbar is the normal
     * bar, and every drawer toggle created here is bound to it.
     */
    public Toolbar selectionToolbar, toolbar;
    public AppBarLayout appBar;
    public ViewPager2 viewPager;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public LifecycleObserver processObserver;
    /**
     * Set from each reported selection count. Back handling, page-change clearing and the
     * save/delete menu items all branch on it.
     */
    public boolean inSelectionMode = false;
    /**
     * Static, so it outlives any one instance. This class only resets it to 0, in onCreate.
     */
    public static int closedDetailCount;

    static {
        // Runs once, when the class is first loaded, so the night mode comes from whatever
        // SplashScreen.themeId holds at that moment. A later theme change reaches this class
        // through onThemeSelected instead.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppCompatDelegate.setDefaultNightMode(SplashScreen.themeId);
    }

    /**
     * The full switch into selection mode runs only on the step to one selected item while
     * selectionToolbar is GONE. For example, going from 0 to 1 fades in the selection bar and
     * recolors, while going from 1 to 2 only retitles it "2". A count of 0 restores the normal
     * toolbar and status bar color, and animates only if the selection bar was showing.
     */
    @Override
    public void onSelectionChanged(int selectedCount) {
        inSelectionMode = selectedCount > 0;
        invalidateOptionsMenu();
        if (inSelectionMode) {
            if (selectedCount == 1 && selectionToolbar.getVisibility() == View.GONE) {
                fadeView(selectionToolbar, 0.0f, 1.0f);
                animateBackgroundColor(appBar, getResources().getColor(R.color.colorSurface), getResources().getColor(R.color.appbar_select_bg_color));
                // INVISIBLE, unlike GONE, keeps the normal toolbar's layout space.
                toolbar.setVisibility(View.INVISIBLE);
                selectionToolbar.setVisibility(View.VISIBLE);
                // From here the options menu goes to the selection toolbar, where
                // onPrepareOptionsMenu shows the check_menu group because this bar is now visible.
                setSupportActionBar(selectionToolbar);
                // to customize the status bar color in selection mode
                int id = R.color.colorOnSurface;
                int color = getResources().getColor(id);
                // Window.setStatusBarColor exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(color);
            }
            selectionToolbar.setTitle(String.valueOf(selectedCount));
        } else {
            // The normal toolbar becomes the action bar again, so the menu returns to it.
            setSupportActionBar(toolbar);
            if (selectionToolbar.getVisibility() == View.VISIBLE) {
                fadeView(selectionToolbar, 1.0f, 0.0f);
                animateBackgroundColor(appBar, getResources().getColor(R.color.appbar_select_bg_color), getResources().getColor(R.color.colorSurface));
                selectionToolbar.setVisibility(View.GONE);
            }
            toolbar.setVisibility(View.VISIBLE);
            // to customize the status bar color outside of selection mode
            int id = R.color.colorPrimaryDark;
            int color = getResources().getColor(id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(color);
        }

        // The old toggle is removed before a new one is made, so the drawer never holds more than
        // one of these toggles. syncState then sets the indicator to match the drawer's current
        // open or closed state.
        drawerLayout.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer_text, R.string.close_drawer_text);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Back is handled in priority order: an open drawer is closed, else a selection is cleared on
     * both pages. Only when neither applies does finishAffinity finish this activity and the ones
     * below it in the task.
     */
    @Override
    public void onBackPressed() {
        // if drawer is open close it when back is tapped on it
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (inSelectionMode) {
            // Any exception, such as a missing fragment or one of another type at that index, is
            // swallowed. If the first call throws, the second is skipped.
            try {
                ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).adapter.selectAll(false);
                ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).adapter.selectAll(false);
            } catch (Exception ignored) {}
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When there is no saved instance state, a bundle passed in the launching intent under
        // "saved_state" is used instead, and that bundle may itself be null.
        savedInstanceState = savedInstanceState == null ?
                getIntent().getBundleExtra("saved_state") :
                savedInstanceState;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // setting the viewpager
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(this);
        viewPager = findViewById(R.id.container);
        viewPager.setOffscreenPageLimit(2); // so fragment lifecycle methods aren't rerun when scrolling through viewpager
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Attach the ViewPager to the tab layout with a tab configuration strategy
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new MainTabListener(this));
        // setAdapter must run first, or attach throws.
        mediator.attach();

        // toolbar with display title enabled
        toolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.check_toolbar);
        appBar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // drawer toggle on the toolbar
        drawerLayout = findViewById(R.id.drawerLayout);
        // This first toggle is replaced on every onSelectionChanged call.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer_text, R.string.close_drawer_text);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // to listen for item selection in navigation drawer
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // banner ad
        final FrameLayout adContainer = findViewById(R.id.ad_view);
        // The size from AdSizes.forActivity is applied to the banner and also handed, along with
        // the container, to the MainInsetsCallback listener that is set last.
        final g_2 adView = new g_2(this);
        adView.setAdUnitId(getString(R.string.admob_status_banner_id));
        adContainer.addView(adView);
        p3.e_2 adSize = AdSizes.forActivity(this);
        adView.setAdSize(adSize);
        p3.d_2 adRequest = new p3.d_2(new p3.d_2.a_2());
        adView.a(adRequest);
        adView.setAdListener(new MainInsetsCallback(MainActivity.this, adSize, adContainer));

        // Reset on every creation, including the restart done by onThemeSelected.
        closedDetailCount = 0;
        // to handle page changes depending on the selection mode
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Arriving on page 0 during selection mode clears page 1's selection, and arriving
                // on page 1 clears page 0's. Only NullPointerException is caught here.
                if (inSelectionMode) {
                    try {
                        if (position == 0)
                            ((StatusListFragment) MainActivity.this.getSupportFragmentManager().getFragments().get(1)).adapter.selectAll(false);
                        if (position == 1)
                            ((StatusFragment) MainActivity.this.getSupportFragmentManager().getFragments().get(0)).adapter.selectAll(false);
                    } catch (NullPointerException ignored) {}
                }
            }
        });
        viewPager.setCurrentItem(0); // start with the first fragment

        // Create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel name and description are both the app name. On API 26+, creating a channel
            // whose id already exists updates that channel instead of adding another.
            final String name = getString(R.string.app_name);
            final String description = getString(R.string.app_name);
            NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
            NotificationChannel notificationChannel = new NotificationChannel("com.sampleapps.statusdownloader.lite.NOTIFY_CHANNEL_ID", name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(description);
            notificationHelper.createNotificationChannel(notificationChannel);
        }

        // use lifecycle observer to determine the app's state
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver = new LifecycleObserver() {

            // The observer follows the whole process, not this activity, so the receiver is
            // unregistered after the app's last visible activity pauses. Unregistering a receiver
            // that is not registered throws IllegalArgumentException, which the catch absorbs.
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void appInPausedState() {
                try {
                    if (statusReceiver != null)
                        unregisterReceiver(statusReceiver);
                } catch (Exception ignored) {}
            }

            // Adding an observer replays lifecycle events up to the current state. If the process
            // is already resumed, registration happens at once; otherwise it waits for ON_RESUME.
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void appInResumedState() {
                try {
                    IntentFilter statusIntentFilter = new IntentFilter();
                    statusIntentFilter.addAction(StatusFileOps.BROADCAST_ACTION);
                    // Only broadcasts carrying StatusFileOps.BROADCAST_ACTION reach
                    // statusReceiver.
                    registerReceiver(statusReceiver, statusIntentFilter);
                } catch (Exception ignored) {}
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void appInCreateState() {
                try {
                    Log.d("MainActivity", "OnCreate");
                } catch (Exception ignored) {}
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer above lives on the process lifecycle; it goes with this activity.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The grid item toggles the stored column count between 2 and 3: a stored 2 becomes 3 and
     * anything else becomes 2, so with the default of 3 the first tap gives 2. Both pages then get
     * the new span count, and the menu is rebuilt to swap the icon. Other items fall through,
     * exceptions are swallowed, and false is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.grid_view_size) {
                if (getGridViewSize() == 2) {
                    // apply writes to disk later but updates the shared in-memory preferences at
                    // once, so the getGridViewSize calls below already read the new value.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putInt("grid_view_size", 3);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putInt("grid_view_size", 2);
                    editor.apply();
                }
                ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).setSpanCount(getGridViewSize());
                ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).setSpanCount(getGridViewSize());
                invalidateOptionsMenu();
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Group visibility follows the selection toolbar's actual visibility. The save and delete
     * items follow inSelectionMode and the current page: delete_multiple shows only on page 1 and
     * save_multiple only on page 0.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(R.id.check_menu, selectionToolbar.getVisibility() == View.VISIBLE);
        menu.setGroupVisible(R.id.type_view, selectionToolbar.getVisibility() != View.VISIBLE);
        // The icon shows the layout a tap would switch to. A 2-column grid shows the 3-column
        // icon, and 3 or any other value shows the 2-column one.
        if (getGridViewSize() == 2)
            menu.findItem(R.id.grid_view_size).setIcon(R.drawable.ic_grid_3);
        else
            menu.findItem(R.id.grid_view_size).setIcon(R.drawable.ic_grid_2);
        if (inSelectionMode) {
            menu.findItem(R.id.delete_multiple).setVisible(viewPager.getCurrentItem() == 1);
            menu.findItem(R.id.save_multiple).setVisible(viewPager.getCurrentItem() == 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The chosen mode is stored as "theme_id", which SplashScreen reads into themeId on its next
     * launch, and is also applied now. The activity then restarts itself with its own intent,
     * using a fade in place of the default transition.
     */
    @Override
    public void onThemeSelected(int chosenTheme) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
        editor.putInt("theme_id", chosenTheme);
        editor.apply();
        AppCompatDelegate.setDefaultNightMode(chosenTheme);
        finish();
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only the theme, info and more-apps items act. Every item, handled or not, closes the drawer,
     * and returning true marks it as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_theme) {
            new ThemeBottomSheetFragment().show(getSupportFragmentManager(), "theme");
        } else if (id == R.id.nav_info) {
            new MaterialAlertDialogBuilder(this).setTitle(R.string.info_text).setMessage(R.string.info_message_text)
                    .setPositiveButton(R.string.ok_text, InfoDialogListener.instance).show();
        } else if (id == R.id.nav_more_apps) {
            new MaterialAlertDialogBuilder(this).setMessage(R.string.more_apps_question)
                    .setPositiveButton(R.string.yes_text, new PromptClickListener(this))
                    .setNegativeButton(R.string.cancel_text, CancelDialogListener.instance).show();
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The page count is fixed at 2: position 0 builds a StatusFragment and position 1 a
     * StatusListFragment. With this count the default branch is never reached.
     */
    public static class StatusPagerAdapter extends FragmentStateAdapter {

        public StatusPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        // no of fragments to be created
        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new StatusFragment();
                case 1:
                    return new StatusListFragment();
                default:
                    return new StatusListFragment();
            }
        }
    }

    /**
     * Applies results announced through StatusFileOps. The four flags are checked independently,
     * so one intent can trigger several updates. The single-file updates need a "filename" extra,
     * and the list updates need a "status_list" extra of StatusFile objects. Each update edits
     * page 1's saved list and sets page 0's matching items by name.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The class loader must be set before extras are read, so the StatusFile
                // parcelables in "status_list" can be rebuilt.
                intent.setExtrasClassLoader(StatusFile.class.getClassLoader());
                String fileName = intent.getStringExtra("filename");
                boolean saved = intent.getBooleanExtra("status_saved", false);
                boolean saved_multiple = intent.getBooleanExtra("status_list_saved", false);
                boolean deleted = intent.getBooleanExtra("status_deleted", false);
                boolean deleted_multiple = intent.getBooleanExtra("status_list_deleted", false);
                if (fileName != null) {
                    // The file is rebuilt from the save directory plus the broadcast name rather
                    // than taken from the intent.
                    StatusFile file = new StatusFile(StatusDirectories.saveDir + File.separator + fileName);
                    // single item saved
                    if (saved) {
                        try {
                            file.saved = true;
                            StatusAdapter savedAdapter = ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).adapter;
                            Objects.requireNonNull(savedAdapter);
                            // getCurrentList is read-only and submitList diffs against the
                            // previous list, so a new copy is edited. For example, saving c into
                            // [a, b] submits [c, a, b].
                            ArrayList<StatusFile> statusFiles = new ArrayList<>(savedAdapter.differ.getCurrentList());
                            statusFiles.add(0, file);
                            savedAdapter.submitList(statusFiles);
                            ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).adapter.setSelectedByKey(fileName, true);
                        } catch (NullPointerException ignored) {}
                    }
                    // single item deleted
                    if (deleted) {
                        try {
                            StatusAdapter savedAdapter = ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).adapter;
                            // The same name is then cleared on page 0 with
                            // setSelectedByKey(false), mirroring the save branch.
                            savedAdapter.removeItem(fileName);
                            ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).adapter.setSelectedByKey(fileName, false);
                        } catch (NullPointerException ignored) {}
                    }
                }
                // multiple items saved
                if (saved_multiple) {
                    // A missing list extra makes this copy throw NullPointerException. The outer
                    // catch absorbs it, so none of the later updates from this intent run.
                    ArrayList<StatusFile> statusFiles = new ArrayList<>(intent.getParcelableArrayListExtra("status_list"));
                    StatusAdapter savedAdapter = ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).adapter;
                    Objects.requireNonNull(savedAdapter);
                    ArrayList<StatusFile> existingStatus = new ArrayList<>(savedAdapter.differ.getCurrentList());
                    // The new files keep their broadcast order ahead of the old ones: [x, y] saved
                    // into [a, b] gives [x, y, a, b].
                    existingStatus.addAll(0, statusFiles);
                    savedAdapter.submitList(existingStatus);
                    for (StatusFile statusFile: statusFiles) {
                        ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).adapter.setSelectedByKey(statusFile.name, true);
                    }
                }
                // multiple items deleted
                if (deleted_multiple) {
                    ArrayList<StatusFile> statusFiles = new ArrayList<>(intent.getParcelableArrayListExtra("status_list"));
                    StatusAdapter savedAdapter = ((StatusListFragment) getSupportFragmentManager().getFragments().get(1)).adapter;
                    savedAdapter.removeItems(statusFiles);
                    for (StatusFile statusFile: statusFiles) {
                        ((StatusFragment) getSupportFragmentManager().getFragments().get(0)).adapter.setSelectedByKey(statusFile.name, false);
                    }
                }
            } catch (Exception ex) {
                // ignore malformed broadcasts and missing fragments
            }
        }
    };

    // to animate the background color of the appbar
    public void animateBackgroundColor(View view, int colorFrom, int colorTo) {
        // The "backgroundColor" property drives setBackgroundColor over 300 ms. ArgbEvaluator
        // blends each color channel separately, whereas plain int interpolation would pass through
        // unrelated colors.
        ObjectAnimator objectAnimator= ObjectAnimator.ofInt(view, "backgroundColor", colorFrom, colorTo)
                .setDuration(300);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    // to save grid view size across app restarts
    public int getGridViewSize() {
        // Returns 3 when nothing is stored; onOptionsItemSelected only writes 2 or 3.
        return PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt("grid_view_size", 3);
    }

    // to fade in/out the toolbars
    public void fadeView(View view, float from, float to) {
        // AlphaAnimation changes only how the view is drawn, not its visibility, so callers set
        // visibility themselves.
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

}
