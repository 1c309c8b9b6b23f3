/*
 * Binds UnBindTaoBao's title TextView and sends clicks on arg_noOk and arg_ok to its
 * onViewClicked, keeping both buttons so unbind() can remove their listeners. The one-argument
 * constructor searches the window's decor view. unbind() nulls the title field, detaches both
 * listeners and throws if called twice.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class UnBindTaoBao_ViewBinding implements Unbinder {
  private UnBindTaoBao target;

  private View argNoOkView;

  private View argOkView;

  @UiThread
  public UnBindTaoBao_ViewBinding(UnBindTaoBao target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindTaoBao_ViewBinding(final UnBindTaoBao target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if arg_title is missing or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.arg_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arg_noOk, "method 'onViewClicked'");
    argNoOkView = view;
    // Debounced, so a fast double tap on arg_noOk calls onViewClicked, and thus starts the unbind
    // requests, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arg_ok, "method 'onViewClicked'");
    argOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindTaoBao target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    argNoOkView.setOnClickListener(null);
    argNoOkView = null;
    argOkView.setOnClickListener(null);
    argOkView = null;
  }
}
