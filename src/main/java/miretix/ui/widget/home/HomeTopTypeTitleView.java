/*
 * Shows a horizontal strip of category titles fetched from the server, with a checkbox that opens
 * a four-column grid dialog of the same titles. Each time the view is attached, it rebuilds its
 * views, requests the titles and creates the dialog. The response fills titleNameList, which the
 * dialog reads directly, and hands the strip's adapter a copy with a featured entry at the front.
 * The checkbox and the dialog stay in step: checking the box shows the dialog, unchecking it
 * closes the dialog, and cancelling the dialog unchecks the box.
 */
package miretix.ui.widget.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taogn.tky.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.dialog.RecyclerViewDialog;
import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import miretix.adaper.HomeTopTypeTitleAdapter;
import miretix.bean.other.TaoBaoTypeTitleBean;
import miretix.util.ProjectNewUtil;

public class HomeTopTypeTitleView extends ConstraintLayout {
    private RecyclerView rvHomeTopTypeTitle;
    private HomeTopTypeTitleAdapter homeTopTypeTitleAdapter;
    private CheckBox cbOpenMenu;

    private RecyclerViewDialog<RecyclerView.ViewHolder, TaoBaoTypeTitleBean.ListBean> openDialog;

    private ArrayList<TaoBaoTypeTitleBean.ListBean> titleNameList;

    public HomeTopTypeTitleView(Context context) {
        this(context, null);
    }

    public HomeTopTypeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only inflates here; all wiring waits for onAttachedToWindow.
        inflate(context, R.layout.view_home_top_type_title, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initUI must run first, since getData writes into the list it creates and the dialog's
        // cancel listener uses its checkbox.
        initUI();
        //获取顶部标题名称
        getData();
        setOpenDialog(getContext());
    }

    private void setOpenDialog(Context context) {
        openDialog = new RecyclerViewDialog<RecyclerView.ViewHolder, TaoBaoTypeTitleBean.ListBean>(context) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
                TextView textView = new TextView(getContext());
                int left = ScreenUtil.dip2px(getContext(), 10f);
                int top = ScreenUtil.dip2px(getContext(), 5f);
                textView.setPadding(left, top, left, top);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_f4f4f4_cr360);
                textView.setTextColor(ContextCompat.getColor(getContext(), com.miretix.R.color.col_333));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public List<TaoBaoTypeTitleBean.ListBean> getDataList() {
                // Returns the live list, so titles that arrive after the dialog is built still
                // appear in it.
                return titleNameList;
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, TaoBaoTypeTitleBean.ListBean data) {
                TextView textView = (TextView) viewHolder.itemView;
                textView.setText(data.getName());
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position, TaoBaoTypeTitleBean.ListBean data) {
                // The position is the index in titleNameList, which lacks the featured entry shown
                // first in the strip.
                ProjectNewUtil.gotoNativeActivity(view.getContext(), 1002, String.valueOf(position));
            }
        };
        openDialog.setGridLayoutManager(4, RecyclerView.VERTICAL);
        openDialog.setDimAmount(0f);
        openDialog.setCancel(true, true, true);
        openDialog.setBackground(com.miretix.R.color.white);
        openDialog.setSpace(4, ScreenUtil.dip2px(getContext(), 16f), true);
        // Cancelling the dialog unchecks the box, so the next check opens the dialog again.
        openDialog.setOnCancelListener(dialog -> cbOpenMenu.setChecked(false));
    }

    //请求顶部标题名称
    private void getData() {
        ApiRequest.getInstance().getTaoBaoTypeTitle(new ApiRequest.ApiListener<TaoBaoTypeTitleBean>() {
            @Override
            public void onSuccess(TaoBaoTypeTitleBean taoBaoTypeTitleBean) {
                List<TaoBaoTypeTitleBean.ListBean> list = taoBaoTypeTitleBean.getList();
                for (TaoBaoTypeTitleBean.ListBean listBean : list) {
                    // Only titles whose isShow equals y, ignoring case, are kept.
                    if (BaseUtil.equalsIgnoreCase(listBean.getIsShow(), "y")) {
                        titleNameList.add(listBean);
                    }
                }

                //给列表添加精选项
                List<TaoBaoTypeTitleBean.ListBean> datas = new ArrayList<>();
                // The strip gets a new list with a featured entry, whose pid is def, at index 0,
                // so strip positions run one ahead of titleNameList.
                TaoBaoTypeTitleBean.ListBean bean = new TaoBaoTypeTitleBean.ListBean();
                bean.setName("精选");
                bean.setPid("def");
                datas.add(bean);
                datas.addAll(titleNameList);

                homeTopTypeTitleAdapter.notifyDatasChang(datas);
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    public void isShow(boolean isShow) {
        // Only the menu checkbox is hidden while the title strip stays visible; cbOpenMenu is only
        // set once the view has been attached.
        cbOpenMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initUI() {
        // Recreated on each attach, so titles from an earlier attachment are dropped.
        titleNameList = new ArrayList<>();

        rvHomeTopTypeTitle = findViewById(R.id.rv_home_top_type_title);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvHomeTopTypeTitle.setLayoutManager(mLayoutManager);

        homeTopTypeTitleAdapter = new HomeTopTypeTitleAdapter();
        rvHomeTopTypeTitle.setAdapter(homeTopTypeTitleAdapter);

        cbOpenMenu = findViewById(R.id.cb_open_menu);
        cbOpenMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                openDialog.show(rvHomeTopTypeTitle);
            } else {
                openDialog.cancel();
            }
        });
    }

}
