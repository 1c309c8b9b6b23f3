/*
 * Shows one home-page tab as a five-column grid of service icons that are fetched on the
 * fragment's lazy load. onCreateView reads the tab's data from the arguments and builds a frame
 * holding the grid, whose adapter reads straight from itemList. getData makes two requests in
 * turn, the second only after the first succeeds. Each result is posted to a main-thread handler
 * that keeps this tab's items and refreshes the grid. Tapping an item hands it to the project's
 * intent helper.
 */
package com.zalmetor.app.miretix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.HomeTopTypeData;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleFrag extends BaseLazyFragment {

    private List<SetBean.Item> itemList;
    private HomeTopTypeData homeTopTypeData;
    private int widthPixel;
    private RecyclerView recyclerView;
    private MyAdap adapter;
    // Keeps only the items of this tab that are marked for the home page
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Code 1 is the only message the fetch callbacks send. Matches are appended after the
            // items already in the list, so the second response adds to the first rather than
            // replacing it.
            if (1 == message.what) {
                final List<SetBean.Item> items = (List<SetBean.Item>) message.obj;
                for (SetBean.Item item : items) {
                    if (BaseUtil.equalsIgnoreCase(homeTopTypeData.getId(), item.tabs_id) && BaseUtil.equalsIgnoreCase(item.is_index_show, "y")) {
                        itemList.add(item);
                    }
                }
                // The grid is full width with wrapped height. With five columns, more than ten
                // items means three or more rows: 12 items centre the grid in the frame, while 10
                // keep it at the top.
                FrameLayout.LayoutParams l=new FrameLayout.LayoutParams(-1,-2);
                l.gravity=itemList.size()>10?Gravity.CENTER:Gravity.TOP;
                recyclerView.setLayoutParams(l);
                adapter.notifyDatasChang();
            }
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The arguments must carry a JSON string under data, and the parsed tab id is what the
        // handler filters items by.
        homeTopTypeData = GsonUtil.parseJson(getArguments().getString("data"), HomeTopTypeData.class);
        widthPixel = ScreenUtil.getWidthPixel(getContext());
        itemList = new ArrayList<>();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        adapter = new MyAdap();
        recyclerView.setAdapter(adapter);
        frameLayout.addView(recyclerView);
        return frameLayout;
    }

    /**
     * The adapter reads the fragment's own itemList, so items the handler adds show up once it
     * calls notifyDatasChang.
     */
    class MyAdap extends RVBaseAdap<Holder, SetBean.Item> {

        @Override
        protected Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(getContext(), R.layout.service_home_grid_item, null));
        }

        @Override
        protected List<SetBean.Item> getDataList() {
            return itemList;
        }

        @Override
        protected void onBindHolder(Holder holder, int position, SetBean.Item itemList) {
            holder.tvTitle.setText(itemList.name);
            // Top items draw their icon at full scale and the others at 0.8. The icon path is
            // trimmed before it is joined into a full image URL.
            boolean isMain=BaseUtil.equalsIgnoreCase(itemList.is_top, "y");
            Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(itemList.icon.trim())).into(holder.ivIcon);
            HolderUtil.setHolderZoom(holder.ivIcon,isMain ?1.0f:0.8f);
        }

        @Override
        protected void onItemClick(Holder holder, View view, int position, SetBean.Item itemList) {
            ProjectUtil.operateIntent(getContext(), itemList);
        }
    }

    /**
     * Errors from either request are ignored, so a failed first request leaves the grid empty and
     * the second request is never made.
     */
    private void getData() {
        ApiRequest.getInstance().getHomeTopType(true, new ApiRequest.ApiListener<List<SetBean.Item>>() {
            @Override
            public void onSuccess(List<SetBean.Item> data) {
                // The result goes through the main-looper handler, so the list and view changes
                // happen on the main thread whatever thread calls back.
                Message message = new Message();
                message.what = 1;
                message.obj = data;
                mHandler.sendMessage(message);
                ApiRequest.getInstance().getHomeTopType(false, new ApiRequest.ApiListener<List<SetBean.Item>>() {
                    @Override
                    public void onSuccess(List<SetBean.Item> data) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                    }
                });
            }

            @Override
            public void onError(String errCode, String msg) {
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivIcon;

        public Holder(@NonNull View v) {
            super(v);
            tvTitle = v.findViewById(R.id.service_name);
            ivIcon = v.findViewById(R.id.service_icon);
            // Five dp above and below each cell, converted to pixels for this screen.
            v.setPadding(0, ScreenUtil.dip2px(v.getContext(), 5.0f), 0, ScreenUtil.dip2px(v.getContext(), 5.0f));
        }
    }

    /**
     * Starts the two-step fetch; the grid stays empty until the first response arrives.
     */
    @Override
    protected void lazyload() {
        getData();
    }
}
