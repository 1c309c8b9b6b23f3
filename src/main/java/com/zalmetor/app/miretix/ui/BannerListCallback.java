package com.zalmetor.app.miretix.ui;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.miretix.util.BaseUtil;

import java.util.List;

/**
 * Shows the dialog only for a non-empty banner list; an empty one or a failed fetch reports cancel
 * with a null dialog.
 */
class BannerListCallback implements ApiRequest.ApiListener<List<BannerBean.ListBean>> {
	final BannerPopWinDialog dialog;

	BannerListCallback(BannerPopWinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(List<BannerBean.ListBean> listBeans) {
		if (!BaseUtil.isEmpty(listBeans)) {
			dialog.show();

			int size = listBeans.size();
			dialog.bannerCycleView.loadData(false, size, new BannerItemListener(this, listBeans));
		} else if (dialog.listener != null) {
			dialog.listener.onCancel(null);
		}
	}

	@Override
	public void onError(String code, String msg) {
		if (dialog.listener != null) {
			dialog.listener.onCancel(null);
		}
	}
}
