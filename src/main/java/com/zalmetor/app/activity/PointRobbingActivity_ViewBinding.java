/*
 * Binds the views of the PointRobbingActivity layout into the activity's fields and wires the left
 * text view's click to the activity's no-argument onViewClicked. The one-argument constructor
 * looks views up from the window's decor view, and the two-argument constructor does the actual
 * lookups and listener setup. unbind then clears the fields and removes the listener. unbind may
 * run only once per binding, because a second call finds the target already cleared and throws.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class PointRobbingActivity_ViewBinding implements Unbinder {
    private PointRobbingActivity target;

    /**
     * Keeps the clickable left view so that unbind can still detach its listener after the
     * activity's fields have been set to null.
     */
    private View tvLeftView;

    @UiThread
    public PointRobbingActivity_ViewBinding(PointRobbingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PointRobbingActivity_ViewBinding(final PointRobbingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent from the layout, so a
        // missing view is reported by field and method name rather than as a later null pointer.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        // The debouncing listener drops a repeated click that arrives in quick succession, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyTimes = Utils.findRequiredViewAsType(source, R.id.recy_times, "field 'recyTimes'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointRobbingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.recyTimes = null;

        // Removing the listener breaks the view's reference to the anonymous class, which holds
        // the activity.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
    }
}
