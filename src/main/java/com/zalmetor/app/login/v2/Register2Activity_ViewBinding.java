/*
 * Connects Register2Activity's annotated view fields to views found by id and routes clicks on the
 * register button, the two document links and the back image to ViewOnClicked. The constructor
 * must run after the layout is set, because every lookup is required and fails if the id is
 * absent; unbind reverses the work.
 */
package com.zalmetor.app.login.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class Register2Activity_ViewBinding implements Unbinder {
  private Register2Activity target;

  /**
   * Clicked views are kept so unbind can remove their listeners; only btnReg is also assigned to a
   * field on the activity.
   */
  private View viewBtnReg;

  private View viewXieyi;

  private View viewShengming;

  private View viewBack;

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target) {
    // Without an explicit source the activity's decor view is searched, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register2Activity_ViewBinding(final Register2Activity target, View source) {
    this.target = target;

    View view;
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etPswtwo = Utils.findRequiredViewAsType(source, R.id.et_pswtwo, "field 'etPswtwo'", EditText.class);
    target.etFour = Utils.findRequiredViewAsType(source, R.id.et_four, "field 'etFour'", EditText.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'ViewOnClicked'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    viewBtnReg = view;
    // Each listener extends DebouncingOnClickListener, so rapid repeated taps are filtered before
    // ViewOnClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_tv_xieyi, "method 'ViewOnClicked'");
    viewXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_tv_shengming, "method 'ViewOnClicked'");
    viewShengming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewOnClicked'");
    viewBack = view;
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
    Register2Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call; afterwards the
    // activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPsw = null;
    target.etPswtwo = null;
    target.etFour = null;
    target.cb_agree = null;
    target.btnReg = null;

    // Clearing the listeners drops their references to target, so the views no longer hold the
    // activity after unbinding.
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewXieyi.setOnClickListener(null);
    viewXieyi = null;
    viewShengming.setOnClickListener(null);
    viewShengming = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
