package com.jalvelix.statusdownloader.lite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import app.statusfiles.listeners.StatusDirectories;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        new File(StatusDirectories.whatsAppDir).mkdirs();
        new File(StatusDirectories.saveDir).mkdirs();
    }

    static File file(String dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    /** Idles the main looper until the condition holds; background tasks post to it. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition never held");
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
        return (StatusFragment) page(main, 0);
    }

    static StatusListFragment savedTab(MainActivity main) {
        return (StatusListFragment) page(main, 1);
    }

    static Fragment page(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index);
    }
}
