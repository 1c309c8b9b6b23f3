/*
 * A full-screen frame layout holding a single full-size inner frame, into which splash ad content
 * can be placed, exposed through getFlyAdContent.
 */
package com.miretix.thirdadlib.guangdiantong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * @Description 自定义开屏页面
 */
public class SplashView extends FrameLayout {
    private FrameLayout flyAdContent;
    private TextView tvSkip;

    public SplashView(Context context) {
        // Passes null attributes so that both constructors build the UI through initUI.
        this(context,null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }


    private void initUI(){
        // -1 is MATCH_PARENT, so the view and its inner container both fill their parent in width
        // and height.
        setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        flyAdContent = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(-1,-1);
        addView(flyAdContent,params);

    }

    public FrameLayout getFlyAdContent() {
        return flyAdContent;
    }

    public TextView getTvSkip() {
        return tvSkip;
    }
}
