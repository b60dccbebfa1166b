/*
 * Hosts the status grid. onCreateView builds the adapter and a grid whose span count comes from
 * MainActivity, and onViewCreated starts a background thread to load statuses. Swipe-to-refresh
 * re-runs startup after a delay. The host context must implement OnStatusSelectedListener;
 * onAttach stores it and onDetach clears it. Toolbar actions delete, share, clear or toggle the
 * selection through the adapter.
 */
package com.jalvelix.statusdownloader.lite;

import app.statusfiles.listeners.CancelDialogListener;
import app.statusfiles.listeners.ConfirmClickListener;
import app.statusfiles.listeners.StartupRunnable;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tasks.BackgroundTask;

public class StatusListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    public static final int DEFAULT_POSITION = 0;

    public ProgressBar progressBar;
    public OnStatusSelectedListener listener;
    public StatusAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public StatusListFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        StatusDirectories listener = new StatusDirectories();

        // Loading runs on a separate thread, given this fragment and a new StatusDirectories, so
        // it stays off the main thread.
        new Thread(new BackgroundTask(this, listener)).start();

        progressBar = v.findViewById(R.id.loading_status_progress_bar);

        TextView emptyTextView = v.findViewById(R.id.empty_status_layout);
        emptyTextView.setText(getResources().getString(R.string.empty_gallery_text));

    }

    public interface OnStatusSelectedListener {
        void onSelectionChanged(int selectedCount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        if (action == R.id.delete_multiple) {
            // Deletion only follows the positive button, handled by ConfirmClickListener; because
            // the dialog is cancelable, a tap outside dismisses it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.delete_all_question);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.yes_text, new ConfirmClickListener(this));
            builder.setNegativeButton(
                    R.string.cancel_text, CancelDialogListener.instance);
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        } else if (action == R.id.share_multiple) {

            StatusFileOps.shareStatuses(adapter.getSelectedItems(), getContext());
            return true;
        } else if (action == android.R.id.home) {

            // Home clears the selection only when something is selected, and consumes the event
            // either way.
            if (adapter.selectedCount > 0) {
                adapter.selectAll(false);
            }
            return true;
        } else if (action == R.id.check_multiple) {

            // With 3 of 5 selected, 3 < 5, so all become selected; with 5 of 5 the test is false
            // and all are cleared.
            adapter.selectAll(adapter.selectedCount < adapter.getItemCount());
            return true;
        }
        // Unhandled items return false so other handlers receive them.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast with a ClassCastException naming the context when the host lacks the
            // interface.
            listener = (OnStatusSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needed for onOptionsItemSelected to receive menu actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_status, container, false);

        adapter = new StatusAdapter(StatusListFragment.this);

        recyclerView = rootView.findViewById(R.id.status_recycler_view);

        recyclerView.setHasFixedSize(true);

        // The span count is applied only while attached; otherwise no layout manager is set here.
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            setSpanCount(activity.getGridViewSize());
        }

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_green_dark));
        recyclerView.setAdapter(adapter);

        return rootView;

    }

    @Override
    public void onRefresh() {
        // The no-argument Handler binds to the calling thread's looper, so StartupRunnable with 0
        // runs on that thread 300 ms later.
        new Handler().postDelayed(new StartupRunnable(this, 0),
                300);
    }

    /**
     * Each call installs a new grid layout manager with the given span count.
     */
    public void setSpanCount(int spanCount) {
        final GridLayoutManager layoutManager;
        layoutManager = new GridLayoutManager(getContext(), spanCount);

        if (spanCount == 2) {
            // An odd last item fills the whole row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // With 2 spans and 5 items, position 4 is last and 5 % 2 = 1, so it spans 2;
                    // with 4 items every position spans 1.
                    if (i == adapter.getItemCount() - 1 && adapter.getItemCount() % 2 > 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }

        recyclerView.setLayoutManager(layoutManager);
    }
}
