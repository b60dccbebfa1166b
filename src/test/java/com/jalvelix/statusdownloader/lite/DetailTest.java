/*
 * Drives StatusDetailActivity under Robolectric on files written into the status or save folder.
 * The tests cover paging and video controls, volume keys, delete on saved and status pages,
 * sharing through the file provider, and the banner and interstitial fields. The helpers at the
 * end build the launch intent with a "data" list and a "pos" extra, find a page fragment by the
 * end of its mediaUrl, confirm the delete dialog and make touch events.
 */
package com.jalvelix.statusdownloader.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** StatusDetailActivity's jobs: its pager, delete, share and ads. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTestBase {
    @Test
    public void pagerShowsImagesPlaysVideoAndTapTogglesFullScreen() throws Exception {
        // Opening at 1 makes the video page current, so its video is already started.
        StatusDetailActivity detail = open(1, "a.jpg", "v.mp4", "b.jpeg");
        ViewPager2 pager = detail.findViewById(R.id.container);
        assertEquals(1, pager.getCurrentItem());
        StatusDetailActivity.StatusDetailFragment video = page(detail, "v.mp4");
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        assertNotNull(shadowOf(video.videoView).getOnCompletionListener());
        assertEquals(View.VISIBLE, video.playButton.getVisibility());
        // Five idle seconds hide the play button; a touch shows it again and a click on it hides
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, video.playButton.getVisibility());
        video.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(View.VISIBLE, video.playButton.getVisibility());
        video.playButton.performClick();
        assertEquals(View.GONE, video.playButton.getVisibility());

        // A down and up pair on the pager's first child acts as a tap and toggles the app bar
        // between INVISIBLE and VISIBLE.
        View surface = pager.getChildAt(0);
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(View.INVISIBLE, detail.appBar.getVisibility());
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(View.VISIBLE, detail.appBar.getVisibility());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // position follows the page the pager shows.
        assertEquals(2, detail.position);
        View jpeg = page(detail, "b.jpeg").getView();
        // b.jpeg does not end in mp4, so its StatusFile has type 1 and the page has an image view
        // and no video view.
        assertNotNull(jpeg.findViewById(R.id.detail_image_status));
        assertNull(jpeg.findViewById(R.id.detail_video_status));

        // A second activity from the same intent is recreated as a rotation would do, and the
        // video page must still be attached.
        ActivityController<StatusDetailActivity> rotated = Robolectric.buildActivity(StatusDetailActivity.class, detail.getIntent()).setup();
        rotated.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page(rotated.get(), "v.mp4").getView().getParent());
    }

    @Test
    public void volumeKeysActOnlyOnAMutedVideo() throws Exception {
        StatusDetailActivity detail = open(0, "v.mp4", "a.jpg");
        AudioManager audio = (AudioManager) detail.getSystemService(Context.AUDIO_SERVICE);
        // With the stream muted on the video page, volume up is consumed, toasts "Sound on" and
        // sets the volume to max * 3 / 10 in integer division, so a max of 15 would give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());

        // Volume up at 5, or at 0 with position set to the image page, must show no toast, so the
        // count stays the same.
        int toasts = ShadowToast.shownToastCount();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        detail.position = 1;
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void deletingSavedPagesLeavesThePagerAndClosesAfterTheLast() throws Exception {
        // Two saved pages: each delete drops the shown page, and deleting the last one finishes
        // the activity.
        StatusDetailActivity detail = openSaved("s1.jpg", "s2.jpg");
        deleteShown(detail);
        assertFalse(new File(StatusDirectories.saveDir, "s1.jpg").exists());
        assertEquals(1, detail.pagerAdapter.getItemCount());
        assertTrue(shows(detail.getWindow().getDecorView(), "1 status deleted"));
        deleteShown(detail);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deletingOnAStatusPageOnlyDropsItsSavedMark() throws Exception {
        // A status page whose copy sits in saveDir: delete removes only that copy, keeps the page,
        // clears saved and brings back the save item.
        file(StatusDirectories.saveDir, "a.jpg", 1_000_000L);
        StatusDetailActivity detail = open(0, "a.jpg");
        detail.pagerAdapter.getItem(0).saved = true;
        deleteShown(detail);
        assertFalse(new File(StatusDirectories.saveDir, "a.jpg").exists());
        assertTrue(new File(StatusDirectories.whatsAppDir, "a.jpg").exists());
        assertEquals(1, detail.pagerAdapter.getItemCount());
        assertFalse(detail.pagerAdapter.getItem(0).saved);
        assertTrue(DetailSaveTest.menu(detail).findItem(R.id.save).isVisible());
    }

    @Test
    public void sharesShownFileThroughFileProvider() throws Exception {
        StatusDetailActivity detail = open(0, "v.mp4");
        pick(detail, R.id.share);
        // The started activity is the chooser; its EXTRA_INTENT is the ACTION_SEND intent with the
        // content Uri and the read grant.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalvelix.statusdownloader.lite.fileprovider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void bannerShowsAndEveryFifthCloseShowsTheInterstitialFirst() throws Exception {
        // At 5 the interstitial field is set on open and finish clears it; at 6 it stays null.
        MainActivity.closedDetailCount = 5;
        StatusDetailActivity detail = open(0, "a.jpg");
        assertEquals(View.VISIBLE, detail.adContainer.getVisibility());
        assertNotNull(detail.interstitialAd);
        detail.finish();
        assertNull(detail.interstitialAd);
        assertTrue(detail.isFinishing());

        MainActivity.closedDetailCount = 6;
        StatusDetailActivity failing = open(0, "a.jpg");
        assertNull(failing.interstitialAd);
        // The override of d only calls callback.b(null), and finish must still end the activity.
        failing.interstitialAd = new x3.a_2() {
            @Override
            public void d(Activity activity) {
                callback.b(null);
            }
        };
        failing.finish();
        assertTrue(failing.isFinishing());
    }

    /** Opens the detail screen on status files made in the status folder. */
    static StatusDetailActivity open(int position, String... names) throws Exception {
        // Each file gets lastModified 1_000_000 and its type from the name; saved stays false.
        ArrayList<StatusFile> files = new ArrayList<>();
        for (String name : names)
            files.add(new StatusFile(file(StatusDirectories.whatsAppDir, name, 1_000_000L).getPath()));
        return open(position, files);
    }

    static StatusDetailActivity openSaved(String... names) throws Exception {
        ArrayList<StatusFile> files = new ArrayList<>();
        for (String name : names) {
            // Same as open, but in saveDir with saved set to true, and opened at page 0.
            files.add(new StatusFile(file(StatusDirectories.saveDir, name, 1_000_000L).getPath()));
            files.get(files.size() - 1).saved = true;
        }
        return open(0, files);
    }

    /**
     * The activity reads the list from "data" and the start page from "pos"; idling after setup
     * lets posted work run.
     */
    static StatusDetailActivity open(int position, ArrayList<StatusFile> files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDetailActivity.class)
                .putParcelableArrayListExtra("data", files).putExtra("pos", position);
        StatusDetailActivity detail = Robolectric.buildActivity(StatusDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static StatusDetailActivity.StatusDetailFragment page(StatusDetailActivity detail, String name) {
        // Each fragment is cast to StatusDetailFragment and matched by the end of its mediaUrl;
        // with no match the helper throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (((StatusDetailActivity.StatusDetailFragment) f).mediaUrl.endsWith(name))
                return (StatusDetailActivity.StatusDetailFragment) f;
        throw new AssertionError("no page " + name);
    }

    static void deleteShown(StatusDetailActivity detail) {
        pick(detail, R.id.delete);
        // Confirms the delete dialog and idles so the result is applied before the caller checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent touch(int action) {
        // A single event at (10, 10) with the same down and event time and no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0);
    }
}
