package com.jalvelix.statusdownloader.lite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import app.statusfiles.listeners.StatusDirectories;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app as the platform would: startup provider, storage permission, status files. */
public abstract class AppTestBase {
    @Before
    public void startHost() {
        // Robolectric creates no manifest providers; only the first test of a JVM gets a live
        // ProcessLifecycleOwner (surefire forks a JVM per class).
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jalvelix.statusdownloader.lite.androidx-startup");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, Download lies in external storage; StatusDirectories keeps the folders
        // of the first test, so every test uses those.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File root = new File(StatusDirectories.whatsAppDir).getParentFile().getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        for (String dir : new String[] {StatusDirectories.whatsAppDir, StatusDirectories.saveDir}) {
            File[] old = new File(dir).listFiles();
            for (File f : old == null ? new File[0] : old)
                f.delete();
            new File(dir).mkdirs();
        }
    }

    static File file(String dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Idles the main looper until the condition holds; background tasks post to it. Then lets a
     * swipe's delayed reload or a second load of the same list land too.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            sleepAndIdle(10, 50);
        sleepAndIdle(100, 400);
        sleepAndIdle(100, 50);
        if (!condition.getAsBoolean()) throw new AssertionError("condition never held");
    }

    static void sleepAndIdle(long sleepMillis, long idleMillis) {
        try { Thread.sleep(sleepMillis); } catch (InterruptedException e) { throw new AssertionError(e); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMillis));
    }

    /** Launches the app from its launcher activity and follows it to MainActivity. */
    static MainActivity launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        return main;
    }

    static StatusFragment statusTab(MainActivity main) {
        return (StatusFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    static StatusListFragment savedTab(MainActivity main) {
        return (StatusListFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /** The grid cell of an adapter position, laid out. */
    static View cell(RecyclerView grid, int position) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an options menu item as the action bar does. */
    static void pick(Activity activity, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a view showing this text is in the hierarchy, as a snackbar is. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
            return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
