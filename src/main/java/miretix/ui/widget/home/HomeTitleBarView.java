/*
 * Builds the home page's top bar from configuration data: a search box with hint text, plus rows
 * of image buttons on its left and right. setDiyData fills everything from one DiySearchValueBean
 * and attaches each button's function data as a view tag. The shared onClick reads that tag back
 * and runs the function, or opens a fixed native page when the tag is absent, as it is for the
 * search box.
 */
package miretix.ui.widget.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taogn.tky.R;
import com.miretix.util.AnimationUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenFitUtil;

import miretix.bean.diy.base.DiyViewFunctionBean;
import miretix.bean.diy.home.DiySearchValueBean;
import miretix.ui.diycomponent.base.ImageComponent;
import miretix.util.DiyFunctionUtil;
import miretix.util.ProjectNewUtil;

public class HomeTitleBarView extends ConstraintLayout implements View.OnClickListener {
    private ConstraintLayout clySearch;// 搜索框容器
    private LinearLayout llySearchLeft;// 搜索框左边
    private TextView tvSearchHint;// 默认文字布局
    private LinearLayout llySearchRight;// 搜索框右边
    private ImageView ivSearchIcon;// 搜索按钮

    public HomeTitleBarView(Context context) {
        this(context, null);
    }

    public HomeTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_home_title_bar, this);
        initUI();
    }

    private void initUI() {
        clySearch = findViewById(R.id.cly_search);
        clySearch.setOnClickListener(this);
        llySearchLeft = findViewById(R.id.lly_search_left);
        tvSearchHint = findViewById(R.id.tv_search_hint);
        llySearchRight = findViewById(R.id.lly_search_right);
        ivSearchIcon = findViewById(R.id.iv_search_icon);
    }

    public void setDiyData(DiySearchValueBean bean) {
        // Both icon rows are emptied first, so calling setDiyData again replaces the icons instead
        // of adding more.
        llySearchLeft.removeAllViews();
        llySearchRight.removeAllViews();
        // 设置搜索框默认提示
        tvSearchHint.setText(bean.getText());
        tvSearchHint.setTextColor(BaseUtil.formatColorHex(bean.getStyle().getColor()));
        // Configured sizes pass through ScreenFitUtil.getFitSizeDp; the search box height comes
        // from the style height, and the search icon is set 4 larger than the text size.
        tvSearchHint.setTextSize(ScreenFitUtil.getFitSizeDp(bean.getStyle().getSize()));
        // setHeight
        HolderUtil.setHolderSizeByDp(clySearch, 0, ScreenFitUtil.getFitSizeDp(bean.getStyle().getHeight()));
        // setSearch Size
        HolderUtil.setHolderSizeByDp(ivSearchIcon, 0, ScreenFitUtil.getFitSizeDp(bean.getStyle().getSize() + 4));

        // 添加左边的Icon
        for (DiySearchValueBean.LeftBean leftBean : bean.getLeft()) {
            ImageComponent imageComponent = new ImageComponent(getContext());
            int functionId = leftBean.getFunction().getConfig().getData().getId();
            imageComponent.setTag(R.id.id_diy_module_function_bean, leftBean.getFunction());
            // Each icon gets one size 15 less than the bar height and another equal to the full
            // bar height, both adapted by getFitSizeDp.
            imageComponent.setImgUrlByDp(leftBean.getImgUrl(),
                    ScreenFitUtil.getFitSizeDp(bean.getStyle().getHeight() - 15),
                    ScreenFitUtil.getFitSizeDp(bean.getStyle().getHeight()));
            imageComponent.setOnClickListener(this);
            llySearchLeft.addView(imageComponent);
            // Left icons whose function id is 17 get the fall animation, started through post so
            // it runs after the current work, once the icon has been added.
            if (functionId == 17)
                post(() -> AnimationUtil.fallAnim(imageComponent, 20));
        }

        // 添加右边的Icon
        for (DiySearchValueBean.RightBean rightBean : bean.getRight()) {
            ImageComponent imageComponent = new ImageComponent(getContext());
            int functionId = rightBean.getFunction().getConfig().getData().getId();
            imageComponent.setTag(R.id.id_diy_module_function_bean, rightBean.getFunction());
            imageComponent.setImgUrlByDp(rightBean.getImgUrl(),
                    ScreenFitUtil.getFitSizeDp(bean.getStyle().getHeight() - 15),
                    ScreenFitUtil.getFitSizeDp(bean.getStyle().getHeight()));
            imageComponent.setOnClickListener(this);
            llySearchRight.addView(imageComponent);
            // On the right, the scale animation is used instead, for icons with function id 34.
            if (functionId == 34) {
                post(() -> AnimationUtil.scaleAnim(imageComponent, 15, 1000));
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        DiyViewFunctionBean viewBean = (DiyViewFunctionBean) view.getTag(R.id.id_diy_module_function_bean);
        // Of the views shown here, only the search box has this listener and no tag, so a null tag
        // means the search box was tapped, which opens native page 1000.
        if (viewBean == null) {
            ProjectNewUtil.gotoNativeActivity(getContext(), 1000);
        } else {
            // Icons carry their own DiyViewFunctionBean, which DiyFunctionUtil then runs.
            DiyFunctionUtil.execute(getContext(), viewBean);
        }
    }
}
