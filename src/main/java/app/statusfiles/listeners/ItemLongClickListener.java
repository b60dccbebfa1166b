/*
 * A long press on a cell of either adapter flips that item's selected flag, which is how selection
 * mode begins; once selectedCount is above zero, ItemClickListener makes plain taps toggle too.
 */
package app.statusfiles.listeners;

import android.view.View;

import com.jalvelix.statusdownloader.lite.StatusAdapter;
import com.jalvelix.statusdownloader.lite.StatusAdapter2;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;

    public ItemLongClickListener(StatusAdapter.ViewHolder holder) {
        this.target = holder;
        this.kind = 0;
    }

    public ItemLongClickListener(StatusAdapter2.StatusViewHolder holder) {
        this.target = holder;
        this.kind = 1;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                StatusAdapter.ViewHolder holder = (StatusAdapter.ViewHolder) target;
                holder.adapter.setItemSelected(!holder.adapter.getItem(holder.getAdapterPosition()).selected, holder.getAdapterPosition());
                // Returning true consumes the long press, so the view's normal click does not also
                // fire and open the detail screen.
                return true;
            }
            default: {
                StatusAdapter2.StatusViewHolder holder = (StatusAdapter2.StatusViewHolder) target;
                holder.adapter.setItemSelected(!holder.adapter.getItem(holder.getAdapterPosition()).selected, holder.getAdapterPosition());
                return true;
            }
        }
    }
}
