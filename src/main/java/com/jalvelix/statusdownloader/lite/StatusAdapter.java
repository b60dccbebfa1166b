/*
 * Shows a list of StatusFile items as grid cards in a RecyclerView and keeps a per-item selection
 * flag plus a running selected count. The list lives in an AsyncListDiffer, so every read goes
 * through differ.getCurrentList() and every replacement goes through submitList. submitList also
 * resets the count and shows or hides the owning fragment's empty-state view. Binding loads each
 * thumbnail from the item's path with Glide, shows a play icon for type 2 items and tints selected
 * thumbnails. selectAll and setItemSelected report the new count to
 * fragment.listener.onSelectionChanged.
 */
package com.jalvelix.statusdownloader.lite;

import app.statusfiles.listeners.ItemClickListener;
import app.statusfiles.listeners.ItemLongClickListener;
import app.statusfiles.listeners.StatusFile;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * RecyclerView Adapter which displays a grid with status media files
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the displayed list, which is read-only. Submitted lists are diffed in the background
     * and the changes are dispatched to this adapter, so getCurrentList() can still return the
     * previous list for a while after submitList.
     */
    public final AsyncListDiffer<StatusFile> differ;
    public final StatusListFragment fragment;
    /**
     * Kept up to date by selectAll, setItemSelected and submitList rather than recounted from the
     * items' selected flags.
     */
    public int selectedCount;

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int i) {
        // The path's String hash is the stable id, because stable ids are turned on in the
        // constructor.
        return this.differ.getCurrentList().get(i).path.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        StatusFile status = this.differ.getCurrentList().get(i);
        String str = status.path;
        // The request is tied to the fragment's lifecycle, so Glide stops loads when the fragment
        // stops.
        RequestBuilder<Drawable> dr = Glide.with(this.fragment).load(str);
        // A quarter-size version is requested to show while the full image loads.
        dr.thumbnail(0.25f);
        // DATA caches the unmodified source on disk, and center-crop fills the target, cutting off
        // whatever overflows.
        RequestBuilder<Drawable> request = dr.diskCacheStrategy(DiskCacheStrategy.DATA).apply(RequestOptions.centerCropTransform());
        int transition = this.fragment.getResources().getInteger(R.integer.cross_fade_delay);
        DrawableTransitionOptions crossFade = new DrawableTransitionOptions();
        // The duration comes from an integer resource; with cross-fade disabled, the new drawable
        // fades in without the previous one fading out.
        crossFade.crossFade(new DrawableCrossFadeFactory.Builder(transition).setCrossFadeEnabled(false).build());
        request.transition(crossFade);
        int size = this.fragment.getResources().getInteger(R.integer.glide_override_mini);
        // The image is decoded at a fixed square size taken from a resource, not at the view's
        // measured size.
        request = request.override(size, size);
        ViewHolder viewHolder = (ViewHolder) holder;
        request.into(viewHolder.thumbnail);
        // INVISIBLE rather than GONE keeps the icon's space in the layout for non-video items.
        if (status.type == 2) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
        }

        // Selection styling and the fade-in need the host activity, cast to MainActivity. When the
        // fragment has no activity, the holder keeps whatever styling it had from its last
        // binding.
        if (this.fragment.getActivity() != null) {

            //Draw or remove checkmark if selected
            if (status.selected) {
                MainActivity activity = (MainActivity) this.fragment.getActivity();
                ImageView imageView = viewHolder.checkmarkSelected;

                ImageView imageView2 = viewHolder.thumbnail;
                imageView.setVisibility(View.VISIBLE);
                imageView2.setColorFilter(activity.getResources().getColor(R.color.selected_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Holders are recycled, so a tint left over from an earlier selected item must be
                // cleared here. The null check skips the work when the thumbnail was never tinted.
                if (viewHolder.thumbnail.getColorFilter() != null) {
                    ImageView imageView = viewHolder.checkmarkSelected;

                    ImageView imageView2 = viewHolder.thumbnail;
                    imageView.setVisibility(View.INVISIBLE);
                    imageView2.clearColorFilter();
                }
            }
            // The plain checkmark is hidden on every bind; in this adapter only checkmarkSelected
            // shows selection.
            viewHolder.checkmark.setVisibility(View.INVISIBLE);
            // Fades the card in
            MainActivity activity = (MainActivity) this.fragment.getActivity();
            // This runs on every bind, including rebinds caused by notifyItemChanged, so toggling
            // selection also calls fadeView again.
            activity.fadeView(viewHolder.card, 0.0f, 1.0f);
        }
    }

    /**
     * Every current item is marked and rebound, then the count is set to the list size or to zero
     * and reported once. For example, with 7 items selectAll(true) sets selectedCount to 7
     * whatever it was before.
     */
    public void selectAll(boolean value) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).selected = value;
            notifyItemChanged(i);
        }

        if (value)
            selectedCount = getItemCount();
        else
            selectedCount = 0;

        fragment.listener.onSelectionChanged(selectedCount);
    }

    public StatusFile getItem(int position) {
        return differ.getCurrentList().get(position);
    }

    /**
     * Returns current selected media files
     */

    public List<StatusFile> getSelectedItems() {
        // Builds a new list in display order; the list is empty when nothing is selected.
        List<StatusFile> selectedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++)
            if (getItem(i).selected)
                selectedItems.add(getItem(i));

        return selectedItems;
    }

    /**
     * Removes a single status item by file name
     */

    public void removeItem(String fileName) {
        // The current list is copied because the differ's list cannot be changed in place. Only
        // the first item with a matching name is removed. If no name matches, the unchanged copy
        // is still submitted, which resets selectedCount.
        List<StatusFile> temp = new ArrayList<>(differ.getCurrentList());
        for (int i = 0; i < temp.size(); i++)
            if (getItem(i).name.equals(fileName)) {
                temp.remove(i);
                break;
            }
        submitList(temp);
    }

    /**
     * Removes several status items
     */

    public void removeItems(List<StatusFile> statusFiles) {
        // For each file passed in, the first entry with the same name is dropped from the copy.
        // Names are compared, not paths.
        List<StatusFile> temp = new ArrayList<>(differ.getCurrentList());
        for (int i = 0; i < statusFiles.size(); i++)
            for (int j = 0; j < temp.size(); j++)
                if (temp.get(j).name.equals(statusFiles.get(i).name)) {
                    temp.remove(j);
                    break;
                }

        submitList(temp);
    }

    /**
     * Updates StatusFile selected status
     */

    public void setItemSelected(boolean value, int position) {
        // The StatusFile object is changed in place and only this position is rebound. The count
        // moves by one whatever the item's previous flag was, so value is expected to be the
        // opposite of the current flag.
        differ.getCurrentList().get(position).selected = value;
        notifyItemRangeChanged(position, 1, null);

        // The count goes up when value is true and down when it is false.
        if (value)
            selectedCount++;
        else
            selectedCount--;
        fragment.listener.onSelectionChanged(selectedCount);
    }

    public void submitList(List<StatusFile> statusFiles) {
        // The count restarts at 0 for every new list, including the lists submitted by removeItem
        // and removeItems.
        this.selectedCount = 0;
        this.differ.submitList(statusFiles);
        StatusListFragment fragment = this.fragment;
        // statusFiles must not be null, since its size is read. The empty-state view follows the
        // submitted list, not the differ's list, which may not be updated yet.
        int size = statusFiles.size();
        if (fragment.getView() != null) {
            fragment.getView().findViewById(R.id.empty_status_layout).setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Class constructor
     */

    public StatusAdapter(StatusListFragment fragment) {
        this.fragment = fragment;
        this.selectedCount = 0;
        StatusComparator diffCallBack = new StatusComparator();
        // The differ dispatches list changes to this adapter through its notify methods.
        this.differ = new AsyncListDiffer<>(this, diffCallBack);
        // With stable ids, RecyclerView can match views to items across list changes using
        // getItemId.
        setHasStableIds(true);
    }

    /**
     * Inflates a status item and creates its ViewHolder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.status_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // The holder is also stored as the view's tag, so code that has only the view can get the
        // holder back.
        view.setTag(holder);
        return holder;
    }

    /**
     * Two items are the same when their path hashes are equal. Whether a matching item is rebound
     * depends on StatusFile.equals.
     */
    private class StatusComparator extends DiffUtil.ItemCallback<StatusFile> {

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(StatusFile oldUser, StatusFile newUser) {
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(StatusFile oldUser, StatusFile newUser) {
            return oldUser.path.hashCode() == newUser.path.hashCode();
        }
    }

    /**
     * ViewHolder class
     */

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView playIcon;
        public final ImageView checkmark;
        public final ImageView checkmarkSelected;
        public final CardView card;
        /**
         * Lets code that is given the holder, such as the click listeners below, reach the
         * enclosing adapter.
         */
        public final StatusAdapter adapter = StatusAdapter.this;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.media_img_bck);
            playIcon = view.findViewById(R.id.video_play_button);
            checkmark = view.findViewById(R.id.checkmark);
            checkmarkSelected = view.findViewById(R.id.checkmark_selected);
            card = view.findViewById(R.id.card_view);
            // The listeners are set once, when the holder is created rather than on each bind, and
            // they receive the holder itself.
            view.setOnLongClickListener(new ItemLongClickListener(this));
            view.setOnClickListener(new ItemClickListener(this));
        }
    }
}
