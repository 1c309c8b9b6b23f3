/*
 * Shows the menu entries passed in as a five-column grid, with the entries marked as top moved to
 * the front. getContentView builds the frame and RecyclerView, and onCreateUI then fills them from
 * the data argument list.
 */
package com.zalmetor.app.miretix.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmetor.app.miretix.bean.HomeKingKongAreaBean;
import com.zalmetor.app.miretix.ui.adapter.HomeKingKongAreaAdapter;
import com.miretix.util.BaseUtil;
import com.miretix.widget.BaseFragment;

import java.util.ArrayList;

/**
 * 顶部主显栏目
 */
public class TitleNewFrag extends BaseFragment {

    private FrameLayout flyContent;
    private RecyclerView recyclerView;
    private ArrayList<HomeKingKongAreaBean.MenuListBean> dataList;
    private HomeKingKongAreaAdapter adapter;

    @Override
    protected void onShowChanged(boolean hidden) {

    }

    @Override
    protected int getContentId() {
        return 0;
    }

    @Override
    protected View getContentView() {
        flyContent = new FrameLayout(activity);
        recyclerView = new RecyclerView(activity);
        flyContent.addView(recyclerView);
        return flyContent;
    }

    /**
     * Without arguments no layout manager or adapter is set, so the grid stays empty.
     */
    @Override
    protected void onCreateUI(View rootView, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            dataList = getArguments().getParcelableArrayList("data");
            // The reordering keeps the order within each group. For example, [A, B top, C, D top]
            // becomes [B, D, A, C].
            ArrayList<HomeKingKongAreaBean.MenuListBean> mainList=new ArrayList<>();
            for (HomeKingKongAreaBean.MenuListBean item: dataList) {
                if (BaseUtil.equalsIgnoreCase(item.getIsTop(),"y")) {
                    mainList.add(item);
                }
            }
            dataList.removeAll(mainList);
            dataList.addAll(0,mainList);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
            adapter = new HomeKingKongAreaAdapter(getContext());
            recyclerView.setAdapter(adapter);
            // The adapter gets the reordered list through this refresh call after it is attached
            // to the grid.
            adapter.notifyDatasChang(dataList);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
