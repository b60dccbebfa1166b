/*
 * Runs the app end to end for viewing rather than for assertions. It copies the files from the
 * directory named by the statuses property into the status folder, starts SplashScreen, grants
 * whatever the splash asked for, passes the grant back and starts MainActivity from the intent the
 * splash fired. Once background loads have had time to run, it prints the toolbar title and both
 * tabs' rows. It then draws the window into a bitmap and writes it out as a PNG. The androidx
 * startup provider is set up first so that its initializers run.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import app.statusfiles.listeners.StatusDirectories;

import com.google.android.material.tabs.TabLayout;
import com.jalvelix.statusdownloader.lite.MainActivity;
import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.SplashScreen;
import com.jalvelix.statusdownloader.lite.StatusAdapter;
import com.jalvelix.statusdownloader.lite.StatusAdapter2;
import com.jalvelix.statusdownloader.lite.StatusFragment;
import com.jalvelix.statusdownloader.lite.StatusListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: mvn test -Dtest=AppStart -Dstatuses=DIR
 * Copies DIR's files into the status folder, launches SplashScreen, grants its permission request,
 * prints what MainActivity shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jalvelix.statusdownloader.lite.androidx-startup");
        File statusDir = new File(StatusDirectories.whatsAppDir);
        statusDir.mkdirs();
        // Only the save folder's parent is created here, not the save folder itself.
        new File(StatusDirectories.saveDir).getParentFile().mkdirs();
        // Without the property, the working directory is listed. listFiles returns null when the
        // path is not a readable directory, and then nothing is copied.
        File[] given = new File(System.getProperty("statuses", ".")).listFiles();
        for (File f : given == null ? new File[0] : given)
            if (f.isFile())
                Files.copy(f.toPath(), new File(statusDir, f.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The permissions the splash actually requested are granted, so this step follows the
        // request without naming a permission.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // 150 rounds of 50 ms looper time and 20 ms real sleep give 7.5 s of looper time and at
        // least 3 s of wall time. This lets loads on other threads post their results.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        // The fragment manager holds the Status tab at index 0 and the Saved tab at index 1.
        StatusAdapter2 statuses = ((StatusFragment) main.getSupportFragmentManager().getFragments().get(0)).adapter;
        System.out.println("Tab: " + tabs.getTabAt(0).getText());
        for (int i = 0; i < statuses.getItemCount(); i++)
            System.out.println("  " + statuses.getItem(i).name + (statuses.getItem(i).checked ? " (saved)" : ""));
        StatusAdapter saved = ((StatusListFragment) main.getSupportFragmentManager().getFragments().get(1)).adapter;
        System.out.println("Tab: " + tabs.getTabAt(1).getText());
        for (int i = 0; i < saved.getItemCount(); i++)
            System.out.println("  " + saved.getItem(i).name);

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide's cross-fades start at their first draw: draw once, let them run, then draw again.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
