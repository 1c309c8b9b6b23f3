/*
 * Renders each activity page of the popup banner as the shared background bitmap with a tip line,
 * an amount line and a tappable share button. All three are placed from style values multiplied by
 * density. Every page uses the same bitmap and style value; only the list entry chosen by position
 * differs. Tapping the button shares a mini program page built from that entry's extend string and
 * then reports the activity closed. A successful report cancels the dialog.
 */
package com.zalmetor.app.miretix.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.ActivityPopBean;
import com.zalmetor.app.miretix.bean.diy.DiyBuySuccessShareBean;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.BannerCycleView2;
import com.miretix.widget.StyleTextView;

class DiyBannerListener implements BannerCycleView2.OnBannerCycleListener {
	final DiyDataCallback diyCallback;
	final ActivityPopBean activityPopBean;
	/**
	 * One decoded background shared by every page. Each page wraps it in a new BitmapDrawable.
	 */
	final Bitmap bitmap;
	final int width;
	final int height;
	final DiyBuySuccessShareBean.ViewBean.ValueBean value;
	/**
	 * Pixels per style unit, calculated by DiyDataCallback as screen width divided by 750.
	 */
	final float density;

	DiyBannerListener(DiyDataCallback diyCallback, ActivityPopBean bean, Bitmap bitmap, int width, int height, DiyBuySuccessShareBean.ViewBean.ValueBean value, float density) {
		this.diyCallback = diyCallback;
		activityPopBean = bean;
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		this.value = value;
		this.density = density;
	}

	/**
	 * The paging and click callbacks do nothing; interaction happens only through the share
	 * button.
	 */
	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	@Override public void onPageSelected(int position) { }
	@Override public void onPageScrollStateChanged(int state) { }
	@Override
	public void onBannerIsZero(View itemView) { }

	@Override
	public void onBannerCycleView(View child, int position) {
		// position indexes the activity list, whose size was passed to loadData.
		ActivityPopBean.ListBean bean = activityPopBean.getList().get(position);
		ConstraintLayout cstLayContent = (ConstraintLayout) child;
		cstLayContent.setBackground(new BitmapDrawable(diyCallback.popCallback.dialog.context.getResources(), bitmap));
		// Fixes the page at the scaled style size, which leaves out the extra height given to the
		// cycle view.
		HolderUtil.setHolderSize(cstLayContent, width, height);

		StyleTextView tvTip = new StyleTextView(diyCallback.popCallback.dialog.context);
		tvTip.setTxt(value.getTips().getText());
		tvTip.setColorByHex(value.getTips().getStyle().getColor());
		// Multiplying by density converts style units to pixels: 28 × 1.44 = 40.32 px.
		tvTip.setSizeByPX(value.getTips().getStyle().getSize() * density);
		ConstraintLayout.LayoutParams lpCstTip = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		lpCstTip.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstTip.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstTip.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstTip.topMargin = (int) (value.getTips().getStyle().getMarginTop() * density);
		cstLayContent.addView(tvTip, lpCstTip);

		StyleTextView tvAmount = new StyleTextView(diyCallback.popCallback.dialog.context);
		// The base size is half the scaled style size: 60 units at density 1.44 gives 43.2 px.
		// setStyle below receives the full 86.4 px, converted to sp.
		tvAmount.setSizeByPX(value.getAmount().getStyle().getSize()/2f * density);
		tvAmount.setColorByHex(value.getAmount().getStyle().getColor());
		tvAmount.setStyle(ProjectUtil.formatMoney(value.getAmount().getText(), 0), value.getAmount().getStyle().getColor(), ScreenUtil.px2sp(diyCallback.popCallback.dialog.context, value.getAmount().getStyle().getSize() * density), 1);
		tvAmount.setFormatText("%s元", ProjectUtil.formatMoney(value.getAmount().getText(), 0));
		ConstraintLayout.LayoutParams lpCstAmount = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		lpCstAmount.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstAmount.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstAmount.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstAmount.topMargin = (int) (value.getAmount().getStyle().getMarginTop() * density);
		cstLayContent.addView(tvAmount, lpCstAmount);

		ImageView imageView = new ImageView(diyCallback.popCallback.dialog.context);
		imageView.setAdjustViewBounds(true);
		Glide.with(diyCallback.popCallback.dialog.context).load(OkhttpParam.getImgSpliceUrl(value.getButton().getStyle().getBgImgUrl())).thumbnail(0.5f).into(imageView);
		// Width is the style width multiplied by density. Height follows the loaded image because
		// adjustViewBounds is on.
		ConstraintLayout.LayoutParams lpCstShare = new ConstraintLayout.LayoutParams((int) (value.getButton().getStyle().getWidth()*density), ConstraintLayout.LayoutParams.WRAP_CONTENT);
		lpCstShare.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstShare.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstShare.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCstShare.topMargin = (int) (value.getButton().getStyle().getMarginTop() * density);
		cstLayContent.addView(imageView, lpCstShare);

		imageView.setOnClickListener(view -> {
			// extend is appended after the '?' as the page's query string.
			WxUtil.shareMiniProgram(diyCallback.popCallback.dialog.context, bean.getShare().getText(), "YOUR_MINI_PROGRAM_ID", "pages/tgn/redpacket/index?" + bean.getExtend(), bean.getShare().getImage());

			// Takes everything after the first '=': an extend of id=42 gives 42. With no '=',
			// indexOf returns -1 and the whole string is used.
			String activityId = bean.getExtend().substring(bean.getExtend().indexOf("=")+1);
			ApiRequest.getInstance().activityCloseReport(activityId, new CloseReportCallback(this));
		});
	}

	@Override
	public void onBannerClick(View view, int position) { }
}
