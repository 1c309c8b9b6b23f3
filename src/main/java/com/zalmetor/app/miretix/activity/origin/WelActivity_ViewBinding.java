/*
 * Connects the five clickable views of WelActivity's layout to its ViewOnClicked method and
 * detaches them again. The constructor finds each id under the source view, keeps it in a field
 * and sets a DebouncingOnClickListener that forwards the click. unbind clears the same five
 * listeners and fields.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class WelActivity_ViewBinding implements Unbinder {
  private WelActivity target;

  private View wechatLoginView;
  private View tvRegisterView;
  private View tvOneKeyLoginView;
  private View tvOtherLoginView;
  private View ivBackView;

  @UiThread
  public WelActivity_ViewBinding(WelActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelActivity_ViewBinding(final WelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description names the
    // method the view serves so the error points to it.
    view = Utils.findRequiredView(source, R.id.itv_wechat_login, "method 'ViewOnClicked'");
    wechatLoginView = view;
    // The debouncing listener drops a second click that arrives right after the first, which keeps
    // a double tap from starting a login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'ViewOnClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_key_login, "method 'ViewOnClicked'");
    tvOneKeyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'ViewOnClicked'");
    tvOtherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ViewOnClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call fail here instead of touching fields that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener breaks the view's reference to the activity before the field is
    // nulled.
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvOneKeyLoginView.setOnClickListener(null);
    tvOneKeyLoginView = null;
    tvOtherLoginView.setOnClickListener(null);
    tvOtherLoginView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
