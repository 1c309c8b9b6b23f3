/*
 * Handles the activity-popup response. When the list is non-empty and the popup flag is 1, it
 * shows the dialog and requests layout data for the first entry. Otherwise, or on error, it
 * reports cancel with a null dialog.
 */
package com.zalmetor.app.miretix.ui;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.ActivityPopBean;

class ActivityPopCallback implements ApiRequest.ApiListener<ActivityPopBean> {
	final BannerPopWinDialog dialog;

	ActivityPopCallback(BannerPopWinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ActivityPopBean bean) {
		if (bean.getList().size() > 0 && bean.getIsPopup() == 1) {
			dialog.show();
			ActivityPopBean.ListBean listBean = bean.getList().get(0);
			// Only the first entry's view parameters select the layout, but the whole bean goes
			// along so each entry gets a page.
			ApiRequest.getInstance().getDiyData(listBean.getDiyView().getType(), listBean.getDiyView().getDataid(), listBean.getDiyView().getPage(), new DiyDataCallback(this, bean));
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
