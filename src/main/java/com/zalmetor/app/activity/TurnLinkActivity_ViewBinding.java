/*
 * Wires TurnLinkActivity's layout to the activity. The constructor finds each required view under
 * a root view and stores it in the matching activity field. Fifteen clickable views also get a
 * debouncing click listener that forwards to the single target.onViewClicked(View), so that method
 * must tell sources apart by view id. The private *View fields keep those clickable views so
 * unbind() can later detach their listeners, including two views that have no activity field.
 * Binding must finish before the activity reads any bound field, and unbind() reverses it exactly
 * once.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.zalmetor.app.R;
import com.zalmetor.app.utils.RoundImageView2;

public class TurnLinkActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind() sets it to null, and that null also marks
     * the binding as already released.
     */
    private TurnLinkActivity target;

    /**
     * Holds the clickable view apart from target.tvLeft, so unbind() can still remove its listener
     * after the activity field has been nulled; each *View field below serves the same purpose.
     */
    private View tvLeftView;

    private View llTurnView;

    private View btnTurnView;

    private View btnClearView;

    private View btnCopyView;

    private View btnInviteView;

    private View btnShareView;

    private View btnBuyView;

    private View zzView;

    private View txtFinishView;

    private View copyTaobaoBtnView;

    private View copyFriendsCicleBtnView;

    private View copyFriendsBtnView;

    /**
     * copy_friends_qq and copy_friends_cicle_zone (this field and the next) have no activity
     * field, so these references are the only handle unbind() has to detach their listeners.
     */
    private View copyFriendsQqView;

    private View copyFriendsCicleZoneView;

    /**
     * Uses the window's decor view as the lookup root, so every bound id must exist somewhere in
     * the activity's content after setContentView. Must be called on the main thread.
     */
    @UiThread
    public TurnLinkActivity_ViewBinding(TurnLinkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TurnLinkActivity_ViewBinding(final TurnLinkActivity target, View source) {
        // Kept for unbind(). The listener closures below capture the final parameter instead, so
        // they keep working until their listener is removed.
        this.target = target;

        View view;
        // findRequiredView raises an error naming the quoted field and method when the id is
        // absent, so a layout without tv_left fails here at bind time rather than later with a
        // null field.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        // castView checks that the found view is a TextView; a different widget type under this id
        // raises an error instead of a ClassCastException later.
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
        // posted by the first click has run, so a fast double tap calls onViewClicked once. Every
        // listener in this constructor forwards the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_turn, "field 'll_turn' and method 'onViewClicked'");
        target.ll_turn = Utils.castView(view, R.id.ll_turn, "field 'll_turn'", LinearLayout.class);
        llTurnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn, "field 'btn_turn' and method 'onViewClicked'");
        target.btn_turn = Utils.castView(view, R.id.btn_turn, "field 'btn_turn'", Button.class);
        btnTurnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_order = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'et_order'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'onViewClicked'");
        target.btn_clear = Utils.castView(view, R.id.btn_clear, "field 'btn_clear'", TextView.class);
        btnClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_btn_share = Utils.findRequiredViewAsType(source, R.id.ll_btn_share, "field 'll_btn_share'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onViewClicked'");
        target.btn_copy = Utils.castView(view, R.id.btn_copy, "field 'btn_copy'", RoundTextView.class);
        btnCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btn_invite' and method 'onViewClicked'");
        target.btn_invite = Utils.castView(view, R.id.btn_invite, "field 'btn_invite'", RoundTextView.class);
        btnInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.goold_info = Utils.findRequiredViewAsType(source, R.id.goold_info, "field 'goold_info'", RoundRelativeLayout.class);
        target.title_child = Utils.findRequiredViewAsType(source, R.id.title_child, "field 'title_child'", TextView.class);
        target.shop_image = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shop_image'", ImageView.class);
        // Field name and layout id differ here: imgShop is bound from R.id.image, so renaming
        // either side means changing this line.
        target.imgShop = Utils.findRequiredViewAsType(source, R.id.image, "field 'imgShop'", RoundImageView2.class);
        target.tx2_2 = Utils.findRequiredViewAsType(source, R.id.tx2_2, "field 'tx2_2'", TextView.class);
        target.tx2 = Utils.findRequiredViewAsType(source, R.id.tx2, "field 'tx2'", TextView.class);
        target.tx3_2 = Utils.findRequiredViewAsType(source, R.id.tx3_2, "field 'tx3_2'", TextView.class);
        target.tx3 = Utils.findRequiredViewAsType(source, R.id.tx3, "field 'tx3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onViewClicked'");
        target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", RoundTextView.class);
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", RoundTextView.class);
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // zz is typed as a plain View, so no cast is needed. The chained assignment stores the
        // same view both in the activity field and in view for the listener setup below.
        target.zz = view = Utils.findRequiredView(source, R.id.view_zz, "field 'zz' and method 'onViewClicked'");
        zzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.share_fl = Utils.findRequiredViewAsType(source, R.id.share_fl, "field 'share_fl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_finish, "field 'txtFinish' and method 'onViewClicked'");
        target.txtFinish = Utils.castView(view, R.id.txt_finish, "field 'txtFinish'", TextView.class);
        txtFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title_share_tv = Utils.findRequiredViewAsType(source, R.id.title_share_tv, "field 'title_share_tv'", TextView.class);
        target.price_share_tv = Utils.findRequiredViewAsType(source, R.id.price_share_tv, "field 'price_share_tv'", TextView.class);
        target.after_coupon_share_tv = Utils.findRequiredViewAsType(source, R.id.after_coupon_share_tv, "field 'after_coupon_share_tv'", TextView.class);
        target.hh2 = Utils.findRequiredViewAsType(source, R.id.hh2, "field 'hh2'", TextView.class);
        target.erweima_tv = Utils.findRequiredViewAsType(source, R.id.erweima_tv, "field 'erweima_tv'", ImageView.class);
        target.tv_for_share = Utils.findRequiredViewAsType(source, R.id.tv_for_share, "field 'tv_for_share'", TextView.class);
        view = Utils.findRequiredView(source, R.id.copy_taobao_btn, "field 'copyTaobaoBtn' and method 'onViewClicked'");
        target.copyTaobaoBtn = Utils.castView(view, R.id.copy_taobao_btn, "field 'copyTaobaoBtn'", TextView.class);
        copyTaobaoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_friends_cicle_btn, "field 'copyFriendsCicleBtn' and method 'onViewClicked'");
        target.copyFriendsCicleBtn = Utils.castView(view, R.id.copy_friends_cicle_btn, "field 'copyFriendsCicleBtn'", TextView.class);
        copyFriendsCicleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_friends_btn, "field 'copyFriendsBtn' and method 'onViewClicked'");
        target.copyFriendsBtn = Utils.castView(view, R.id.copy_friends_btn, "field 'copyFriendsBtn'", TextView.class);
        copyFriendsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        // Only a click handler is bound for this view and for copy_friends_cicle_zone; the
        // activity gets no field for either, so unbind() reaches them only through the private
        // references.
        view = Utils.findRequiredView(source, R.id.copy_friends_qq, "method 'onViewClicked'");
        copyFriendsQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_friends_cicle_zone, "method 'onViewClicked'");
        copyFriendsCicleZoneView = view;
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
        TurnLinkActivity target = this.target;
        // A second call throws IllegalStateException because the first call cleared target, so
        // callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all 34 bound activity fields so the activity stops holding its views. Activity
        // code that reads them after unbinding gets null.
        target.tvLeft = null;
        target.tvTitle = null;
        target.txt_state = null;
        target.ll_turn = null;
        target.btn_turn = null;
        target.et_order = null;
        target.btn_clear = null;
        target.ll_btn_share = null;
        target.btn_copy = null;
        target.btn_invite = null;
        target.goold_info = null;
        target.title_child = null;
        target.shop_image = null;
        target.imgShop = null;
        target.tx2_2 = null;
        target.tx2 = null;
        target.tx3_2 = null;
        target.tx3 = null;
        target.btn_share = null;
        target.btn_buy = null;
        target.zz = null;
        target.llShare = null;
        target.share_fl = null;
        target.txtFinish = null;
        target.title_share_tv = null;
        target.price_share_tv = null;
        target.after_coupon_share_tv = null;
        target.hh2 = null;
        target.erweima_tv = null;
        target.tv_for_share = null;
        target.copyTaobaoBtn = null;
        target.copyFriendsCicleBtn = null;
        target.copyFriendsBtn = null;
        target.iv = null;

        // Removing each listener detaches the anonymous listener, which captures target, from its
        // view, and then the reference is dropped. All 15 stored views are handled in the order
        // they were bound.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        llTurnView.setOnClickListener(null);
        llTurnView = null;
        btnTurnView.setOnClickListener(null);
        btnTurnView = null;
        btnClearView.setOnClickListener(null);
        btnClearView = null;
        btnCopyView.setOnClickListener(null);
        btnCopyView = null;
        btnInviteView.setOnClickListener(null);
        btnInviteView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        zzView.setOnClickListener(null);
        zzView = null;
        txtFinishView.setOnClickListener(null);
        txtFinishView = null;
        copyTaobaoBtnView.setOnClickListener(null);
        copyTaobaoBtnView = null;
        copyFriendsCicleBtnView.setOnClickListener(null);
        copyFriendsCicleBtnView = null;
        copyFriendsBtnView.setOnClickListener(null);
        copyFriendsBtnView = null;
        copyFriendsQqView.setOnClickListener(null);
        copyFriendsQqView = null;
        copyFriendsCicleZoneView.setOnClickListener(null);
        copyFriendsCicleZoneView = null;
    }
}
