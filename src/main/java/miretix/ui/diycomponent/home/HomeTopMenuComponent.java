/*
 * Shows a DIY-configured row of menu entries, splitting them between a visible grid row and an
 * overflow dialog that a checkbox opens and closes. setDiyData clears the two lists and starts
 * loading the checkbox backgrounds on a pool thread. It then puts the first N entries in the row,
 * where N is the configured column count, puts the rest in the overflow list and rebuilds the
 * dialog. The dialog reads the same overflow list, and its cancel listener unchecks the checkbox
 * so the two stay in step. initUI runs in the constructor and creates both lists, so setDiyData
 * can clear them on its first call.
 */
package miretix.ui.diycomponent.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taogn.tky.R;
import com.miretix.dialog.RecyclerViewDialog;
import com.miretix.glide.GlideUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import miretix.adaper.HomeTopMenuAdapter;
import miretix.bean.diy.value.DiyHomeTopMenuBean;
import miretix.util.DiyFunctionUtil;

public class HomeTopMenuComponent extends ConstraintLayout {
    private RecyclerView rvHomeTopTypeTitle;
    private HomeTopMenuAdapter homeTopMenuAdapter;
    private RecyclerViewDialog<RecyclerView.ViewHolder, DiyHomeTopMenuBean.ListBean> openDialog;
    /**
     * Entries bound to the visible grid row; setDiyData refills it on each call.
     */
    private ArrayList<DiyHomeTopMenuBean.ListBean> menuBarList;
    /**
     * Entries past the column count; the dialog returns this same list from getDataList, so
     * refilling it here changes what the dialog shows.
     */
    private ArrayList<DiyHomeTopMenuBean.ListBean> menuExtendList;
    private CheckBox cbOpenMenu;

    public HomeTopMenuComponent(Context context) {
        this(context, null);
    }

    public HomeTopMenuComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_home_top_type_title, this);
        initUI();
    }

    public void setDiyData(DiyHomeTopMenuBean data) {
        // Both lists are reused across calls, so they are emptied first; without this a second
        // config would append to the first one's entries.
        menuBarList.clear();
        menuExtendList.clear();
        // GlideUtil.async hands back Bitmaps directly, so the loads run on a pool thread, and the
        // finished drawable is posted back because views may only be touched on the UI thread.
        ThreadManager.getPool().execute(() -> {
            try {
                Bitmap bitmap_n = GlideUtil.async(getContext(), data.getStyle().getMore().getBgImgUrl());
                Bitmap bitmap_c = GlideUtil.async(getContext(), data.getStyle().getMore().getCloseBgImgUrl());

                // A StateListDrawable uses the first state set that matches; the empty set matches
                // every state, so the checked image must be added before it or it would never
                // appear.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(getResources(), bitmap_c));
                stateListDrawable.addState(new int[]{}, new BitmapDrawable(getResources(), bitmap_n));
                post(() -> {
                    cbOpenMenu.setBackground(stateListDrawable);
                });
            } catch (ExecutionException | InterruptedException | IOException e) {
                e.printStackTrace();
            }
        });

        // The span count equals the configured number, so the row becomes one line of that many
        // columns, replacing the horizontal layout set in initUI.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), data.getStyle().getLine().getNumber());
        rvHomeTopTypeTitle.setLayoutManager(gridLayoutManager);

        List<DiyHomeTopMenuBean.ListBean> list = data.getList();
        // Example: with number 4 and six entries, indexes 0 to 3 go to the row, 4 and 5 go to the
        // dialog and the checkbox shows; with four entries or fewer all stay in the row and the
        // checkbox is hidden.
        if (data.getStyle().getLine().getNumber() < list.size()) {
            cbOpenMenu.setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                if (i < data.getStyle().getLine().getNumber()) {
                    menuBarList.add(list.get(i));
                } else {
                    menuExtendList.add(list.get(i));
                }
            }
        } else {
            menuBarList.addAll(list);
            cbOpenMenu.setVisibility(GONE);
        }

        homeTopMenuAdapter.notifyDatasChang(menuBarList, data);

        // A new dialog is built on every call so that its items use this config's text size.
        setOpenDialog(getContext(), data);
    }

    private void setOpenDialog(Context context, DiyHomeTopMenuBean data) {
        openDialog = new RecyclerViewDialog<RecyclerView.ViewHolder, DiyHomeTopMenuBean.ListBean>(context) {

            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Each overflow item is a single-line centred TextView built in code, with its
                // text size taken from the config's style size.
                TextView textView = new TextView(getContext());
                textView.setMaxLines(1);
                int ph = ScreenUtil.dip2px(getContext(), 6);
                int pv = ScreenUtil.dip2px(getContext(), 3);
                textView.setPadding(ph, pv, ph, pv);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_f4f4f4_cr360);
                textView.setTextColor(ContextCompat.getColor(getContext(), com.miretix.R.color.col_333));
                textView.setTextSize(ScreenFitUtil.getFitSizeDp(data.getStyle().getSize()));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // TextView.
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public List<DiyHomeTopMenuBean.ListBean> getDataList() {
                return menuExtendList;
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, int position, DiyHomeTopMenuBean.ListBean bean) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(bean.getText());
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position, DiyHomeTopMenuBean.ListBean bean) {
                // A tap runs the entry's configured function through DiyFunctionUtil.
                DiyFunctionUtil.execute(getContext(), bean.getFunction());
            }

            ;
        };
        openDialog.setGridLayoutManager(4, 1);
        openDialog.setDimAmount(0f);
        openDialog.setCancel(true, true, true);
        openDialog.setBackground(com.miretix.R.color.white);
        openDialog.setSpace(4, ScreenUtil.dip2px(getContext(), 10), true);
        // Unchecking here also fires the checkbox listener, which calls cancel on the dialog
        // again.
        openDialog.setOnCancelListener(dialog -> {
            cbOpenMenu.setChecked(false);
        });

    }

    /**
     * Only sets the checkbox visibility, overriding what setDiyData chose from the entry count.
     */
    public void isShow(boolean isShow) {
        cbOpenMenu.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void initUI() {
        menuBarList = new ArrayList<>();
        menuExtendList = new ArrayList<>();
        rvHomeTopTypeTitle = findViewById(R.id.rv_home_top_type_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHomeTopTypeTitle.setLayoutManager(linearLayoutManager);
        homeTopMenuAdapter = new HomeTopMenuAdapter();
        rvHomeTopTypeTitle.setAdapter(homeTopMenuAdapter);
        cbOpenMenu = findViewById(R.id.cb_open_menu);
        // openDialog is created only in setDiyData, so toggling the checkbox before that call
        // leaves it unchecked and opens nothing.
        cbOpenMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (openDialog == null) {
                if (isChecked) {
                    buttonView.setChecked(false);
                }
                return;
            }
            if (isChecked) {
                // The row RecyclerView is passed to show along with the open request.
                openDialog.show(rvHomeTopTypeTitle);
            } else {
                openDialog.cancel();
            }
        });
    }
}
