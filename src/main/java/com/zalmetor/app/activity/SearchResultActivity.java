/*
 * Searches goods by the keyword in the title box and lists them page by page. The sort tabs set
 * sort (0 to 3) and the platform radio group sets type (1 to 4). Each of these changes, the search
 * button and pull-to-refresh call refresh, which resets page to 1; load-more calls search with the
 * current page. A successful first page replaces goods, later pages append, and page advances only
 * after a list arrives.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopRecyclerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.MyRecyclerView;
import com.zalmetor.app.widget.AutoClearEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import miretix.util.NoviceGuideUtil;

/**
 * 商品搜索结果(keyword)：按综合、销量、价格、奖励排序，平台淘宝/京东/拼多多/唯品会(type 1-4)，分页加载。
 */
public class SearchResultActivity extends BaseActivity {
    LinearLayout bg_head;
    LinearLayout llyFilter;
    AutoClearEditText tvTitle;
    TextView tv_left;
    TextView tv_search;
    TextView tv_zero;
    TextView tv_one;
    TextView tv_two;
    TextView tv_three;
    RadioGroup rg_type;
    TextView tv_tb;
    TextView tv_jd;
    TextView tv_pdd;
    TextView tv_vip;
    MyRecyclerView recyclerView;
    ImageView rightIcon;
    SmartRefreshLayout refreshLayout;
    View diy_empty;
    View loading_img;

    /**
     * The adapter holds this same list instance; the list is changed in place and announced with
     * notifyDataSetChanged.
     */
    private final List<TaobaoGuestBean.TaobaoGuesChildtBean> goods = new ArrayList<>();
    private ShopRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Next page to request: 1 after refresh, then raised by one for each reply that carries a
     * list, even an empty one.
     */
    private int page = 1;
    /**
     * 0 to 3, taken from the sort tabs in order from tv_zero to tv_three.
     */
    private int sort = 0;
    /**
     * 1 to 4; any checked id other than the three named ones maps to 1.
     */
    private int type = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // Starts as a single-column list; onViewClicked switches between one and two columns.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopRecyclerAdapter(this, R.layout.item_shop_goods, goods);
        recyclerView.setAdapter(adapter);
        NoviceGuideUtil.getInstance().build(this, 4).commit(null);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("keyword"));
        // Selecting tab 0 also runs the first search, which does nothing if the keyword extra was
        // empty or missing.
        selectSort(tv_zero, 0);
    }

    @Override
    protected void initListener() {
        View.OnClickListener sortListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked tab is mapped to its sort value by identity; tv_zero, and any other
                // view, gives 0.
                selectSort((TextView) v, v == tv_one ? 1 : v == tv_two ? 2 : v == tv_three ? 3 : 0);
            }
        };
        for (TextView tab : new TextView[]{tv_zero, tv_one, tv_two, tv_three}) {
            tab.setOnClickListener(sortListener);
        }
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                type = checkedId == R.id.tv_jd ? 2 : checkedId == R.id.tv_pdd ? 3 : checkedId == R.id.tv_vip ? 4 : 1;
                refresh();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                search();
            }
        });
    }

    //切换列表与两列网格
    public void onViewClicked(View view) {
        // Toggles between 1 and 2; the adapter is notified so the items redraw for the new column
        // count.
        layoutManager.setSpanCount(layoutManager.getSpanCount() == 1 ? 2 : 1);
        adapter.notifyDataSetChanged();
    }

    private void selectSort(TextView tab, int sort) {
        this.sort = sort;
        for (TextView t : new TextView[]{tv_zero, tv_one, tv_two, tv_three}) {
            t.setTextColor(getResources().getColor(t == tab ? R.color.red1 : R.color.col_333));
        }
        refresh();
    }

    private void refresh() {
        page = 1;
        search();
    }

    private void search() {
        // The keyword is trimmed, so one made only of spaces counts as empty.
        String keyword = getTextEditValue(tvTitle).trim();
        if (TextUtils.isEmpty(keyword)) {
            // With no keyword, both refresh indicators are stopped so neither keeps spinning, and
            // the current list stays.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("type", type);
        params.put("page", page);
        HttpUtils.post("https://api.app.example/app.php?c=Tbk&a=search", params, new onOKJsonHttpResponseHandler<TaobaoGuestBean>(new TypeToken<Response<TaobaoGuestBean>>() {
        }) {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading image is shown only for a first page; load-more relies on the
                // refresh layout's own footer.
                if (page == 1) loading_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after failure, so the loading image and both indicators
                // are cleared once each request completes.
                loading_img.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Response<TaobaoGuestBean> response) {
                if (!response.isSuccess()) {
                    showToast(response.getMsg());
                    return;
                }
                // page is read when the reply arrives, so the clear happens for replies to a
                // refresh. Example: after two loads page is 3; a refresh sets it to 1, and that
                // reply clears the list before adding.
                if (page == 1) goods.clear();
                if (response.getData() != null && response.getData().getList() != null) {
                    goods.addAll(response.getData().getList());
                    page++;
                }
                adapter.notifyDataSetChanged();
                // The empty view follows the whole list, not the last page alone.
                diy_empty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
