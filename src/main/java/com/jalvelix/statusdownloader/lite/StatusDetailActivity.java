/*
 * Full-screen pager over a list of StatusFile items passed in the launching intent, starting at
 * the page given by the "pos" extra. StatusPagerAdapter holds the list in an AsyncListDiffer and
 * builds one StatusDetailFragment per page. Each fragment shows an image with Glide or a VideoView
 * with a play button, chosen by the path's ending. The activity keeps the current page in
 * position, which the key handling, menu preparation and share action read. A tap without dragging
 * hides or restores the app bar, adContainer and the system bars. The music stream is muted on
 * create and unmuted on destroy, and finish() may first hand control to interstitialAd.
 */
package com.jalvelix.statusdownloader.lite;

import ads.AdSizes;
import playback.HidePlayButtonRunnable;
import app.statusfiles.listeners.CloseDialogListener;
import app.statusfiles.listeners.ConfirmClickListener;
import app.statusfiles.listeners.PlaybackCompletionListener;
import statusfiles.PlayButtonClickListener;
import app.statusfiles.listeners.PlayerLoadCallback;
import app.statusfiles.listeners.SaveStatusRunnable;
import app.statusfiles.listeners.StatusFile;
import statusfiles.VideoTouchListener;
import app.statusfiles.listeners.ViewRevealCallback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;

import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;

import p3.d_2;
import p3.g_2;
import p3.i_2;

public class StatusDetailActivity extends AppCompatActivity {

    /**
     * Index of the page on screen. It is set from the intent in onCreate, updated by
     * onPageSelected and used as an index into pagerAdapter.
     */
    public int position;
    /**
     * This class only ever sets it to null; finish() defers to it whenever it is non-null.
     */
    public x3.a_2 interstitialAd;
    public StatusPagerAdapter pagerAdapter;
    public AppBarLayout appBar;
    public FrameLayout adContainer;

    static {
        // Enables AppCompat vector drawables from resources. It sits in a static block so it runs
        // before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Restores the chrome hidden by the tap handler in onCreate. 0 is View.VISIBLE, and setting
     * SYSTEM_UI_FLAG_LAYOUT_STABLE alone clears the fullscreen flags set there.
     */
    public static void showChrome(StatusDetailActivity activity) {
        activity.adContainer.setVisibility(0);
        activity.appBar.setVisibility(0);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Volume keys are intercepted only when the current page is a video and the music stream
     * volume is 0; every other key event gets the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // 2 marks a video
        if (pagerAdapter.getItem(position).type == 2) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                int keyCode = event.getKeyCode();
                int action = event.getAction();
                int soundToast = R.string.sound_off_text;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (action == KeyEvent.ACTION_DOWN) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // Unmuting happens only on key down, while the volume check below runs
                            // for any action.
                            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        }

                        // If the stream is still at 0 after unmuting, it is set to about 30% of
                        // its maximum, and at least 1: a maximum of 15 gives 15 * 3 / 10 = 4.
                        int newVolume;
                        if ((((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            newVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(1, newVolume * 3 / 10), 0);
                        }

                        soundToast = R.string.sound_on_text;
                        break;

                    // Volume down while the volume is 0 mutes the stream on key down and shows the
                    // sound-off toast that was set as the default above.
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (action == KeyEvent.ACTION_DOWN) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        }
                        break;

                    default:
                        return super.dispatchKeyEvent(event);
                }
                // Returning true consumes the key, so the default dispatch does not also handle
                // it.
                Toast.makeText(this, soundToast, Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * Fragment class for each detail
     */

    public static class StatusDetailFragment extends Fragment {
        /**
         * Path of the shown media, read from the "image_url" argument in setArguments.
         */
        public String mediaUrl;
        /**
         * Stays null for image pages, which lets onPause and onResume skip playback.
         */
        public VideoView videoView;
        public ImageView playButton;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static StatusDetailFragment newInstance(int sectionNumber, String imageUrl) {
            StatusDetailFragment fragment = new StatusDetailFragment();
            Bundle args = new Bundle();

            // section_number is stored, but only image_url is read back in this class.
            args.putInt("section_number", sectionNumber);
            args.putString("image_url", imageUrl);

            // setArguments is overridden below to read "image_url" from the bundle it gets, so mediaUrl is
            // set there as well as on the next line.
            fragment.setArguments(args);
            fragment.mediaUrl = args.getString("image_url");

            return fragment;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView;
            // Paths ending in "jpg" or "jpeg" are shown as images, as the listing types them.
            // Every other file gets the video layout.
            if (mediaUrl.endsWith("jpg") || mediaUrl.endsWith("jpeg")) {
                rootView = inflater.inflate(R.layout.fragment_status_detail, container, false);
                ImageView imageView = rootView.findViewById(R.id.detail_image_status);


                // GifOptions.DISABLE_ANIMATION makes GIF data decode as a still image, and DATA
                // keeps the source data in the disk cache.
                RequestBuilder<Drawable> glide = Glide.with(this).load(mediaUrl).set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
                glide.thumbnail(0.25f);
                glide.diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
            } else {
                rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
                // Touches on the page background go to a VideoTouchListener that is given this
                // fragment.
                rootView.setOnTouchListener(new VideoTouchListener(this));

                videoView = rootView.findViewById(R.id.detail_video_status);
                videoView.setVideoURI(Uri.parse(mediaUrl));
                videoView.seekTo(1);

                playButton = rootView.findViewById(R.id.video_play_button);
                playButton.setOnClickListener(new PlayButtonClickListener(this, rootView));

                // showPlayButton only acts when the button is GONE, so whether it appears here
                // depends on its initial visibility in the layout.
                showPlayButton();

            }
            return rootView;
        }


        @Override
        public void onPause() {
            super.onPause();
            if (videoView == null)
                return;

            // Stopping rather than pausing means the video starts from the beginning when the page
            // resumes.
            videoView.stopPlayback();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (videoView == null)
                return;

            // FragmentStateAdapter keeps off-screen pages below RESUMED, so only the visible video
            // page starts playing here.
            playVideo();
        }

        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            // args must not be null, because getString is called on it.
            mediaUrl = args.getString("image_url");
        }

        /**
         * Plays video
         */
        public void playVideo() {
            // The URI is loaded again before each start, because onPause calls stopPlayback.
            videoView.setVideoURI(Uri.parse(mediaUrl));
            videoView.start();
            // A new PlaybackCompletionListener, given this fragment, is attached on every call.
            videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        }

        /**
         * Displays playButton
         */
        public void showPlayButton() {
            // The GONE check keeps repeated calls from stacking extra hide runnables. 5000 ms
            // later, HidePlayButtonRunnable runs with this fragment on the thread that called this
            // method.
            if (playButton != null && playButton.getVisibility() == View.GONE) {
                playButton.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new HidePlayButtonRunnable(this), 5000);
            }
        }


    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);

        Intent intent = getIntent();
        // Defaults to page 0 when there is no "pos" extra. The list is expected as a parcelable
        // ArrayList under "data".
        position = intent.getIntExtra("pos", 0);
        ArrayList<StatusFile> statusFiles = intent.getParcelableArrayListExtra("data");

        pagerAdapter = new StatusPagerAdapter(this);
        // The differ starts empty, so this first list is applied at once instead of being diffed
        // in the background. That lets setCurrentItem below jump straight to position.
        pagerAdapter.differ.submitList(statusFiles);

        ViewPager2 mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position, false);
        // Keeps up to 3 pages on each side of the current one alive, so nearby fragments keep
        // their views while swiping.
        mViewPager.setOffscreenPageLimit(3);

        appBar = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = findViewById(R.id.ad_view);
        // The mAdView created here is added to adContainer, given a unit id and a size, then
        // passed a d_2 built from an empty d_2.a_2. Its listener, ViewRevealCallback, receives the
        // activity.
        g_2 mAdView = new g_2(this);
        mAdView.setAdUnitId(getString(R.string.admob_gallery_banner_id));
        adContainer.addView(mAdView);
        mAdView.setAdSize(AdSizes.forActivity(this));
        d_2.a_2 adRequestBuilder = new d_2.a_2();
        d_2 adRequest = new d_2(adRequestBuilder);
        mAdView.a(adRequest);
        mAdView.setAdListener(new ViewRevealCallback(this));

        // An interstitial is requested when closedDetailCount is a multiple of 5 (0, 5, 10, ...).
        // onDestroy increments it, so it counts how often this screen has closed. If loading
        // throws, interstitialAd stays null and finish() closes directly.
        if (MainActivity.closedDetailCount % 5 == 0) {
            d_2.a_2 builder = new d_2.a_2();
            d_2 request = new d_2(builder);

            try {
                x3.a_2.a(this, getString(R.string.admob_interstitial_id), request, new PlayerLoadCallback(this));
            } catch (Exception e) {
                interstitialAd = null;
            }
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The mute is undone in onDestroy, and the volume keys in dispatchKeyEvent can also unmute
        // it while a video page is shown.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

        // ViewPager2's first child is its internal RecyclerView, so touches on any page reach this
        // listener.
        View globalView = mViewPager.getChildAt(0);
        globalView.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private boolean moved;

            // A tap is an ACTION_UP with no change in x since ACTION_DOWN; any horizontal change,
            // even a fraction of a pixel, counts as a swipe, and vertical movement is ignored.
            // Returning false leaves the event to the pager, so swiping still works.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    startX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    moved = event.getX() != startX;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!moved) {
                        // If the app bar is showing, everything is hidden and the layout extends
                        // under the system bars; otherwise showChrome brings it all back.
                        if (appBar.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.INVISIBLE);
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                            appBar.setVisibility(View.INVISIBLE);
                        } else {
                            showChrome(StatusDetailActivity.this);
                        }
                    }
                }

                return false;
            }
        });


        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each page change rebuilds the menu, so onPrepareOptionsMenu chooses save or
                // delete for the new page, and the chrome is shown again.
                invalidateOptionsMenu();
                showChrome(StatusDetailActivity.this);
                StatusDetailActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counted on every destroy, including recreation after a configuration change. The modulo
        // check in onCreate reads this count.
        MainActivity.closedDetailCount++;
        //restores sound
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {

            onBackPressed();
            return true;
        } else if (itemId == R.id.save) {
            // Saving runs on a new thread, with SaveStatusRunnable given the activity and 0.
            new Thread(new SaveStatusRunnable(this, 0)).start();
            return true;
        } else if (itemId == R.id.share) {
            StatusFile status = pagerAdapter.getItem(position);
            String mediaType;
            // Type 2 is shared as video, type 1 as image and anything else as any type.
            if (status.type == 2)
                mediaType = "video/*";
            else if (status.type == 1)
                mediaType = "image/*";
            else
                mediaType = "*/*";

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType(mediaType);
            File file = new File(status.path);
            // The file is exposed as a content URI through the app's FileProvider authority, and
            // the read grant lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(this, "com.jalvelix.statusdownloader.lite.fileprovider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_text)));
            return true;

        } else if (itemId == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_status_question);
            builder.setCancelable(true);
            // ConfirmClickListener receives the activity; cancel uses the shared
            // CloseDialogListener.instance.
            builder.setPositiveButton(
                    R.string.delete_text, new ConfirmClickListener(this));
            builder.setNegativeButton(
                    R.string.cancel_text, CloseDialogListener.instance);
            AlertDialog alert11 = builder.create();
            alert11.show();

            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Saved statuses can be deleted, new ones can be saved
        if (pagerAdapter.getItem(position).saved) {
            // This runs again after each invalidateOptionsMenu call from onPageSelected and reads
            // the item at position.
            menu.findItem(R.id.delete).setVisible(true);
            menu.findItem(R.id.save).setVisible(false);
        } else {
            menu.findItem(R.id.save).setVisible(true);
            menu.findItem(R.id.delete).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void finish() {
        // When an interstitial is present, it is shown and its callbacks call finish() again. That
        // call reaches super.finish() only after interstitialAd is null, which the c() and b()
        // callbacks set.
        if (interstitialAd != null) {
            interstitialAd.b(new i_2() {
                @Override
                public void a() {
                    StatusDetailActivity.this.finish();
                }

                @Override
                public void b(p3.a_2 error) {
                    StatusDetailActivity.this.interstitialAd = null;
                    StatusDetailActivity.this.finish();
                }

                @Override
                public void c() {
                    StatusDetailActivity.this.interstitialAd = null;
                }
            });
            interstitialAd.d(this);
        } else {
            super.finish();
        }
    }


    public class StatusPagerAdapter extends FragmentStateAdapter {
        public final AsyncListDiffer<StatusFile> differ;
        public final StatusDetailActivity activity = StatusDetailActivity.this;

        public StatusPagerAdapter(FragmentActivity fa) {
            super(fa);
            PagerComparator diffut = new PagerComparator();
            differ = new AsyncListDiffer<>(this, diffut);
        }

        /**
         * Ids are path hashes, and containsItem below must agree with them so FragmentStateAdapter
         * can tell which kept fragments still belong to the list.
         */
        @Override
        public long getItemId(int position) {
            return differ.getCurrentList().get(position).path.hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Linear scan that computes one hash for each item on every call.
            for (int i = 0; i < getItemCount(); i++)
                if (getItemId(i) == itemId)
                    return true;
            return false;
        }

        public StatusFile getItem(int i) {
            return differ.getCurrentList().get(i);
        }

        @Override
        public int getItemCount() {
            return differ.getCurrentList().size();
        }

        @Override
        public Fragment createFragment(int sectionNumber) {
            // The page index is passed as section_number and the item's path as the image_url
            // argument.
            return StatusDetailFragment.newInstance(sectionNumber, differ.getCurrentList().get(sectionNumber).path);
        }

    }

    /**
     * Unlike StatusComparator in StatusAdapter, item identity here uses full path equality;
     * contents still compare with StatusFile.equals.
     */
    private class PagerComparator extends DiffUtil.ItemCallback<StatusFile> {

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(StatusFile oldItem, StatusFile newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(StatusFile oldItem, StatusFile newItem) {
            return oldItem.path.equals(newItem.path);
        }
    }


}
