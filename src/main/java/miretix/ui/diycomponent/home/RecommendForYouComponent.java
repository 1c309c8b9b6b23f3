/*
 * Shows a two-column grid of recommended goods that loads page by page. A minId cursor tracks the
 * paging. Each time the view is attached, it clears the list and resets the cursor to "1", then
 * fetches the first page. next() stores a callback and fetches the following page. A successful
 * response with items advances minId, appends the items to the shared list and notifies the
 * adapter. The callback then runs whether or not items came back. The inner adapter reads that
 * same list and binds each item's image, labelled title, prices, coupon, reward and sales count
 * into Holder views.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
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
import com.miretix.util.BitmapUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.ToastUtil;
import com.miretix.widget.StyleTextView;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.diy.home.DiyRecommendForYouBean;
import miretix.util.CacheUtil;
import miretix.util.ProjectNewUtil;

/**
 * 自定义控件，首页为你推荐
 */
public class RecommendForYouComponent extends ConstraintLayout {
	private RecyclerView rvRecommendForYou;
	private RecommendForYouAdapter recommendForYouAdapter;
	/**
	 * Backing list shared by the adapter through getDataList, so it must only be changed together
	 * with the matching notify calls.
	 */
	private List<DiyRecommendForYouBean.DataBean> list;
	private OnCallback onCallback;
	/**
	 * Paging cursor sent with each request; it is replaced by the response's minId only when that
	 * response has items.
	 */
	private String minId = "1";

	public RecommendForYouComponent(Context context) {
		this(context, null);
	}

	public RecommendForYouComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.component_recommend_for_you, this);
		rvRecommendForYou = findViewById(R.id.rv_recommend_for_you);
		list = new ArrayList<>();

		rvRecommendForYou.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
		rvRecommendForYou.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		rvRecommendForYou.setNestedScrollingEnabled(false);
		recommendForYouAdapter = new RecommendForYouAdapter();
		rvRecommendForYou.setAdapter(recommendForYouAdapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resetting the cursor and clearing the list before loading means that reattaching the
		// view starts again from the first page rather than appending duplicates.
		minId = "1";
		list.clear();
		recommendForYouAdapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * The callback stays stored after this call, so later loads, including the reload on reattach,
	 * also call onNextFinish.
	 */
	public void next(OnCallback onCallback) {
		this.onCallback = onCallback;
		loadData();
	}

	private void loadData() {
		ApiRequest.getInstance().recommendForYou(minId, new ApiRequest.ApiListener<DiyRecommendForYouBean>() {
			@Override
			public void onSuccess(DiyRecommendForYouBean diyRecommendForYouBean) {
				if (diyRecommendForYouBean.getData().size() > 0) {
					minId = diyRecommendForYouBean.getMinId();
					// The old size is the insert position; for example, 10 rows plus 6 new items
					// notifies positions 10 to 15.
					int start = list.size();
					list.addAll(diyRecommendForYouBean.getData());
					recommendForYouAdapter.notifyItemRangeInserted(start, diyRecommendForYouBean.getData().size());
					recommendForYouAdapter.notifyItemRangeChanged(start, diyRecommendForYouBean.getData().size());
				} else {
					// An empty page leaves minId unchanged and only shows the server message.
					ToastUtil.Toast(getContext(), diyRecommendForYouBean.getMsg());
				}
				if (onCallback != null) {
					onCallback.onNextFinish();
				}
			}

			// Errors are ignored, so onNextFinish is not called when a request fails.
			@Override
			public void onError(String code, String msg) {

			}
		});
	}

	class RecommendForYouAdapter extends RVBaseAdap<Holder, DiyRecommendForYouBean.DataBean> {
		@Override
		protected Holder onCreateHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_goods_grid, null));
		}

		@Override
		protected List<DiyRecommendForYouBean.DataBean> getDataList() {
			return list;
		}

		@Override
		protected void onBindHolder(Holder holder, int position, DiyRecommendForYouBean.DataBean data) {
			// Shop type "1" or "B" selects the label_tm2 badge, and any other value, including
			// null, selects label_tb2.
			int icon = ("1".equals(data.getShoptype()) || "B".equals(data.getShoptype())) ? R.drawable.label_tm2 : R.drawable.label_tb2;
			Glide.with(getContext()).load(OkhttpParam.getImgSpliceUrl(data.getItempic())).into(holder.ivGoodsImg);

			SpannableStringBuilder text = new SpannableStringBuilder();
			// The placeholder text and badge drawable are passed to BitmapUtil with a 15dp size,
			// and the result is put in front of the title, separated by a space.
			String iconStr = "[图标]";
			text.append(BitmapUtil.createSpannableStringBmpByResId(getContext(), iconStr, icon, ScreenUtil.dip2px(getContext(), 15)))
					.append(" ")
					.append(data.getItemtitle());
			holder.tvGoodsTitle.setText(text);

			//券后价
			double itemendprice = ProjectNewUtil.formatMoney2(data.getItemendprice(), 2);
			holder.stvSalePrice.setFormatText("￥%s", String.valueOf(itemendprice));

			//原价
			holder.stvOriginalPrice.setFormatText("￥%s", ProjectNewUtil.formatMoney(data.getItemprice(), 2));

			//券面额
			holder.stvCouponMoney.setFormatText("￥%s", ProjectNewUtil.formatMoney(data.getCouponmoney(), 0));

			//奖励金币 = 佣金 * 比例
			float rate = 0;
			// If the cached rate throws NumberFormatException, rate stays 0 and the reward shows
			// as zero.
			try {
				rate = CacheUtil.getCommissionRate();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// For example, a tkmoney of "3.20" and a rate of 0.5 give 1.6, which is then formatted
			// to two decimals.
			float reward = Float.parseFloat(data.getTkmoney()) * rate;
			holder.stvRewardGold.setFormatText("奖￥%s", ProjectNewUtil.formatMoney(reward, 2));

			//已售
			holder.stvAlreadySale.setFormatText("已售 %s", data.getItemsale());
		}

		@Override
		protected void onItemClick(Holder holder, View v, int position, DiyRecommendForYouBean.DataBean data) {
			ProjectNewUtil.gotoActivity(getContext(), 45, "", data.getItemid());
		}
	}

	static class Holder extends RecyclerView.ViewHolder {
		private final ImageView ivGoodsImg;
		private final TextView tvGoodsTitle;
		private final StyleTextView stvGoodsDescribe;
		private final StyleTextView stvSalePrice;
		private final StyleTextView stvOriginalPrice;
		private final StyleTextView stvCouponMoney;
		private final StyleTextView stvRewardGold;
		private final StyleTextView stvAlreadySale;

		public Holder(@NonNull View itemView) {
			super(itemView);
			ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
			tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
			stvGoodsDescribe = itemView.findViewById(R.id.stv_goods_describe);
			stvSalePrice = itemView.findViewById(R.id.stv_sale_price);
			stvOriginalPrice = itemView.findViewById(R.id.stv_original_price);
			stvCouponMoney = itemView.findViewById(R.id.stv_coupon_money);
			stvRewardGold = itemView.findViewById(R.id.stv_reward_gold);
			stvAlreadySale = itemView.findViewById(R.id.stv_already_sale);
		}
	}

	/**
	 * Notifies the caller of next() when a successful load has been handled.
	 */
	public interface OnCallback {
		void onNextFinish();
	}
}
