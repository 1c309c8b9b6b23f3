/*
 * Binds banner images into the dialog's cycling view and routes taps to navigation. The scroll and
 * empty-banner callbacks do nothing. Each position indexes straight into the list given at
 * construction, and the dialog context comes through the owning BannerListCallback.
 */
package com.zalmetor.app.miretix.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.widget.BannerCycleView2;

import java.util.List;


class BannerItemListener implements BannerCycleView2.OnBannerCycleListener {
	final BannerListCallback listCallback;
	/**
	 * The list is untyped, so each element is cast to BannerBean.ListBean when read. Positions
	 * must stay below the size passed to loadData.
	 */
	final List listBeans;

	BannerItemListener(BannerListCallback listCallback, List listBeans) {
		this.listCallback = listCallback;
		this.listBeans = listBeans;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onBannerIsZero(View itemView) {

	}

	@Override
	public void onBannerCycleView(View child, int position) {
		// The cycle view's child must be an ImageView, or the cast fails.
		ImageView ivIcon = (ImageView) child;
		ivIcon.setAdjustViewBounds(true);
		String img = ((BannerBean.ListBean) listBeans.get(position)).getImg();
		// The suffix test is case-sensitive, so a name ending in .GIF takes the static-image path.
		// Matching names load through asGif.
		if (img.endsWith(".gif"))
			Glide.with(listCallback.dialog.getContext()).load(OkhttpParam.getImgSpliceUrl(img)).asGif().into(ivIcon);
		else
			Glide.with(listCallback.dialog.getContext()).load(OkhttpParam.getImgSpliceUrl(img)).into(ivIcon);
	}

	@Override
	public void onBannerClick(View view, int position) {
		BannerBean.ListBean bean = (BannerBean.ListBean) listBeans.get(position);
		// Banner beans go by the banner type table (one navigation per click).
		ProjectUtil.openIntentByType(listCallback.dialog.getContext(), bean);
	}
}
