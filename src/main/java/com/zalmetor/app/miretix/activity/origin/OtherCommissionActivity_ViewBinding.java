/*
 * Connects OtherCommissionActivity's four view fields to views found by id, searching the activity
 * window's decor view by default, and clears them on unbind, which throws if called a second time.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class OtherCommissionActivity_ViewBinding implements Unbinder{
    private OtherCommissionActivity target;

    @UiThread
    public OtherCommissionActivity_ViewBinding(OtherCommissionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherCommissionActivity_ViewBinding(OtherCommissionActivity target, View source) {
        this.target = target;

        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The field named rl_record is bound from the rv_list id.
        target.rl_record = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rl_record'", RecyclerView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh_layout'", SmartRefreshLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        OtherCommissionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.tv_left  = null;
        target.tv_title = null;
        target.rl_record= null;
        target.refresh_layout = null;

    }
}
