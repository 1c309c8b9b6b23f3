/*
 * Shows a vertical list of limited-time sale goods for the index chosen in the header view. The
 * header's callback passes that index as wareId to ApiRequest.limitTimeSecKill. On success the
 * shared list is replaced in place and the adapter is refreshed. SecKillAdapter reads the same
 * list field through getDataList, so list must be refilled rather than reassigned. Nothing loads
 * until the header first calls back.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taogn.tky.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.widget.StyleTextView;

import java.util.ArrayList;
import java.util.List;

import miretix.adaper.LeftSpaceItemDecoration;
import miretix.bean.diy.home.DiyLimitTimeSecKillBean;
import miretix.ui.widget.home.LimitTimeSecKillHeaderView;
import miretix.util.CacheUtil;
import miretix.util.ProjectNewUtil;

public class LimitTimeSecKillComponent extends ConstraintLayout {

    /**
     * Shared with SecKillAdapter through getDataList; it is only cleared and refilled, never
     * replaced.
     */
    private ArrayList<DiyLimitTimeSecKillBean.DataBean> list;
    private SecKillAdapter secKillAdapter;
    private RecyclerView rvLimitTimeSecKill;
    private LimitTimeSecKillHeaderView viewLimitTimeSecKillHeader;

    public LimitTimeSecKillComponent(Context context) {
        this(context, null);
    }

    public LimitTimeSecKillComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_limit_time_sec_kill, this);
        initUI(context);
        // The header's index is used directly as the wareId of the request.
        viewLimitTimeSecKillHeader.setOnCallback(index -> {
            getData(index);
        });
    }

    private void getData(int wareId) {
        ApiRequest.getInstance().limitTimeSecKill(wareId, new ApiRequest.ApiListener<DiyLimitTimeSecKillBean>() {
            @Override
            public void onSuccess(DiyLimitTimeSecKillBean data) {
                // Clearing before addAll means each response replaces the shown goods rather than
                // adding to them.
                list.clear();
                list.addAll(data.getData());
                secKillAdapter.notifyDatasChang();
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }


    private void initUI(Context context) {
        rvLimitTimeSecKill = findViewById(R.id.rv_limit_time_sec_kill);
        viewLimitTimeSecKillHeader = findViewById(R.id.view_limit_time_sec_kill_header);
        list = new ArrayList<>();

        // Item views are inflated with a null parent and carry no layout params, so RecyclerView
        // gives them these defaults; this makes each row full width with wrapped height.
        LinearLayoutManager wrapLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        rvLimitTimeSecKill.setLayoutManager(wrapLayoutManager);
        LeftSpaceItemDecoration leftSpaceItemDecoration = new LeftSpaceItemDecoration(getContext(), 1);
        rvLimitTimeSecKill.addItemDecoration(leftSpaceItemDecoration);
        rvLimitTimeSecKill.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With nested scrolling off, drags and flings are not passed on as nested scroll events to
        // an enclosing scrolling parent.
        rvLimitTimeSecKill.setNestedScrollingEnabled(false);
        secKillAdapter = new SecKillAdapter();
        rvLimitTimeSecKill.setAdapter(secKillAdapter);

    }

    /**
     * Looks up the item_goods_list views once per created row, so binding does not repeat
     * findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivGoodsImg;
        private final ImageView ivSellerIcon;
        private final TextView tvGoodsTitle;
        private final StyleTextView stvGoodsDescribe;
        private final StyleTextView stvSalePrice;
        private final StyleTextView stvOriginalPrice;
        private final StyleTextView stvCouponMoney;
        private final StyleTextView stvRewardGold;
        private final ImageView ivLimitTimeSecKill;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            ivSellerIcon = itemView.findViewById(R.id.iv_seller_icon);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            stvGoodsDescribe = itemView.findViewById(R.id.stv_goods_describe);
            stvSalePrice = itemView.findViewById(R.id.stv_sale_price);
            stvOriginalPrice = itemView.findViewById(R.id.stv_original_price);
            stvCouponMoney = itemView.findViewById(R.id.stv_coupon_money);
            stvRewardGold = itemView.findViewById(R.id.stv_reward_gold);
            ivLimitTimeSecKill = itemView.findViewById(R.id.iv_limit_time_sec_kill);
        }
    }

    class SecKillAdapter extends RVBaseAdap<Holder, DiyLimitTimeSecKillBean.DataBean> {

        @Override
        protected Holder onCreateHolder(ViewGroup parent, int viewType) {
            // With a null parent the layout root's own size params are dropped, which is why the
            // layout manager's default params apply.
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list, null));
        }

        @Override
        protected List<DiyLimitTimeSecKillBean.DataBean> getDataList() {
            return list;
        }

        @Override
        protected void onItemClick(Holder holder, View v, int position, DiyLimitTimeSecKillBean.DataBean bean) {
            // Passes the item id to ProjectNewUtil.gotoActivity.
            ProjectNewUtil.gotoActivity(getContext(), 45, "", bean.getItemid());
        }

        @Override
        protected void onBindHolder(Holder holder, int position, DiyLimitTimeSecKillBean.DataBean bean) {
            // The sale badge is switched on for every row here.
            holder.ivLimitTimeSecKill.setVisibility(VISIBLE);
            // The image URL is the spliced item picture with a fixed size suffix appended.
            Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(bean.getItempic()) + "_310x310.jpg").into(holder.ivGoodsImg);
            ProjectNewUtil.setStoreType2(bean.getShoptype(), holder.ivSellerIcon);
            holder.tvGoodsTitle.setText(bean.getItemtitle());
            holder.stvGoodsDescribe.setTxt(bean.getItemshorttitle(), bean.getItemtitle());

            // formatMoney2 returns a double, and String.valueOf prints it without padding, so
            // 12.50 shows as "12.5" while the other prices come from formatMoney.
            double finalPrice = ProjectNewUtil.formatMoney2(bean.getItemendprice(), 2);
            holder.stvSalePrice.setFormatText("￥%s", String.valueOf(finalPrice));
            holder.stvSalePrice.setStyle("￥", "#FE344A", 14, 0);

            holder.stvOriginalPrice.setFormatText("￥%s", ProjectNewUtil.formatMoney(bean.getItemprice(), 2));
            holder.stvCouponMoney.setFormatText("￥%s", ProjectNewUtil.formatMoney(bean.getCouponmoney(), 0));
            // If CacheUtil.getCommissionRate throws NumberFormatException, the rate stays 0 and
            // the reward shows as 0.
            float commissionRate = 0;
            try {
                commissionRate = CacheUtil.getCommissionRate();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Reward is tkmoney parsed as a float times the rate, formatted to two places; for
            // example "10" with rate 0.5 gives 5.0.
            holder.stvRewardGold.setFormatText("奖￥%s", ProjectNewUtil.formatMoney(Float.parseFloat(bean.getTkmoney()) * commissionRate, 2));
        }
    }
}
