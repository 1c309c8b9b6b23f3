/*
 * Lists timed flash-sale goods from a remote feed: a row of five slot labels picks the slot, and
 * each pick, refresh or first load replaces the list with that slot's first page. The current hour
 * sets the starting slot, and the slot index plus 6 is sent as hour_type. slot is the shared state
 * read by both the label colours and the request URL.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopRecyclerAdapterHd;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.https.HttpUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 整点抢购：好单库快抢商品，场次 00:00、10:00、12:00、15:00、20:00 对应 hour_type 6 到 10，默认当前场次。
 */
public class PointRobbingActivity extends BaseActivity {
    /**
     * TIMES and SLOT_END_HOURS are parallel: slot i starts at TIMES[i] and ends before hour
     * SLOT_END_HOURS[i], the last one at midnight.
     */
    private static final List<String> TIMES = Arrays.asList("00:00", "10:00", "12:00", "15:00", "20:00");
    private static final int[] SLOT_END_HOURS = {10, 12, 15, 20, 24};

    TextView tvLeft;
    TextView tvTitle;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyTimes;

    private final List<HaoDanBean> goods = new ArrayList<>();
    private ShopRecyclerAdapterHd goodsAdapter;
    private CommonAdapter<String> timesAdapter;
    /**
     * Index into TIMES; it starts at 0, is set from the clock in initData, then changes on label
     * taps.
     */
    private int slot;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_point_robbing);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new ShopRecyclerAdapterHd(this, R.layout.item_shop_goods, goods);
        recyclerView.setAdapter(goodsAdapter);
        // One grid column per slot keeps all five labels in a single row.
        recyTimes.setLayoutManager(new GridLayoutManager(this, TIMES.size()));
        timesAdapter = new CommonAdapter<String>(this, R.layout.item_text2, TIMES) {
            @Override
            protected void convert(ViewHolder holder, String time, int position) {
                // The current slot's label is red and the others grey; notifyDataSetChanged after
                // a tap repaints them all.
                holder.setText(R.id.txt_cat, time);
                ((TextView) holder.getView(R.id.txt_cat)).setTextColor(getResources().getColor(position == slot ? R.color.red1 : R.color.col_333));
            }
        };
        recyTimes.setAdapter(timesAdapter);
    }

    @Override
    protected void initData() {
        tvTitle.setText("整点抢购");
        // Advances slot while the hour has reached that slot's end. Example: hour 13 passes 10 and
        // 12, stops at 15, so slot 2 (12:00) and hour_type 8; hour 5 stays at slot 0. The hour is
        // at most 23, so the end of 24 stops the loop.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        while (hour >= SLOT_END_HOURS[slot]) slot++;
        getFastBuy();
    }

    @Override
    protected void initListener() {
        timesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Switches slot and refetches; the old list stays on screen until the new one
                // arrives.
                slot = position;
                timesAdapter.notifyDataSetChanged();
                getFastBuy();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Only the first page (min_id 1) is ever asked for, so load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFastBuy();
            }
        });
    }

    public void onViewClicked() {
        finish();
    }

    private void getFastBuy() {
        // hour_type is slot + 6, giving 6 to 10 across the five slots; min_id is always 1.
        HttpUtils.get("http://v2.api.haodanku.com/fastbuy/apikey/YOUR_API_KEY/hour_type/" + (slot + 6) + "/min_id/1", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The list is replaced only on code 1: cleared, refilled item by item, then
                    // redrawn. Any other code keeps the old list and shows msg.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        goods.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            goods.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), HaoDanBean.class));
                        }
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends a pull-to-refresh on success and failure alike.
                refreshLayout.finishRefresh();
            }
        });
    }
}
