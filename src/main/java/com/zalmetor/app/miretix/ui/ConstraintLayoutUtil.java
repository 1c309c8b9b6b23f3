/*
 * Static helpers that pin a view to edges of its ConstraintLayout parent, either centring it on
 * both axes or against one edge. Each helper posts its change so it runs later on the UI thread,
 * after the caller returns. A view with no layout params yet is skipped. The params must be
 * ConstraintLayout.LayoutParams, or the cast throws. Constraints the helper does not set are left
 * as they were.
 */
package com.zalmetor.app.miretix.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;

public class ConstraintLayoutUtil {
	/**
	 * Binds all four sides to the parent, which centres the view both ways.
	 */
	public static void center(View view) {
		view.post(
				() -> {
					ConstraintLayout.LayoutParams lp;
					if (view.getLayoutParams() != null) {
						lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
						lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
						// Reassigning the params requests a new layout so the constraints take
						// effect.
						view.setLayoutParams(lp);
					}
				});
	}

	/**
	 * Top, bottom and start only: centred vertically and resting against the start edge.
	 */
	public static void centerLeft(View view) {
		view.post(
				() -> {
					ConstraintLayout.LayoutParams lp;
					if (view.getLayoutParams() != null) {
						lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
						lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
						view.setLayoutParams(lp);
					}
				});
	}

	/**
	 * Top, start and end: centred horizontally and resting against the top edge.
	 */
	public static void centerTop(View view) {
		view.post(
				() -> {
					ConstraintLayout.LayoutParams lp;
					if (view.getLayoutParams() != null) {
						lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
						lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
						view.setLayoutParams(lp);
					}
				});
	}

	/**
	 * Top, bottom and end: centred vertically and resting against the end edge.
	 */
	public static void centerRight(View view) {
		view.post(
				() -> {
					ConstraintLayout.LayoutParams lp;
					if (view.getLayoutParams() != null) {
						lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
						lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
						view.setLayoutParams(lp);
					}
				});
	}

	/**
	 * Bottom, start and end: centred horizontally and resting against the bottom edge.
	 */
	public static void centerBottom(View view) {
		view.post(
				() -> {
					ConstraintLayout.LayoutParams lp;
					if (view.getLayoutParams() != null) {
						lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
						lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
						lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
						view.setLayoutParams(lp);
					}
				});
	}
}
