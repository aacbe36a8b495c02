/*
 * Adapts a list of DrawerItem objects to a RecyclerView: each item creates and binds its own view,
 * and the adapter only tracks which item is selected. A tap runs setSelected, which checks the
 * tapped item, clears every other, rebinds all rows so their colours follow, then reports the
 * position to the listener if one is set.
 */
package com.mibetec.hp_sbys.nv_menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The drawer menu list. A tap checks that row alone and tells the listener its position.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final List<DrawerItem> items;
    private OnItemSelectedListener listener;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    // Each row makes its own view, so the view type is the row's position.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because viewType equals position, row 3's view is always made by
        // items.get(3).createView.
        return new ViewHolder(items.get(viewType).createView(parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        items.get(position).bindView(holder.itemView);
        // Replaced on every bind, so the click always acts on the holder's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    setSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setSelected(int position) {
        for (int i = 0; i < items.size(); i++) {
            // After a tap exactly one item is checked; tapping 2 of 5 rows leaves only index 2
            // checked.
            items.get(i).setChecked(i == position);
        }
        // A full rebind is needed because the previously checked row, wherever it is, must redraw
        // unchecked.
        notifyDataSetChanged();
        // With no listener set, the selection still changes; only the callback is skipped.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
