/*
 * Connects MarketingActivity's twenty image fields and its refresh layout to views in a view tree,
 * and clears them again. The one-argument constructor searches the activity window's decor view.
 * The two-argument constructor does the lookups by resource id. unbind nulls the same fields and
 * can succeed only once per binding object.
 */
package com.zalmetor.app.miretix.activity.origin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class MarketingActivity_ViewBinding implements Unbinder {
    private MarketingActivity target;

    @UiThread
    public MarketingActivity_ViewBinding(MarketingActivity target) {
        // Delegates to the two-argument constructor with the root of the activity's window as the
        // search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketingActivity_ViewBinding(MarketingActivity target, View source) {
        // The target is kept so unbind can clear the same fields later.
        this.target = target;

        // findRequiredViewAsType throws when no view with the id exists or its type does not
        // match, and uses the quoted field description in the message, so a layout without one of
        // these ids fails here at bind time.
        target.iv_img1 = Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'iv_img1'", ImageView.class);
        target.iv_img2 = Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'iv_img2'", ImageView.class);
        target.iv_img3 = Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'iv_img3'", ImageView.class);
        target.iv_img4 = Utils.findRequiredViewAsType(source, R.id.iv_img4, "field 'iv_img4'", ImageView.class);
        target.iv_img5 = Utils.findRequiredViewAsType(source, R.id.iv_img5, "field 'iv_img5'", ImageView.class);
        target.iv_img6 = Utils.findRequiredViewAsType(source, R.id.iv_img6, "field 'iv_img6'", ImageView.class);
        target.iv_img7 = Utils.findRequiredViewAsType(source, R.id.iv_img7, "field 'iv_img7'", ImageView.class);
        target.iv_img8 = Utils.findRequiredViewAsType(source, R.id.iv_img8, "field 'iv_img8'", ImageView.class);
        target.iv_img9 = Utils.findRequiredViewAsType(source, R.id.iv_img9, "field 'iv_img9'", ImageView.class);
        target.iv_img10 = Utils.findRequiredViewAsType(source, R.id.iv_img10, "field 'iv_img10'", ImageView.class);
        target.iv_img11 = Utils.findRequiredViewAsType(source, R.id.iv_img11, "field 'iv_img11'", ImageView.class);
        target.iv_img12 = Utils.findRequiredViewAsType(source, R.id.iv_img12, "field 'iv_img12'", ImageView.class);
        target.iv_img13 = Utils.findRequiredViewAsType(source, R.id.iv_img13, "field 'iv_img13'", ImageView.class);
        target.iv_img14 = Utils.findRequiredViewAsType(source, R.id.iv_img14, "field 'iv_img14'", ImageView.class);
        target.iv_img15 = Utils.findRequiredViewAsType(source, R.id.iv_img15, "field 'iv_img15'", ImageView.class);
        target.iv_img16 = Utils.findRequiredViewAsType(source, R.id.iv_img16, "field 'iv_img16'", ImageView.class);
        target.iv_img17 = Utils.findRequiredViewAsType(source, R.id.iv_img17, "field 'iv_img17'", ImageView.class);
        target.iv_img18 = Utils.findRequiredViewAsType(source, R.id.iv_img18, "field 'iv_img18'", ImageView.class);
        target.iv_img19 = Utils.findRequiredViewAsType(source, R.id.iv_img19, "field 'iv_img19'", ImageView.class);
        target.iv_img20 = Utils.findRequiredViewAsType(source, R.id.iv_img20, "field 'iv_img20'", ImageView.class);
        // The refresh layout field is bound from the refresh_layout id; the activity's response
        // handlers check this field for null because unbind clears it.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the lines below can
        // still reach the activity.
        MarketingActivity target = this.target;
        // A second unbind call finds the target already cleared and throws instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields releases the activity's references to the bound views.
        target.iv_img1 = null;
        target.iv_img2 = null;
        target.iv_img3 = null;
        target.iv_img4 = null;
        target.iv_img5 = null;
        target.iv_img6 = null;
        target.iv_img7 = null;
        target.iv_img8 = null;
        target.iv_img9 = null;
        target.iv_img10 = null;
        target.iv_img11 = null;
        target.iv_img12 = null;
        target.iv_img13 = null;
        target.iv_img14 = null;
        target.iv_img15 = null;
        target.iv_img16 = null;
        target.iv_img17 = null;
        target.iv_img18 = null;
        target.iv_img19 = null;
        target.iv_img20 = null;
        target.refreshLayout = null;

    }
}
