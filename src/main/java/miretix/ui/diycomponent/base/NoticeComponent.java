/*
 * Shows a white horizontal notice bar: an icon on the left and a scrolling marquee of notice
 * lines. setDiyData builds both child views from the bean, so it must run before the window
 * becomes visible. Each time the window turns visible, onWindowVisibilityChanged fetches the home
 * notices, builds one line per entry and starts the marquee scrolling. When the window is hidden
 * it stops the scrolling. The marquee field is the only state shared between the two methods.
 */
package miretix.ui.diycomponent.base;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenFitUtil;
import com.miretix.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.diy.value.DiyNoticeBean;
import miretix.bean.other.HomeNoticeBean;
import miretix.constants.NoticeAnimType;

public class NoticeComponent extends LinearLayout {

    private MarqueeView marqueeView;

    public NoticeComponent(Context context) {
        this(context, null);
    }

    public NoticeComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public NoticeComponent setDiyData(DiyNoticeBean bean) {

        ImageComponent icon = new ImageComponent(getContext());
        // Height is fit-scaled from 35 and width wraps, so the icon's width follows the loaded
        // image.
        icon.setImgSizeByPx(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenFitUtil.getFitSizePx(35));
        icon.setImgUrl(bean.getStyle().getBgImgUrl());
        icon.setMarginDp(ScreenFitUtil.getFitSizeDp(20), 0, 0, 0);
        addView(icon);

        marqueeView = new MarqueeView(getContext());
        marqueeView.setText(ScreenFitUtil.getFitSizeDp(25), ScreenFitUtil.getFitSizePx(10), BaseUtil.formatColorHex(bean.getStyle().getColor()));
        marqueeView.setIntervalAndAnimTime(3000, 1500);
        // The marquee takes an int mode: 1 when the bean's animation type is VERTICAL, 0 for every
        // other type.
        marqueeView.setAnimType(bean.getAnimate().getType() == NoticeAnimType.VERTICAL ? 1 : 0);
        addView(marqueeView);
        marqueeView.setOnItemClickListener(v -> {

        });
        return this;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            ApiRequest.getInstance().getHomeNotice(new ApiRequest.ApiListener<HomeNoticeBean>() {
                @Override
                public void onSuccess(HomeNoticeBean bean) {
                    List<String> stringList = new ArrayList<>();
                    for (HomeNoticeBean.ListBean item : bean.getList()) {
                        // The same format text is reused for every entry, with its two placeholder
                        // tokens replaced by that entry's account and money. For example, a
                        // template "A {token1} got {token2}" with account "kim" and money "5"
                        // gives "A kim got 5".
                        stringList.add(bean.getFormatText().replace("{用户昵称}", item.getAccount())
                                .replace("{佣金金额}", item.getMoney()));
                    }
                    // The response can arrive before setDiyData has created the marquee; in that
                    // case the fetched lines are dropped.
                    if (NoticeComponent.this.marqueeView != null) {
                        NoticeComponent.this.marqueeView.setTextList(new ArrayList<>(stringList));
                        NoticeComponent.this.marqueeView.startAutoScroll();
                    }
                }

                @Override
                public void onError(String code, String msg) {

                }
            });
        } else {
            // Visibility can change before setDiyData runs, so the marquee may still be null here.
            if (marqueeView != null) {
                marqueeView.stopAutoScroll();
            }
        }

    }
}
