/*
 * Checks the status filter and order directly on StatusDirectories, and BaseActivity's lifecycle
 * through an ActivityController. listStatuses reads the WhatsApp folder and the result is sorted
 * with ModifiedDateComparator.instance, which puts the newest first. Only visible .jpg, .jpeg and
 * .mp4 files remain, and a file with the same name in the save folder marks a status as saved.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import app.base.BaseActivity;
import app.statusfiles.listeners.ModifiedDateComparator;
import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The status filter and order, and BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {
    @Test
    public void statusFilterKeepsVisibleImagesAndVideosAndMarksSavedOnes() throws Exception {
        file(StatusDirectories.whatsAppDir, "a.jpg", 1_000_000L);
        file(StatusDirectories.whatsAppDir, "b.jpeg", 3_000_000L);
        file(StatusDirectories.whatsAppDir, "c.mp4", 2_000_000L);
        // Hidden names, other image types and .nomedia are dropped even though they have the
        // newest times.
        for (String other : new String[] {".d.jpg", "e.png", "f.gif", ".nomedia"})
            file(StatusDirectories.whatsAppDir, other, 4_000_000L);
        file(StatusDirectories.saveDir, "c.mp4", 1_000_000L);
        List<StatusFile> statuses = new StatusDirectories().listStatuses(StatusDirectories.whatsAppDir);
        Collections.sort(statuses, ModifiedDateComparator.instance);
        assertEquals(3, statuses.size());
        assertEquals("b.jpeg", statuses.get(0).name);
        assertEquals("c.mp4", statuses.get(1).name);
        // The video has type 2 and is marked saved by its copy in the save folder; the jpg at
        // index 2 has type 1 and is not saved.
        assertEquals(2, statuses.get(1).type);
        assertTrue(statuses.get(1).saved);
        assertEquals(1, statuses.get(2).type);
        assertFalse(statuses.get(2).saved);
        // A folder that does not exist yields an empty list rather than an exception.
        assertTrue(new StatusDirectories().listStatuses(StatusDirectories.whatsAppDir + "/missing").isEmpty());
    }

    @Test
    public void baseActivityOwnsItsLifecycleAndDispatchesKeys() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // dispatchKeyEvent returns true for a back key press.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Saving instance state moves the lifecycle from RESUMED back to CREATED, and destroy
        // moves it to DESTROYED.
        controller.saveInstanceState(new Bundle());
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        controller.destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }
}
