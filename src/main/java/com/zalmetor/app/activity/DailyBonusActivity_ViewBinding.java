/*
 * Binds the daily bonus screen's views into fields of DailyBonusActivity and sends clicks on eight
 * views to its single onViewClicked handler. The constructor looks each view up by resource id
 * under a root view, casts it and stores it on the activity. For each clickable view it also keeps
 * a private reference, so that unbind can detach the listener later. unbind may run only once: it
 * clears every field and listener it set, and a second call throws.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taogn.tky.R;
import com.zalmetor.app.widget.CircleImageView;
import com.miretix.widget.NestVerRecyclerView;

/**
 * 签到
 */

public class DailyBonusActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    private DailyBonusActivity target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners. txtQd, txtQdOne and
     * txtInfo are also stored on the activity; the other five are held only here.
     */
    private View viewTxtQd;
    private View viewTxtQdOne;
    private View viewTxtInfo;
    private View viewImgBack;
    private View viewLlInfo;
    private View viewTxtGw;
    private View viewTxtTuijian;
    private View viewTxtRecord;

    @UiThread
    public DailyBonusActivity_ViewBinding(DailyBonusActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyBonusActivity_ViewBinding(final DailyBonusActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found or the view has another type; the
        // quoted string names the field in that error message.
        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
        target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.txt_group_name, "field 'txtGroupName'", TextView.class);
        target.txtOne = Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'txtOne'", TextView.class);
        // A view that is both a field and a click target is found once and then cast, so the same
        // instance gets both the field and the listener.
        view = Utils.findRequiredView(source, R.id.txt_qd, "field 'txtQd' and method 'onViewClicked'");
        target.txtQd = Utils.castView(view, R.id.txt_qd, "field 'txtQd'", TextView.class);
        viewTxtQd = view;
        // Each listener forwards to the same onViewClicked, which must tell the sources apart by
        // the id of v. The debouncing listener suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_qdone, "field 'txtQdOne' and method 'onViewClicked'");
        target.txtQdOne = Utils.castView(view, R.id.txt_qdone, "field 'txtQdOne'", TextView.class);
        viewTxtQdOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The day labels txtOne to txtSeven alternate with the ImageViews lineOne to lineseven,
        // which are bound from the iv_one to iv_seven ids.
        target.lineOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'lineOne'", ImageView.class);
        target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'txtTwo'", TextView.class);
        target.lineTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'lineTwo'", ImageView.class);
        target.txtThree = Utils.findRequiredViewAsType(source, R.id.txt_three, "field 'txtThree'", TextView.class);
        target.lineThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'lineThree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_info, "field 'txtInfo' and method 'onViewClicked'");
        target.txtInfo = Utils.castView(view, R.id.txt_info, "field 'txtInfo'", TextView.class);
        viewTxtInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtFour = Utils.findRequiredViewAsType(source, R.id.txt_four, "field 'txtFour'", TextView.class);
        target.lineFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'lineFour'", ImageView.class);
        target.txtFive = Utils.findRequiredViewAsType(source, R.id.txt_five, "field 'txtFive'", TextView.class);
        target.lineFive = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'lineFive'", ImageView.class);
        target.txtSix = Utils.findRequiredViewAsType(source, R.id.txt_six, "field 'txtSix'", TextView.class);
        target.lineSix = Utils.findRequiredViewAsType(source, R.id.iv_six, "field 'lineSix'", ImageView.class);
        target.txtSeven = Utils.findRequiredViewAsType(source, R.id.txt_seven, "field 'txtSeven'", TextView.class);
        target.lineseven = Utils.findRequiredViewAsType(source, R.id.iv_seven, "field 'lineseven'", ImageView.class);
        target.qd_txt = Utils.findRequiredViewAsType(source, R.id.qd_txt, "field 'qd_txt'", TextView.class);
        // The nvrv_integral_task id is bound as nestVerRecyclerView.
        target.nestVerRecyclerView = Utils.findRequiredViewAsType(source, R.id.nvrv_integral_task, "field 'nestVerRecyclerView'", NestVerRecyclerView.class);
        // img_back, ll_info, txt_gw, txt_tuijian and txt_record have no field on the activity.
        // Only their click is wired, and the view is kept here so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
        viewLlInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_gw, "method 'onViewClicked'");
        viewTxtGw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_tuijian, "method 'onViewClicked'");
        viewTxtTuijian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_record, "method 'onViewClicked'");
        viewTxtRecord = view;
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
        // Copied to a local first because the field is cleared before the views are released.
        DailyBonusActivity target = this.target;
        // A second unbind lands here and throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields lets the views be collected once the layout is gone.
        // Any later access then fails at once with a NullPointerException.
        target.civHead = null;
        target.tvUsername = null;
        target.txtNum = null;
        target.txtGroupName = null;
        target.txtOne = null;
        target.txtQd = null;
        target.txtQdOne = null;
        target.lineOne = null;
        target.txtTwo = null;
        target.lineTwo = null;
        target.txtThree = null;
        target.lineThree = null;
        target.txtInfo = null;
        target.txtFour = null;
        target.lineFour = null;
        target.txtFive = null;
        target.lineFive = null;
        target.txtSix = null;
        target.lineSix = null;
        target.txtSeven = null;
        target.lineseven = null;
        target.qd_txt = null;
        target.nestVerRecyclerView = null;

        // Each anonymous listener captures target, so removing it breaks the chain of references
        // from the view back to the activity.
        viewTxtQd.setOnClickListener(null);
        viewTxtQd = null;
        viewTxtQdOne.setOnClickListener(null);
        viewTxtQdOne = null;
        viewTxtInfo.setOnClickListener(null);
        viewTxtInfo = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewLlInfo.setOnClickListener(null);
        viewLlInfo = null;
        viewTxtGw.setOnClickListener(null);
        viewTxtGw = null;
        viewTxtTuijian.setOnClickListener(null);
        viewTxtTuijian = null;
        viewTxtRecord.setOnClickListener(null);
        viewTxtRecord = null;
    }
}
