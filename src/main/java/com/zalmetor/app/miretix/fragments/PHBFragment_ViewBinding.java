/*
 * Connects the views of a fragment's inflated layout to its fields and later clears them again.
 * The constructor looks each view up in the source view by id and assigns it to the target, while
 * unbind nulls those fields and drops the target, so it can run only once.
 */
package com.zalmetor.app.miretix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmetor.app.R;
import com.zalmetor.app.widget.indicator.MagicIndicator;

public class PHBFragment_ViewBinding implements Unbinder {
  private PHBFragment target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
   * type there, fails here; the header field is bound from the bg_head id.
   */
  @UiThread
  public PHBFragment_ViewBinding(PHBFragment target, View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.llyActionBar = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'llyActionBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PHBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.tabBar = null;
    target.viewpager = null;
    target.llyActionBar = null;
  }
}
