/*
 * A popup dialog that holds a cycling banner with a close button beneath it. It is filled either
 * by setData, which fetches a banner list, or by setActPopData, which fetches an activity popup.
 * build must run before either fetch because the callbacks read bannerCycleView. The callbacks
 * call show only when content exists; otherwise they fire the stored cancel listener.
 */
package com.zalmetor.app.miretix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.dialog.ViewDialog;
import com.miretix.util.ScreenUtil;
import com.miretix.util.ThreadManager;
import com.miretix.widget.BannerCycleView2;

public class BannerPopWinDialog extends ViewDialog {

	/**
	 * Created in build. It is package-visible so the callbacks can load pages into it and resize
	 * it.
	 */
	BannerCycleView2 bannerCycleView;
	/**
	 * Stored here as well as in the superclass so callbacks can report an empty or failed load
	 * directly. It stays null until setOnCancelListener is called.
	 */
	@Nullable
	DialogInterface.OnCancelListener listener;
	final Context context;

	public BannerPopWinDialog(Context context) {
		super(context);
		this.context = context;
		setBothSideSpace(40, 100);
		setCanceledOnTouchOutside(false);

	}

	public final BannerPopWinDialog build() {
		ConstraintLayout cstlay = new ConstraintLayout(context);

		// Integer division runs first: a height of 1920 px gives 1920 / 24 = 80, times 11 = 880
		// px. A width of 0 with start and end constraints stretches the view across the parent.
		ConstraintLayout.LayoutParams lpCst = new ConstraintLayout.LayoutParams(0, ScreenUtil.getHeightPixel(context) / 24 * 11);
		lpCst.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCst.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		lpCst.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		bannerCycleView = new BannerCycleView2(context);
		bannerCycleView.setId(View.generateViewId());
		bannerCycleView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
		bannerCycleView.setTopAndBottom(20);
		bannerCycleView.setConfig(false, 0, false);
		cstlay.addView(bannerCycleView, lpCst);

		ConstraintLayout.LayoutParams lpCst2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setId(View.generateViewId());
		imageView.setImageResource(R.drawable.icon_close);
		lpCst2.topMargin = 20;
		lpCst2.topToBottom = bannerCycleView.getId();
		lpCst2.startToStart = bannerCycleView.getId();
		lpCst2.endToEnd = bannerCycleView.getId();
		lpCst2.width = ScreenUtil.dip2px(context, 30);
		lpCst2.height = ScreenUtil.dip2px(context, 30);
		cstlay.addView(imageView, lpCst2);

		setContentView(cstlay);
		// The close button goes through cancel, so it fires the same cancel listener as an empty
		// or failed load.
		imageView.setOnClickListener(view -> BannerPopWinDialog.super.cancel());
		return this;
	}

	public void setActPopData() {
		ApiRequest.getInstance().getActivityPop(new ActivityPopCallback(this));
	}

	@Override
	public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
		this.listener = listener;
		super.setOnCancelListener(listener);
	}

	public BannerPopWinDialog setData(int position) {
		// The synchronous banner request runs on a pool thread. position is passed through
		// unchanged.
		ThreadManager.getPool().execute(() -> ApiRequest.getInstance().getBannerSync(position, new BannerListCallback(this)));
		return this;
	}

}
