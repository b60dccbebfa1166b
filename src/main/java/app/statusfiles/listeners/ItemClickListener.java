/*
 * Handles a tap on a status cell for either of two adapters, chosen by the constructor. While any
 * item is selected, a tap toggles the tapped item's selection instead of opening it. Otherwise it
 * opens StatusDetailActivity with the adapter's whole current list and the tapped position, so the
 * detail pager can page through the same items. ItemLongClickListener is what starts a selection.
 */
package app.statusfiles.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvelix.statusdownloader.lite.StatusAdapter;
import com.jalvelix.statusdownloader.lite.StatusAdapter2;
import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(StatusAdapter.ViewHolder holder) {
        this.target = holder;
        this.kind = 0;
    }

    public ItemClickListener(StatusAdapter2.StatusViewHolder holder) {
        this.target = holder;
        this.kind = 1;
    }

    @Override
    public final void onClick(View view) {
        Intent detailIntent;
        switch (kind) {
            case 0: {
                StatusAdapter.ViewHolder holder = (StatusAdapter.ViewHolder) target;
                // selectedCount above zero means selection mode; the tapped item's selected flag
                // is flipped, so tapping a selected item deselects it.
                if (holder.adapter.selectedCount > 0) {
                    holder.adapter.setItemSelected(!holder.adapter.getItem(holder.getAdapterPosition()).selected, holder.getAdapterPosition());
                } else {
                    detailIntent = new Intent(view.getContext(), StatusDetailActivity.class);
                    // The full list plus pos lets StatusDetailActivity open at the tapped item;
                    // tapping the third cell sends pos 2.
                    detailIntent.putParcelableArrayListExtra("data", new ArrayList<>(holder.adapter.differ.getCurrentList()));
                    detailIntent.putExtra("pos", holder.getAdapterPosition());
                    view.getContext().startActivity(detailIntent);
                }
                break;
            }
            default: {
                StatusAdapter2.StatusViewHolder holder = (StatusAdapter2.StatusViewHolder) target;
                if (holder.adapter.selectedCount > 0) {
                    holder.adapter.setItemSelected(!holder.adapter.getItem(holder.getAdapterPosition()).selected, holder.getAdapterPosition());
                } else {
                    detailIntent = new Intent(view.getContext(), StatusDetailActivity.class);
                    detailIntent.putParcelableArrayListExtra("data", new ArrayList<>(holder.adapter.differ.getCurrentList()));
                    detailIntent.putExtra("pos", holder.getAdapterPosition());
                    // Same flow as kind 0, except the activity is started through the holder's
                    // fragment instead of the view's context.
                    holder.fragment.startActivity(detailIntent, null);
                }
                break;
            }
        }
    }
}
