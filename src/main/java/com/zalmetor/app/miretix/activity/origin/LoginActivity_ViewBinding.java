/*
 * Connects LoginActivity's annotated fields and click handler to its views. The constructor looks
 * up the two input fields and three clickable views, and routes each click on those views to
 * ViewOnClicked. unbind undoes the work: it clears the fields, removes the listeners and drops its
 * own references. The stored view references exist only so that unbind can detach the listeners.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296978;

  private View view2131298158;

  private View tvForgotView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is used as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing or of the wrong type; the quoted string names the
    // field in that error.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_input_phone_num, "field 'et_account'", EditText.class);
    target.et_psd = Utils.findRequiredViewAsType(source, R.id.et_input_psw, "field 'et_psd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ViewOnClicked'");
    view2131296978 = view;
    // Each listener filters rapid repeated clicks before calling ViewOnClicked with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'ViewOnClicked'");
    view2131298158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot, "method 'ViewOnClicked'");
    tvForgotView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.et_psd = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131298158.setOnClickListener(null);
    view2131298158 = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;
  }
}
