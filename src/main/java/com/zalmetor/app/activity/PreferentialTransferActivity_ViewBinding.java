/*
 * Binds the PreferentialTransferActivity layout into the activity's fields and routes clicks to
 * its onViewClicked handlers. Four child views (left text, copy button, "view now" button and
 * right icon) forward the clicked view to onViewClicked(View), so one handler receives all of
 * them. The root view passed as source gets its own listener that calls the no-argument overload.
 * Three further fields are bound with no listener. unbind nulls all seven fields and detaches the
 * five listeners, and may run only once.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lljjcoder.style.citylist.widget.CleanableEditView;
import com.zalmetor.app.R;

public class PreferentialTransferActivity_ViewBinding implements Unbinder {
    private PreferentialTransferActivity target;

    /**
     * These four fields keep the clickable views so unbind can remove their listeners after the
     * target fields are nulled.
     */
    private View tvLeftView;
    private View copyBtnView;
    private View viewNowBtnView;
    private View tvRightIconView;
    /**
     * Holds the root view so its click listener can also be removed in unbind.
     */
    private View viewSource;

    @UiThread
    public PreferentialTransferActivity_ViewBinding(PreferentialTransferActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreferentialTransferActivity_ViewBinding(final PreferentialTransferActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, and it is the only thing that tells the
                // shared handler which of the four views fired.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The editable field is bound for reading only; no listener is attached to it.
        target.edtiEt = Utils.findRequiredViewAsType(source, R.id.edti_et, "field 'edtiEt'", CleanableEditView.class);
        view = Utils.findRequiredView(source, R.id.copy_btn, "field 'copyBtn' and method 'onViewClicked'");
        target.copyBtn = Utils.castView(view, R.id.copy_btn, "field 'copyBtn'", TextView.class);
        copyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_now_btn, "field 'viewNowBtn' and method 'onViewClicked'");
        target.viewNowBtn = Utils.castView(view, R.id.view_now_btn, "field 'viewNowBtn'", Button.class);
        viewNowBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvRight is bound without a listener, while the neighbouring tvRightIcon gets one.
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_icon, "field 'tvRightIcon' and method 'onViewClicked'");
        target.tvRightIcon = Utils.castView(view, R.id.tv_right_icon, "field 'tvRightIcon'", FrameLayout.class);
        tvRightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewSource = source;
        // With the one-argument constructor, source is the whole decor view, so a tap on the root
        // that no clickable child consumes goes to the no-argument onViewClicked.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreferentialTransferActivity target = this.target;
        // A second unbind finds target already null and throws, so the fields below are cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvTitle = null;
        target.edtiEt = null;
        target.copyBtn = null;
        target.viewNowBtn = null;
        target.tvRight = null;
        target.tvRightIcon = null;

        // Each listener is detached before the reference is dropped, so no view keeps the
        // anonymous listener and, through it, the activity.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        copyBtnView.setOnClickListener(null);
        copyBtnView = null;
        viewNowBtnView.setOnClickListener(null);
        viewNowBtnView = null;
        tvRightIconView.setOnClickListener(null);
        tvRightIconView = null;
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
