/*
 * Shows one sales ranking as a list with pull-to-refresh and load-more. onCreateView wires the
 * adapter to the goods list and loads the first page; every refresh or load-more calls
 * getSalesList, which takes the ranking type from the pid argument and the page cursor from minId.
 * On success the code clears goods for the first page, appends the parsed entries, stores the
 * returned cursor and redraws the list; onFinish then stops both spinners, whatever the result
 * was.
 */
package com.zalmetor.app.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopRecyclerAdapterHd;
import com.zalmetor.app.base.BaseFragment;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的一页：好单库销量榜，pid 1 实时销量、2 今日爆单、3 昨日爆单，按 min_id 分页。
 */
public class PHBFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, so goods is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private final List<HaoDanBean> goods = new ArrayList<>();
    private ShopRecyclerAdapterHd adapter;
    /**
     * Paging cursor: "1" marks the first page, and any other value is the min_id returned by the
     * previous response.
     */
    private String minId = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phb, container, false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopRecyclerAdapterHd(getContext(), R.layout.item_shop_goods, goods);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the cursor so the next successful response clears the list; the old items
                // stay visible until then.
                minId = "1";
                getSalesList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getSalesList();
            }
        });
        getSalesList();
        return view;
    }

    private void getSalesList() {
        // Falls back to type "1" when there are no arguments or no pid key.
        String saleType = getArguments() == null ? "1" : getArguments().getString("pid", "1");
        HttpUtils.get("http://v2.api.haodanku.com/sales_list/apikey/YOUR_API_KEY/sale_type/" + saleType + "/min_id/" + minId, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // getContext is null once the fragment is detached, so the error toast is skipped
                // then.
                if (getContext() != null) Toast.makeText(getContext(), responseString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Success is the string code "1"; a missing code key throws JSONException,
                    // which is caught below and leaves the list unchanged.
                    if ("1".equals(jsonObject.getString("code"))) {
                        // The first page replaces the list; later pages append from the returned min_id.
                        if ("1".equals(minId)) goods.clear();
                        // Example: the first page, sent with cursor "1", returns min_id "23", so
                        // the next load-more requests min_id/23 and appends its items. A failed
                        // request leaves the cursor as it was, so a retry asks for the same page.
                        minId = jsonObject.getString("min_id");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            goods.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), HaoDanBean.class));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both are called because the same request serves refresh and load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
