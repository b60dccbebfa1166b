/*
 * Backs a RecyclerView grid of status files held in an AsyncListDiffer, binding each item's image
 * through Glide and toggling overlays from its flags. Items are mutable StatusFile objects. The
 * selection methods flip their selected or checked fields in place, then notify the changed rows.
 * selectedCount is reported to the fragment's listener after each selection change. Row identity
 * and stable ids both come from the hash code of the file path.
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

public class StatusAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final StatusFragment fragment;

	/**
	 * Set to the item count or zero by selectAll and moved by one in setItemSelected; it is never
	 * recomputed from the list.
	 */
	public int selectedCount;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
								 int position) {
		// The item is looked up by the holder's adapter position rather than the position
		// argument.
		StatusFile file = getItem(viewHolder.getAdapterPosition());
		((StatusViewHolder) viewHolder).fragment = fragment;
		RequestBuilder<Drawable> request =
				Glide
						.with(fragment)
						.load(file.path);
		request.thumbnail(0.25f);
		// The original source data is cached on disk, and the image is center-cropped into the
		// view.
		request = request.diskCacheStrategy(DiskCacheStrategy.DATA).apply(RequestOptions.centerCropTransform());
		int crossFadeDelay = fragment.getResources().getInteger(R.integer.cross_fade_delay);
		DrawableTransitionOptions transition = new DrawableTransitionOptions();
		// The new image fades in over cross_fade_delay milliseconds, while
		// setCrossFadeEnabled(false) keeps the previous drawable from fading out.
		transition.crossFade(new DrawableCrossFadeFactory.Builder(crossFadeDelay).setCrossFadeEnabled(false).build());
		request.transition(transition);
		int mini = fragment.getResources().getInteger(R.integer.glide_override_mini);
		// Decodes at a square size taken from glide_override_mini, used for both width and height.
		request.override(mini, mini)
				.into(((StatusViewHolder) viewHolder).mediaImage);

		// Only type 2 shows the play button; INVISIBLE keeps its layout space.
		if (file.type == 2) {
			((StatusViewHolder) viewHolder).playButton
					.setVisibility(View.VISIBLE);
		} else {
			((StatusViewHolder) viewHolder).playButton
					.setVisibility(View.INVISIBLE);
		}
		if (fragment.getActivity() != null) {
			if (file.selected &&
					fragment.getContext() != null) {
				// A selected item shows the selected checkmark and is tinted with selected_color.
				// The else branch clears both only when a color filter is present, which resets a
				// recycled holder.
				MainActivity activity = (MainActivity) fragment.getActivity();
				((StatusViewHolder) viewHolder).checkmarkSelected
						.setVisibility(View.VISIBLE);
				((StatusViewHolder) viewHolder).mediaImage
						.setColorFilter(activity.getResources().getColor(R.color.selected_color),
								PorterDuff.Mode.SRC_ATOP);
			} else if (((StatusViewHolder) viewHolder).mediaImage
					.getColorFilter() != null) {
				((StatusViewHolder) viewHolder).checkmarkSelected
						.setVisibility(View.INVISIBLE);
				((StatusViewHolder) viewHolder).mediaImage
						.clearColorFilter();
			}
			if (file.checked) {
				// The checkmark fades in only while a selection is active; otherwise it appears
				// without animation.
				if (selectedCount > 0) {
					((MainActivity) fragment.getActivity())
							.fadeView(((StatusViewHolder)
									viewHolder).checkmark,
									0.f, 1.f);
				}
				((StatusViewHolder) viewHolder).checkmark
						.setVisibility(View.VISIBLE);
			} else {
				((StatusViewHolder) viewHolder).checkmark
						.setVisibility(View.INVISIBLE);
			}
			((MainActivity) fragment.getActivity())
					.fadeView(((StatusViewHolder) viewHolder).cardView,
							0.f,
							1.f);
		}

	}

	/**
	 * Marks every item in place and notifies each row, then sets the count to the item count or
	 * zero. For example, selectAll(true) on 6 items gives selectedCount 6 and a single listener
	 * call with 6.
	 */
	public void selectAll(boolean selected) {
		for (int i = 0; i < getItemCount(); i++) {
			getItem(i).selected = selected;
			notifyItemChanged(i);
		}
		if (selected) {
			selectedCount = getItemCount();
		} else {
			selectedCount = 0;
		}
		fragment.listener.onSelectionChanged(selectedCount);
	}

	public final AsyncListDiffer<StatusFile> differ;

	public StatusAdapter2(StatusFragment fragment) {
		this.fragment = fragment;

		selectedCount = 0;
		// Rows match when their path hash codes are equal and count as unchanged when
		// StatusFile.equals holds; together these decide whether the differ emits moves, changes
		// or inserts.
		DiffUtil.ItemCallback<StatusFile> DIFF_CALLBACK =
				new DiffUtil.ItemCallback<StatusFile>() {
					@SuppressLint("DiffUtilEquals")
					@Override
					public boolean areContentsTheSame(StatusFile oldItem,
                                                     StatusFile newItem) {
						return oldItem.equals(newItem);
					}

					@Override
					public boolean areItemsTheSame(StatusFile oldItem,
                                                       StatusFile newItem) {
						return oldItem.path.hashCode() == newItem.path.hashCode();
					}
				};

		differ =
				new AsyncListDiffer<>(this, DIFF_CALLBACK);

		setHasStableIds(true);

	}

	@Override
	public long getItemId(int i) {
		return differ.getCurrentList().get(i).path.hashCode();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.status_item, viewGroup, false);
		StatusViewHolder holder = new StatusViewHolder(view);
		view.setTag(holder);
		return holder;
	}

	@Override
	public int getItemCount() {
		return differ.getCurrentList().size();
	}

	public StatusFile getItem(int position) {
		return differ.getCurrentList().get(position);
	}

	public List<StatusFile> getSelectedItems() {
		List<StatusFile> selected = new ArrayList<>();
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i).selected) {
				selected.add(getItem(i));
			}
		}
		return selected;
	}

	public void setItemSelected(boolean selected, int
			position) {

		// Mutates the item inside the differ's current list, rebinds only that row, then moves the
		// count by one and reports it. For example, selecting with selectedCount 2 reports 3.
		differ.getCurrentList().get(position).selected = selected;
		notifyItemRangeChanged(position, 1, null);
		if (selected) {
			selectedCount += 1;
		} else {
			selectedCount -= 1;
		}
		fragment.listener.onSelectionChanged(selectedCount);
	}

	/**
	 * Matches by name, not path, and sets the checked flag on the first match only; when no item
	 * has that name, nothing changes.
	 */
	public void setSelectedByKey(String key, boolean selected) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i).name.equals(key)) {
				getItem(i).checked = selected;
				notifyItemChanged(i);
				break;
			}
		}
	}


	public class StatusViewHolder extends RecyclerView.ViewHolder {

		public final ImageView mediaImage;
		public final ImageView playButton;
		public final ImageView checkmark;
		public final ImageView checkmarkSelected;
		public final CardView cardView;
		public StatusFragment fragment;
		public final StatusAdapter2 adapter = StatusAdapter2.this;

		public StatusViewHolder(View itemView) {
			super(itemView);

			mediaImage = itemView.findViewById(R.id.media_img_bck);
			playButton = itemView.findViewById(R.id.video_play_button);
			checkmark = itemView.findViewById(R.id.checkmark);
			checkmarkSelected = itemView.findViewById(R.id.checkmark_selected);
			cardView = itemView.findViewById(R.id.card_view);

			// Both listeners receive the holder itself, which gives them its views, its adapter
			// and the fragment set during binding.
			itemView.setOnLongClickListener(new ItemLongClickListener(this));

			itemView.setOnClickListener(new ItemClickListener(this));
		}
	}

}
