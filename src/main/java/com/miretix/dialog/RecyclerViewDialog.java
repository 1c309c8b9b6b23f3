/*
 * Dialog whose only content is one RecyclerView, created in the constructor and passed to
 * BaseDialog. An inner adapter reads the subclass's list on every bind and count, binds rows
 * through onBindHolder and reports clicks through onItemClick. The layout manager, spacing,
 * background, dimming and cancel rules are all set through setters. show() rebinds the whole list
 * before the dialog opens.
 */
package com.miretix.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Dialog holding one RecyclerView whose items the subclass creates, binds and handles.
 * show(anchor) opens it right under the anchor view.
 */
public abstract class RecyclerViewDialog<VH extends RecyclerView.ViewHolder, T> extends BaseDialog {
    private final RecyclerView recyclerView;
    private boolean isItemClickCancel;

    public RecyclerViewDialog(Context context) {
        // Delegating to the private constructor lets one RecyclerView be handed to super and also
        // kept in the field, which can't happen before the super call.
        this(context, new RecyclerView(context));
    }

    private RecyclerViewDialog(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.recyclerView = recyclerView;
        // No layout manager is set here. RecyclerView lays out nothing without one, so
        // setGridLayoutManager or another manager is needed before any item appears.
        recyclerView.setAdapter(new Adapter());
    }

    public abstract VH onCreateHolder(ViewGroup viewGroup, int viewType);

    public abstract List<T> getDataList();

    public abstract void onBindHolder(VH holder, int position, T data);

    public abstract void onItemClick(VH holder, View view, int position, T data);

    public void setGridLayoutManager(int spanCount, int orientation) {
        // Replaces any earlier layout manager. The last argument is false, so the order is not
        // reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, orientation, false));
    }

    public void setDimAmount(float amount) {
        // window comes from BaseDialog. The call does nothing while window is null.
        if (window != null)
            window.setDimAmount(amount);
    }

    /**
     * @param isBackCancel      the back key closes it
     * @param isOutside         a touch outside closes it
     * @param isItemClickCancel an item click closes it
     */
    public void setCancel(boolean isBackCancel, boolean isOutside, boolean isItemClickCancel) {
        setClickCancel(isBackCancel, isOutside);
        // The flag is read when a click happens, so a change also applies to rows that are already
        // bound.
        this.isItemClickCancel = isItemClickCancel;
    }

    public void setBackground(@ColorRes int colorRes) {
        recyclerView.setBackgroundResource(colorRes);
    }

    /** Space in px between the items of a spanCount grid, and around it when includeEdge. */
    public void setSpace(int spanCount, int space, boolean includeEdge) {
        // Each call adds one more decoration, and repeated calls add their offsets together.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Assumes a vertical grid where the column is the position modulo spanCount.
                int column = position % spanCount;
                if (includeEdge) {
                    // Splits the space so the edges and every gap come out equal. With spanCount 3
                    // and space 30, the columns get left/right of 30/10, 20/20 and 10/30, so each
                    // gap is 10 + 20 = 30 and each edge is 30. Integer division can leave a pixel
                    // uneven when space isn't a multiple of spanCount.
                    outRect.left = space - column * space / spanCount;
                    outRect.right = (column + 1) * space / spanCount;
                    // With edges, only the first row gets a top offset, while every row gets a
                    // bottom one.
                    if (position < spanCount)
                        outRect.top = space;
                    outRect.bottom = space;
                } else {
                    // Without edges, the same sums leave 0 at the outer sides. For 3 columns and
                    // space 30 that gives 0/20, 10/10 and 20/0, and only rows after the first get
                    // a top gap.
                    outRect.left = column * space / spanCount;
                    outRect.right = space - (column + 1) * space / spanCount;
                    if (position >= spanCount)
                        outRect.top = space;
                }
            }
        });
    }

    /** The list may have changed since the last showing, so it is bound again. */
    @Override
    public void show() {
        // getAdapter() is never null here, because the constructor set it.
        recyclerView.getAdapter().notifyDataSetChanged();
        super.show();
    }

    private class Adapter extends RecyclerView.Adapter<VH> {
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return onCreateHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // The data is captured at bind time. A click passes this item together with the
            // holder's current adapter position.
            T data = getDataList().get(position);
            onBindHolder(holder, position, data);
            holder.itemView.setOnClickListener(v -> {
                onItemClick(holder, v, holder.getAdapterPosition(), data);
                // cancel runs after onItemClick, so the handler still sees the open dialog.
                if (isItemClickCancel)
                    cancel();
            });
        }

        @Override
        public int getItemCount() {
            List<T> list = getDataList();
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }
    }
}
