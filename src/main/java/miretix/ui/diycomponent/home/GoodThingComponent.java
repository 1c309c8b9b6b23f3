/*
 * Shows a recommended-goods section as a non-scrolling vertical list plus a "more" link. Each time
 * the view attaches to a window, it requests the recommendations and replaces the contents of the
 * list field. The adapter then redraws, reading that same list through getDataList. For each item,
 * binding derives a sale price from the final price and coupon amount, and a reward from that sale
 * price and two commission rates. Tapping "more" or an item opens a screen through ProjectNewUtil.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.graphics.Typeface;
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
import com.miretix.util.BaseUtil;
import com.miretix.widget.StyleTextView;

import java.util.ArrayList;
import java.util.List;

import miretix.adaper.LeftSpaceItemDecoration;
import miretix.bean.diy.home.DiyGoodThingBean;
import miretix.util.CacheUtil;
import miretix.util.ProjectNewUtil;

public class GoodThingComponent extends ConstraintLayout {


    private RecyclerView rvGoodThing;
    private ArrayList<DiyGoodThingBean.ListBean> list;
    private GoodThingAdapter goodThingAdapter;

    public GoodThingComponent(Context context) {
        this(context, null);
    }

    public GoodThingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义控件加载布局
        View.inflate(context, R.layout.component_good_thing_recommend, this);
        rvGoodThing = findViewById(R.id.rv_good_thing);

        // Opens the native screen identified by 1008.
        findViewById(R.id.tv_good_thing_more).setOnClickListener(view -> {
            ProjectNewUtil.gotoNativeActivity(getContext(), 1008);
        });
        list = new ArrayList<>();
        // Rows are inflated with a null parent, so they carry no layout params from their XML
        // root. This default gives each row full width and wrapped height.
        rvGoodThing.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        rvGoodThing.addItemDecoration(new LeftSpaceItemDecoration(getContext(), 1));
        rvGoodThing.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Turning off nested scrolling and overscroll lets the list lay out fully inside a
        // scrolling parent instead of scrolling on its own.
        rvGoodThing.setNestedScrollingEnabled(false);
        goodThingAdapter = new GoodThingAdapter();
        rvGoodThing.setAdapter(goodThingAdapter);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ApiRequest.getInstance().goodThingRecommend(getContext(), new ApiRequest.ApiListener<DiyGoodThingBean>() {
            @Override
            public void onSuccess(DiyGoodThingBean bean) {
                // Clearing and refilling keeps the same list instance that getDataList hands to
                // the adapter. Assigning a new list would leave the adapter reading the old one.
                list.clear();
                list.addAll(bean.getList());
                goodThingAdapter.notifyDatasChang();
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    class GoodThingAdapter extends RVBaseAdap<Holder, DiyGoodThingBean.ListBean> {

        @Override
        protected Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list, null));
        }

        @Override
        protected List<DiyGoodThingBean.ListBean> getDataList() {
            return list;
        }

        @Override
        protected void onBindHolder(Holder holder, int position, DiyGoodThingBean.ListBean bean) {
            // A fixed size suffix is appended to the spliced image URL, so a 310x310 variant is
            // requested.
            Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(bean.getPictUrl()) + "_310x310.jpg")
                    .into(holder.ivGoodsImg);
            ProjectNewUtil.setStoreType2(bean.getUserType(), holder.ivSellerIcon);
            holder.tvGoodsTitle.setText(bean.getGoodsName());
            holder.stvGoodsDescribe.setTxt(bean.getDescription(), bean.getGoodsName());

            // The sale price comes from BaseUtil.math's minus over the final price and coupon
            // amount, reduced to two decimals. It is shown here and reused below for the reward.
            float salePrice = BaseUtil.math(bean.getZkFinalPrice(), bean.getCouponAmount()).minus().floatValue(2, false);
            holder.stvSalePrice.setFormatText("￥%s", String.valueOf(salePrice));
            // Only the currency sign gets colour #FE344A and size 14, in the normal typeface.
            holder.stvSalePrice.setStyle("￥", "#FE344A", 14, Typeface.NORMAL);

            holder.stvOriginalPrice.setFormatText("￥%s", ProjectNewUtil.formatMoney(bean.getZkFinalPrice(), 2));
            // The original price is formatted to two decimals but the coupon amount to zero.
            holder.stvCouponMoney.setFormatText("￥%s", ProjectNewUtil.formatMoney(bean.getCouponAmount(), 0));

            float bili;
            // The item rate is a percentage scaled by the cached commission rate. For example, a
            // rate of "20" and a cached rate of 0.5 give 0.2 × 0.5 = 0.1. A sale price of 30 then
            // shows a reward of 3.00. Text that cannot be parsed as a float gives a zero reward
            // instead of failing the bind.
            try {
                bili = Float.parseFloat(bean.getCommissionRate()) / 100.0f * CacheUtil.getCommissionRate();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bili = 0;
            }
            holder.tvRewardGold.setFormatText("奖￥%s", ProjectNewUtil.formatMoney((salePrice * bili), 2));
        }


        @Override
        protected void onItemClick(Holder holder, View view, int position, DiyGoodThingBean.ListBean bean) {
            // Opens screen 45 with an empty second argument and the item's goods id.
            ProjectNewUtil.gotoActivity(getContext(), 45, "", bean.getGoodsId());
        }
    }

    /**
     * Caches the row's child views once per row, so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {


        private final ImageView ivGoodsImg;
        private final ImageView ivSellerIcon;
        private final TextView tvGoodsTitle;
        private final StyleTextView stvGoodsDescribe;
        private final StyleTextView stvSalePrice;
        private final StyleTextView stvOriginalPrice;
        private final StyleTextView stvCouponMoney;
        private final StyleTextView tvRewardGold;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            ivSellerIcon = itemView.findViewById(R.id.iv_seller_icon);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            stvGoodsDescribe = itemView.findViewById(R.id.stv_goods_describe);
            stvSalePrice = itemView.findViewById(R.id.stv_sale_price);
            stvOriginalPrice = itemView.findViewById(R.id.stv_original_price);

            stvCouponMoney = itemView.findViewById(R.id.stv_coupon_money);
            tvRewardGold = itemView.findViewById(R.id.stv_reward_gold);
        }
    }

}
