/*
 * Turns DIY page configuration beans into behaviour. execute sends a component's click
 * configuration to navigation. getView builds a home-page component view from a bean's viewName,
 * parsing its viewValue JSON into the matching value bean where the component takes data. getView
 * returns null when the name, grid type or goods type is not recognised, so callers must handle a
 * null view.
 */
package miretix.util;

import android.content.Context;
import android.view.View;

import com.miretix.util.BaseUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.JsonUtil;
import com.miretix.util.ToastUtil;

import miretix.bean.diy.base.DiyViewBean;
import miretix.bean.diy.base.DiyViewFunctionBean;
import miretix.bean.diy.home.DiyBannerValueBean;
import miretix.bean.diy.home.DiyGongGeValueBean;
import miretix.bean.diy.home.DiyKingKongAreaValueBean;
import miretix.bean.diy.value.DiyNoticeBean;
import miretix.bean.diy.value.DiyPlaceholderValueBean;
import miretix.constants.DiyFunctionType;
import miretix.constants.GongGeType;
import miretix.constants.HomeGoodsListType;
import miretix.ui.diycomponent.base.BannerComponent;
import miretix.ui.diycomponent.base.NoticeComponent;
import miretix.ui.diycomponent.base.PlaceholderComponent;
import miretix.ui.diycomponent.home.FiveGongGeComponent;
import miretix.ui.diycomponent.home.GoodThingComponent;
import miretix.ui.diycomponent.home.KingKongAreaComponent;
import miretix.ui.diycomponent.home.LimitTimeSecKillComponent;
import miretix.ui.diycomponent.home.LineGongGeComponent;
import miretix.ui.diycomponent.home.RecommendForYouComponent;
import miretix.ui.diycomponent.home.SixGongGeComponent;

public class DiyFunctionUtil {

    /**
     * 组件点击事件统一管理
     */
    public static void execute(Context context, DiyViewFunctionBean bean) {
        // Without a config, only a toast is shown and no navigation happens.
        DiyViewFunctionBean.ConfigBean config = bean.getConfig();
        if (config == null) {
            ToastUtil.Toast(context, "正在开发中,请静候佳音");
        } else {
            DiyViewFunctionBean.ConfigBean.DataBean data = config.getData();
            String procesStyle = "";
            // The page title is passed on only when present; otherwise an empty string is used.
            if (!BaseUtil.isEmpty(data.getPageTitle())) procesStyle = data.getPageTitle();
            // Only FUNCTION_MODULE is handled; any other type does nothing.
            switch (config.getType()) {
                case DiyFunctionType.FUNCTION_MODULE:
                    ProjectNewUtil.gotoActivity(context, data.getId(), procesStyle, data.getTypeValue());
                    break;
            }

        }
    }

    /**
     * 获取组件
     */
    public static View getView(Context context, DiyViewBean bean) {
        switch (bean.getViewName()) {
            case "MHomeBanner":
                //banner
                BannerComponent bannerComponent = new BannerComponent(context);
                DiyBannerValueBean diyBannerBeenHood = GsonUtil.parseObject(bean.getViewValue(), DiyBannerValueBean.class);
                bannerComponent.setDiyData(diyBannerBeenHood);
                // Stores the parsed banner bean on the view so it can be read back with getTag.
                bannerComponent.setTag(diyBannerBeenHood);//保存banner数据
                return bannerComponent;

            case "MHomeKKDistrict":
                //kingkong
                KingKongAreaComponent kingKongAreaComponent = new KingKongAreaComponent(context);
                DiyKingKongAreaValueBean diyKingKongAreaValueBean = GsonUtil.parseObject(bean.getViewValue(), DiyKingKongAreaValueBean.class);
                kingKongAreaComponent.setDiyData(diyKingKongAreaValueBean);
                return kingKongAreaComponent;

            case "MHomeGrid":
                //宫格
                DiyGongGeValueBean diyGongGeBeenHood = GsonUtil.parseObject(bean.getViewValue(), DiyGongGeValueBean.class);
                // Two- and three-cell grids share the line component, and both five-cell layouts
                // share the five component.
                switch (diyGongGeBeenHood.getGrid().getType()) {
                    case GongGeType.TWO:
                    case GongGeType.THIRD:
                        LineGongGeComponent lineGongGeComponent = new LineGongGeComponent(context);
                        lineGongGeComponent.setDiyData(diyGongGeBeenHood);
                        return lineGongGeComponent;

                    case GongGeType.FIVE_TOP2_BOTTOM3:
                    case GongGeType.FIVE_TOP3_BOTTOM2:
                        FiveGongGeComponent fiveGongGeComponent = new FiveGongGeComponent(context);
                        fiveGongGeComponent.setDiyData(diyGongGeBeenHood);
                        return fiveGongGeComponent;

                    case GongGeType.SIX:
                        SixGongGeComponent sixGongGeComponent = new SixGongGeComponent(context);
                        sixGongGeComponent.setDiyData(diyGongGeBeenHood);
                        return sixGongGeComponent;

                    default:
                        break;
                }
                //未匹配的宫格样式继续按商品列表解析

            case "MHomeGoodsList":
                //商品列表
                String type = (String) JsonUtil.parseJson(String.valueOf(bean.getViewValue())).get("type");
                if (!BaseUtil.isEmpty(type)) {
                    // Parsing through Float accepts "2" as well as "2.0", and both give 2.
                    switch ((int) Float.parseFloat(type)) {
                        case HomeGoodsListType.GOOD_THING_RECOMMEND:
                            // The goods components are created without any DIY data being passed
                            // to them.
                            GoodThingComponent goodThingComponent = new GoodThingComponent(context);
                            return goodThingComponent;
                        case HomeGoodsListType.LIMIT_TIME_SEC_KILL:
                            LimitTimeSecKillComponent limitTimeSecKillComponent = new LimitTimeSecKillComponent(context);
                            return limitTimeSecKillComponent;
                        case HomeGoodsListType.RECOMMEND_FOR_YOU:
                            RecommendForYouComponent recommendForYouComponent = new RecommendForYouComponent(context);
                            return recommendForYouComponent;
                    }
                }
                // An absent or unmatched type ends up at the null return.
                break;

            case "MHomeNotice":
                NoticeComponent noticeComponent = new NoticeComponent(context);
                DiyNoticeBean diyNoticeBean = GsonUtil.parseObject(bean.getViewValue(), DiyNoticeBean.class);
                noticeComponent.setDiyData(diyNoticeBean);
                return noticeComponent;

            case "MPlaceholder":
                PlaceholderComponent placeholderComponent = new PlaceholderComponent(context);
                DiyPlaceholderValueBean bean1 = GsonUtil.parseObject(bean.getViewValue(), DiyPlaceholderValueBean.class);
                placeholderComponent.setDiyData(bean1);
                return placeholderComponent;
        }
        // Reached for an unknown viewName or a goods type that matches nothing.
        return null;
    }
}
