/*
 * Base adapter that leaves the data list, holder creation and binding to subclasses and adds a
 * click listener to every row. getItemCount treats a null list as empty. Clicks look up the row's
 * position and data again when they happen.
 */
package com.miretix.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose subclasses supply the data list, holder creation and binding; a row
 * click is handed to onItemClick with its holder, position and data.
 */
public abstract class RVBaseAdap<VH extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<VH> {

    protected abstract List<D> getDataList();

    protected abstract VH onCreateHolder(ViewGroup viewGroup, int viewType);

    protected abstract void onBindHolder(VH holder, int position, D data);

    protected void onItemClick(VH holder, View view, int position, D data) {
    }

    /** 数据变化后刷新 */
    public void notifyDatasChang() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // getItemCount is 0 for a null list, so this lookup only runs when the list holds at least
        // position + 1 items.
        final D data = getDataList().get(position);
        // Each bind sets a new listener that replaces the previous one on the recycled itemView.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not taken from the bind, because the row may
            // have moved since. NO_POSITION (a removed row, or a change not yet laid out) drops
            // the click.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) onItemClick(holder, v, pos, getDataList().get(pos));
        });
        onBindHolder(holder, position, data);
    }

    @Override
    public int getItemCount() {
        List<D> list = getDataList();
        return list == null ? 0 : list.size();
    }
}
