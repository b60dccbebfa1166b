/*
 * Hosts a grid RecyclerView of status items with swipe-to-refresh and an options menu that acts on
 * the selection. onCreateView builds a StatusAdapter2 and a GridLayoutManager whose column count
 * comes from MainActivity. onViewCreated registers a process-lifecycle observer that starts a
 * LoadStatusesTask thread each time the app resumes. The host context must implement
 * OnStatusSelectedListener; onAttach checks this and onDetach clears the reference. Menu actions
 * save, share, clear or toggle the selection through the adapter's selectedCount, getItemCount,
 * getSelectedItems and selectAll.
 */
package com.jalvelix.statusdownloader.lite;

import loaders.LoadStatusesTask;
import app.statusfiles.listeners.CancelDialogListener;
import app.statusfiles.listeners.ConfirmClickListener;
import statusfiles.RefreshRunnable;
import app.statusfiles.listeners.StatusDirectories;
import app.statusfiles.listeners.StatusFileOps;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class StatusFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * List of status media files
     */
    public StatusAdapter2 adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public StatusFragment.OnStatusSelectedListener listener;
    public LifecycleObserver processObserver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer added in onViewCreated, so resumes after the view is gone start no
        // load for this fragment.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; the reference is taken in onAttach.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // Saving asks for confirmation first, and ConfirmClickListener receives this fragment.
        if (itemId == R.id.save_multiple) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.save_all_question);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    R.string.yes_text, new ConfirmClickListener(this));
            builder.setNegativeButton(
                    R.string.cancel_text, CancelDialogListener.instance);
            AlertDialog alert11 = builder.create();
            alert11.show();

            return true;
        } else if (itemId == R.id.share_multiple) {
            StatusFileOps.shareStatuses(adapter.getSelectedItems(), getContext());
            return true;
        } else if (itemId == android.R.id.home) {
            // If we are in selection mode unselects all
            if (adapter.selectedCount > 0)
                adapter.selectAll(false);
            return true;
        } else if (itemId == R.id.check_multiple) {
            // Selects/unselects all items
            adapter.selectAll(adapter.selectedCount < adapter.getItemCount());
            return true;
        }
        // Returning false leaves any other menu item to other handlers.
        return false;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Every resume starts a new load thread with a fresh StatusDirectories. An observer is
        // added each time the view is created and removed when the view is destroyed.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void appInResumedState() {
                new Thread(new LoadStatusesTask(StatusFragment.this, new StatusDirectories())).start();
            }
        });


        progressBar = rootView.findViewById(R.id.loading_status_progress_bar);
        // sets layout text

        TextView emptyText = rootView.findViewById(R.id.empty_status_layout);
        emptyText.setText(getResources().getString(R.string.empty_status_text));
    }

    /**
     * Sets GridView span count for media showing
     */

    public void setSpanCount(int numColumns) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), numColumns);
        // With 2 columns, an odd item count makes the last item span both: with 5 items, position
        // 4 gets 2 and positions 0 to 3 get 1. Other column counts use the default span of 1 for
        // every item.
        if (numColumns == 2) {
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 2 is number of columns, 1  the number of columns occupied by each element
                    if (position == adapter.getItemCount() - 1 && adapter.getItemCount() % 2 > 0)
                        return 2;
                    return 1;
                }
            });
        }
        // Each call replaces the layout manager with a new one.
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Makes sure that the host activity implements the listener interface
        try {
            listener = (OnStatusSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework would not call this fragment's onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_status, container, false);


        adapter = new StatusAdapter2(this);
        //Sets the RecyclerView

        recyclerView = rootView.findViewById(R.id.status_recycler_view);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout for them.
        recyclerView.setHasFixedSize(true);


        // The column count is applied only when an activity is present, and that activity is cast
        // to MainActivity.
        if (getActivity() != null)
            setSpanCount(((MainActivity) getActivity()).getGridViewSize());

        // Refresh settings
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark));


        recyclerView.setAdapter(adapter);


        return rootView;
    }


    public interface OnStatusSelectedListener {
        /**
         * Called when the number of selected media files changes
         */
        void onSelectionChanged(int selectedItems);
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        // The refresh work runs 300 ms later on this thread's handler, through a RefreshRunnable
        // given this fragment and 0.
        handler.postDelayed(new RefreshRunnable(this, 0), 300);
    }
}
