/*
 * Parses the layout JSON, sizes the banner from the first view's style, and loads the background
 * image. It then fills the banner with one page per activity entry. An error does nothing, so the
 * already-shown dialog stays open.
 */
package com.zalmetor.app.miretix.ui;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.ActivityPopBean;
import com.zalmetor.app.miretix.bean.diy.DiyBuySuccessShareBean;
import com.miretix.glide.GlideUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.HolderUtil;

class DiyDataCallback implements ApiRequest.ApiListener<String> {
	final ActivityPopCallback popCallback;
	final ActivityPopBean activityPopBean;

	DiyDataCallback(ActivityPopCallback popCallback, ActivityPopBean bean) {
		this.popCallback = popCallback;
		activityPopBean = bean;
	}

	@Override
	public void onSuccess(String s) {
		DiyBuySuccessShareBean shareBean = GsonUtil.parseJson(s, DiyBuySuccessShareBean.class);
		DiyBuySuccessShareBean.ViewBean.ValueBean value = shareBean.getView().get(0).getValue();

		// Screen width over 750, so a 1080 px wide screen gives 1.44 px per style unit.
		float density = popCallback.dialog.context.getResources().getDisplayMetrics().widthPixels / 750F;
		int width = (int) (value.getStyle().getWidth() * density);
		int height = (int) (value.getStyle().getHeight() * density);
		// Adds 35 scaled units of height below the page: 35 × 1.44 = 50.4 px, which truncates to
		// 50 px.
		HolderUtil.setHolderSize(popCallback.dialog.bannerCycleView, width, (int) (height + 35F * density));

		GlideUtil.getImg(popCallback.dialog.context, value.getStyle().getBgImgUrl(), (bitmap, lod) -> {
			// Pages are loaded only after the bitmap arrives.
			popCallback.dialog.bannerCycleView.loadData(true, activityPopBean.getList().size(), new DiyBannerListener(this, activityPopBean, bitmap, width, height, value, density));
		});
	}

	@Override
	public void onError(String code, String msg) {

	}
}
