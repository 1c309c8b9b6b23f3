/*
 * Cancels the activity popup once the close report succeeds, reaching the dialog through the
 * listener chain. A failed report leaves the dialog open.
 */
package com.zalmetor.app.miretix.ui;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

class CloseReportCallback implements ApiRequest.ApiListener<String> {
	final DiyBannerListener bannerListener;

	CloseReportCallback(DiyBannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	@Override
	public void onSuccess(String s) {
		bannerListener.diyCallback.popCallback.dialog.cancel();
	}

	@Override
	public void onError(String code, String msg) {

	}
}
