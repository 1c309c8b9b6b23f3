/*
 * A banner carousel built on BannerCycleView2 that draws its own IndicatorView, centred at the
 * bottom. setDiyData takes a DiyBannerValueBean and may swap item images for loaded material. It
 * then either fetches the items on a pool thread, when the data source type is 1, or keeps the
 * given list. Both paths end in setBannerDiyData, which posts to the UI thread to style the
 * indicator, start cycling, bind images with Glide, send clicks to DiyFunctionUtil and resize the
 * view. Each page change moves the indicator and notifies the optional OnBannerComponentListener.
 */
package miretix.ui.diycomponent.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.ColorUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.util.ThreadManager;
import com.miretix.widget.BannerCycleView2;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.diy.base.DiyViewFunctionBean;
import miretix.bean.diy.home.DiyBannerValueBean;
import miretix.ui.widget.base.IndicatorView;
import miretix.util.DiyFunctionUtil;
import miretix.util.XmToolUtil;

public class BannerComponent extends BannerCycleView2 {
    /**
     * Replaces the base class indicator, which the constructor switches off.
     */
    IndicatorView indicatorView;
    /**
     * Optional, and null-checked on every page change.
     */
    OnBannerComponentListener onBannerComponentListener;

    public BannerComponent(@NonNull Context context) {
        this(context, null);
    }

    public BannerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setShowIndicator(false);

        indicatorView = new IndicatorView(context);
        // Constraint params centre the indicator horizontally and pin it to the parent's bottom
        // with a fitted 10-unit margin.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomMargin = ScreenFitUtil.getFitSizePx(10);
        addView(indicatorView, layoutParams);
    }

    public void setOnBannerComponentListener(OnBannerComponentListener listener) {
        onBannerComponentListener = listener;
    }

    public BannerComponent setDiyData(DiyBannerValueBean bean) {
        // Copying keeps the item order, so index i in newList points at the same item as in
        // bean.getList(). The material callbacks write into this copy, which then becomes the
        // bean's list.
        List<DiyBannerValueBean.ListBean> newList = new ArrayList<>(bean.getList());
        for (int i = 0; i < bean.getList().size(); i++) {
            final DiyViewFunctionBean.ConfigBean configBean = bean.getList().get(i).getFunction().getConfig();
            // Only items whose function config data id is 66 get a material lookup, keyed by their
            // typeValue.
            if (!BaseUtil.isEmpty(configBean) && configBean.getData().getId() == 66) {
                final int finalI = i;
                XmToolUtil.loadMaterialData(configBean.getData().getTypeValue(), materialBean -> {
                    // The image is replaced only when the custom image is not chosen, material was
                    // returned, and its path is non-empty. The write lands in newList whenever the
                    // callback runs.
                    if (!configBean.getData().getIsUseCustom()
                            && materialBean != null
                            && !BaseUtil.isEmpty(materialBean.getMaterialPath()))
                        newList.get(finalI).setImgUrl(materialBean.getMaterialPath());
                });
            }
        }
        bean.setList(newList);

        // For data source type 1 the fetched items replace the whole list, so any material swaps
        // made above are discarded on this path.
        if (bean.getDataSourceType() == 1) {
            final BannerComponent component = this;
            final DiyBannerValueBean finalBean = bean;
            // The request runs on a ThreadManager pool thread. setBannerDiyData posts its work to
            // the view, so calling it from here is allowed.
            ThreadManager.getPool().execute(() -> {
                ApiRequest.getInstance().getBannerSync(finalBean.getDataSourceId(), new ApiRequest.ApiListener<List<BannerBean.ListBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean.ListBean> beanList) {
                        List<DiyBannerValueBean.ListBean> list = new ArrayList<>();
                        for (BannerBean.ListBean listBean : beanList) {
                            // Each fetched item becomes a DataBean of parsed type, title and
                            // typeValue, inside ConfigBean(1, ...) and
                            // DiyViewFunctionBean("module", ...). Its image URL goes through
                            // OkhttpParam.getImgSpliceUrl. A non-numeric type makes
                            // Integer.parseInt throw.
                            DiyViewFunctionBean.ConfigBean.DataBean dataBean = new DiyViewFunctionBean.ConfigBean.DataBean(
                                    Integer.parseInt(listBean.getType()),
                                    listBean.getTitle(),
                                    listBean.getTypeValue()
                            );
                            DiyViewFunctionBean.ConfigBean configBean = new DiyViewFunctionBean.ConfigBean(1, dataBean);
                            DiyViewFunctionBean diyViewFunctionBean = new DiyViewFunctionBean("module", configBean);
                            DiyBannerValueBean.ListBean listBean1 = new DiyBannerValueBean.ListBean(
                                    OkhttpParam.getImgSpliceUrl(listBean.getImg()),
                                    listBean.getColor(),
                                    diyViewFunctionBean);
                            list.add(listBean1);
                        }
                        finalBean.setList(list);

                        component.setBannerDiyData(finalBean);
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
            });
        } else {
            setBannerDiyData(bean);
        }
        return this;
    }

    final void setBannerDiyData(DiyBannerValueBean bean) {
        final BannerComponent component = this;
        // The work is posted so indicator and pager changes run on the UI thread, whichever thread
        // called this method.
        post(() -> {
            int count = bean.getList().size();

            int dotActiveColor = BaseUtil.formatColorHex(bean.getDot().getActiveColor());
            int dotInactiveColor = BaseUtil.formatColorHex(bean.getDot().getBgColor());
            // The active dot is drawn with alpha 0.9 and the inactive dot with alpha 0.5, applied
            // to the colours parsed from the dot settings.
            int activeColor = ColorUtil.addAlpha(0.9f, dotActiveColor);
            int inactiveColor = ColorUtil.addAlpha(0.5f, dotInactiveColor);

            // Dot type 1 draws 15 by 15 circles, type 2 draws circles that turn into a 30-wide
            // corner shape, and type 3 draws a text box 80 by 40 fitted units in size. Any other
            // type leaves the indicator unconfigured.
            switch (bean.getDot().getType()) {
                case 1:
                    indicatorView.setType(count, IndicatorView.Type.CIRCLE)
                            .setCircle(15, 15, activeColor, inactiveColor);
                    break;
                case 2:
                    indicatorView.setType(count, IndicatorView.Type.CIRCLE_TO_CORNER)
                            .setCircle2Corner(30, 15, 15, activeColor, inactiveColor);
                    break;
                case 3:
                    indicatorView.setType(count, IndicatorView.Type.TEXT)
                            .setText(ScreenFitUtil.getFitSizePx(80), ScreenFitUtil.getFitSizePx(40), 12, -1, inactiveColor);
                    break;
            }
            component.setConfig(true, bean.getSpeed(), true);
            component.loadData(false, count, new OnBannerCycleListener() {
                @Override
                public void onBannerCycleView(View view, int position) {
                    // Assumes BannerCycleView2 hands over ImageView pages. The image URL is read
                    // from the item at that position.
                    ImageView imageView = (ImageView) view;
                    Glide.with(component.getContext())
                            .load(bean.getList().get(position).getImgUrl())
                            .into(imageView);
                }

                @Override
                public void onBannerClick(View view, int position) {
                    // A click runs the tapped item's function bean, whether it came from the DIY
                    // data or was built from fetched items.
                    DiyViewFunctionBean functionBean = bean.getList().get(position).getFunction();
                    DiyFunctionUtil.execute(component.getContext(), functionBean);
                }

                @Override
                public void onBannerIsZero(View view) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The indicator is moved before the listener gets the selected item.
                    indicatorView.setPosition(position);
                    if (component.onBannerComponentListener != null)
                        component.onBannerComponentListener.onBannerPage(position, bean.getList().get(position));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            ViewGroup.LayoutParams params = component.getLayoutParams();
            // Without layout params the size from the style is not applied, but the banner still
            // cycles.
            if (params == null)
                return;
            // Style width and height are converted with ScreenFitUtil before being set.
            final int w = ScreenFitUtil.getFitSizePx(bean.getStyle().getWidth());
            final int h = ScreenFitUtil.getFitSizePx(bean.getStyle().getHeight());
            params.width = w;
            params.height = h;
            component.setLayoutParams(params);
        });
    }

    /**
     * Receives the selected position and its item on each page change.
     */
    public interface OnBannerComponentListener {
        void onBannerPage(int position, DiyBannerValueBean.ListBean listBean);
    }
}
