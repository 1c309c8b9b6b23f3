/*
 * Shows a paged list of income records grouped under date-style headers, with pull-to-refresh and
 * load-more. The intent's type extra chooses the title and is passed to each records request.
 * Refresh resets to page 1 and clears the list; load-more asks for the next page while hasdata is
 * true. Each response is merged into dlist, which the adapter shares, inserting a header row
 * whenever the header label changes. A failure rolls the page number back so the same page is
 * requested again.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.BalanceRecordAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BalanceRecordListBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherCommissionActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_list)
    RecyclerView rl_record;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh_layout;
    BalanceRecordAdapter2 adapter = null;
    private ACache mAcache;
    private View emptyView;
    /**
     * Page number of the last request; it starts at 1 and grows by one on each load-more.
     */
    private int indexNum = 1;
    /**
     * Becomes false after an empty page; load-more then only shows a toast.
     */
    private boolean hasdata = true;
    private String type = "profit";

    /**
     * The adapter is built on this list and setNewData passes it back, so adding here changes what
     * the adapter shows.
     */
    private List<BalanceRecordListBean.BalanceRecordListBeanGroup> dlist = new ArrayList<>();
    /**
     * Last header inserted into dlist; it persists across pages, so a group that continues onto
     * the next page does not get a second header.
     */
    private String prehader = "";

    String	token	;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_commission);
        ButterKnife.bind(this);
        // Inflated only once, without a parent view, and handed to the adapter when the first page
        // is empty.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        }
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        mAcache = ACache.get(this);
        token = mAcache.getAsString("token");

        tv_left.setVisibility(View.VISIBLE);
        // The default title is used only when the type is "profit"; any other value gets the
        // alternative title.
        if (BaseUtil.equals(type, "profit")) {
            tv_title.setText("预估收益");
        } else {
            tv_title.setText("其他收益");
        }


        adapter = new BalanceRecordAdapter2(R.layout.item_balance_record, R.layout.item_balance_header, dlist);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_record.setLayoutManager(manager);
        rl_record.setAdapter(adapter);

        refresh_layout.autoRefresh();
    }

    @Override
    protected void initListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (hasdata) {
                    indexNum++;
                    getBalanceRecord();
                } else {
                    showToast("没有更多数据了");
                    // Without finishLoadMore the load-more indicator would keep spinning, since no
                    // request is made.
                    refreshlayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting the page and hasdata lets a refresh load again after an earlier empty
                // page.
                indexNum = 1;
                hasdata = true;
                getBalanceRecord();
            }
        });
    }

    private void getBalanceRecord() {
        ApiRequest.getInstance().getOtherIncomeRecord(type, indexNum, new ApiRequest.ApiListener<BalanceRecordListBean>() {
            @Override
            public void onSuccess(BalanceRecordListBean response) {

                // The page's raw list is converted into child entries, some flagged is_header with
                // a header label.
                List<BalanceRecordListBean.BalanceRecordListChildBean> list = BalanceRecordListBean.groupList(response.getList());

                if (indexNum == 1) {
                    dlist.clear();
                    prehader = "";
                    // An empty first page shows the empty view, marks the end and returns early.
                    if (list.size() <= 0) {
                        hasdata = false;
                        adapter.setEmptyView(emptyView);
                        adapter.notifyDataSetChanged();
                        refresh_layout.finishRefresh();
                        return;
                    }
                }


                // 每个新的分组标题只插入一次
                for (BalanceRecordListBean.BalanceRecordListChildBean child : list) {
                    // The header row is added only when the label differs from the last one:
                    // children labelled A, A, B give rows A, child1, child2, B, child3.
                    if (child.is_header) {
                        if (!prehader.equals(child.header)) {
                            BalanceRecordListBean.BalanceRecordListBeanGroup group = new BalanceRecordListBean.BalanceRecordListBeanGroup(child.is_header, child.header);
                            dlist.add(group);
                            prehader = child.header;
                        }
                    }
                    // Every child is added as its own row, including a child that triggered a new
                    // header.
                    BalanceRecordListBean.BalanceRecordListBeanGroup group = new BalanceRecordListBean.BalanceRecordListBeanGroup(child);
                    dlist.add(group);
                }

                LogUtils.e("section", dlist.toString() + dlist.size());
                adapter.setNewData(dlist);

                // On a later page an empty list marks the end; the rows already loaded stay.
                if (list.size() <= 0) {
                    hasdata = false;
                }

                if (refresh_layout != null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Rolling the page back makes the next load-more ask for the same page: a failed
                // request for page 3 leaves indexNum at 2, and the next load-more asks for 3
                // again.
                if (indexNum > 1) {
                    indexNum--;
                }
                showToast(msg);
                if (refresh_layout != null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
                // This specific server message closes the screen after the toast is shown.
                if ("用户不存在".equals(msg)) {
                    finish();
                    return;
                }
            }
        });
    }
}
