/*
 * Builds a share dialog entirely in code. A weighted FrameLayout on top holds the caller's
 * optional content view, centered, and a white panel below holds a RecyclerView grid of share
 * options and a cancel text. Callers fill the grid with setShareTypeData, may change the column
 * count with setSpanCount, and receive taps through OnItemClickListener. showFullScreen shows the
 * dialog, then stretches its window over the screen on a transparent background. The inner Adapter
 * reads the dialog's shareTypeInfos list and listener field directly, so the grid always draws
 * from that list.
 */
package com.miretix.wx;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 分享弹窗：上方是调用方的内容视图（可为空），底部是分享方式面板和取消按钮
 */
public class ShareDialog extends Dialog {
    /**
     * May be null; getContentView then returns null, and the top area stays an empty FrameLayout.
     */
    private final View contentView;
    private final RecyclerView rvShareType;
    private final GridLayoutManager layoutManager;
    /**
     * The dialog's own list. setShareTypeData copies the caller's items into it, so later changes
     * to the caller's list reach the grid only when it is set again.
     */
    private final ArrayList<ShareTypeInfo> shareTypeInfos = new ArrayList<>();
    /**
     * While null, item taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * iv is the tapped item's icon view; position is the adapter position at the moment of the
         * tap.
         */
        void onItemClick(ImageView iv, int position, ShareTypeInfo shareTypeInfo);
    }

    public ShareDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout flyContent = new FrameLayout(context);
        // MATCH_PARENT width, zero height with weight 1, so this area takes whatever height the
        // bottom panel leaves over.
        root.addView(flyContent, new LinearLayout.LayoutParams(-1, 0, 1));
        if (contentView != null) {
            // WRAP_CONTENT both ways, centered inside the weighted area.
            flyContent.addView(contentView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        rvShareType = new RecyclerView(context);
        // Four columns until setSpanCount changes it.
        layoutManager = new GridLayoutManager(context, 4);
        rvShareType.setLayoutManager(layoutManager);
        // The adapter is set while the list is still empty, so the grid shows nothing until
        // setShareTypeData is called.
        rvShareType.setAdapter(new Adapter());
        panel.addView(rvShareType, new LinearLayout.LayoutParams(-1, -2));
        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.DKGRAY);
        tvCancel.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        tvCancel.setPadding(0, 30, 0, 30);
        // cancel() rather than dismiss(), so an OnCancelListener set on the dialog also fires.
        tvCancel.setOnClickListener(v -> cancel());
        panel.addView(tvCancel, new LinearLayout.LayoutParams(-1, -2));
        // Added after the weighted area, so the panel sits at the bottom at its wrapped height.
        root.addView(panel, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Replaces the whole list and redraws every item. A null argument throws at addAll, after the
     * old items are already cleared.
     */
    public void setShareTypeData(ArrayList<ShareTypeInfo> shareTypeInfos) {
        this.shareTypeInfos.clear();
        this.shareTypeInfos.addAll(shareTypeInfos);
        rvShareType.getAdapter().notifyDataSetChanged();
    }

    public void setSpanCount(int spanCount) {
        // GridLayoutManager rejects a span count below 1, so 0 or a negative value becomes a
        // single column; for example, setSpanCount(0) gives 1.
        layoutManager.setSpanCount(Math.max(1, spanCount));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 全屏透明背景显示
     */
    public void showFullScreen() {
        // The window's background and size are set after show().
        show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // MATCH_PARENT both ways makes the root fill the screen, so the weighted content area
            // grows over all the height above the panel.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * A non-static inner class, so it reads the enclosing dialog's shareTypeInfos and
     * onItemClickListener.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivIcon;
            final TextView tvName;

            /**
             * The holder keeps both child views, so binding never has to search the item view.
             */
            Holder(LinearLayout itemView, ImageView ivIcon, TextView tvName) {
                super(itemView);
                this.ivIcon = ivIcon;
                this.tvName = tvName;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Padding and the 120x120 icon size below are pixels, so they do not scale with screen
            // density.
            item.setPadding(0, 30, 0, 10);
            ImageView ivIcon = new ImageView(context);
            item.addView(ivIcon, new LinearLayout.LayoutParams(120, 120));
            TextView tvName = new TextView(context);
            tvName.setTextColor(Color.DKGRAY);
            item.addView(tvName);
            return new Holder(item, ivIcon, tvName);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ShareTypeInfo info = shareTypeInfos.get(position);
            // TextUtils.isEmpty covers both null and "", so either uses the local iconRes; any
            // other value is loaded by Glide.
            if (TextUtils.isEmpty(info.getImgUrl())) {
                holder.ivIcon.setImageResource(info.getIconRes());
            } else {
                Glide.with(getContext()).load(info.getImgUrl()).into(holder.ivIcon);
            }
            holder.tvName.setText(info.getName());
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives it.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // info is the item captured at bind time, while getAdapterPosition is read at
                    // tap time and can be RecyclerView.NO_POSITION (-1) while the item is being
                    // removed.
                    onItemClickListener.onItemClick(holder.ivIcon, holder.getAdapterPosition(), info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shareTypeInfos.size();
        }
    }
}
