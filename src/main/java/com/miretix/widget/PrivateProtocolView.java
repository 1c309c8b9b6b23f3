/*
 * Builds a horizontal row holding a round check box followed by a statement whose link phrases are
 * styled spans. The constructor reads XML attributes and falls back to a default statement and two
 * default link phrases. It adds both child views, then calls setProtocolStatement to split the
 * text into spans and wire up the check box. Tapping the leading phrase toggles the box, while
 * link taps and check changes go to the listener. isChecked also acts as a form gate: it hides the
 * keyboard and shows a toast when the box is unchecked.
 */
package com.miretix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.miretix.library.R;
import com.miretix.util.BaseUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有打钩按钮的隐私协议声明
 */
public class PrivateProtocolView extends LinearLayout {
    /**
     * Read only when an event fires, not when spans are built, so it can be set or replaced at any
     * time after construction.
     */
    private OnPrivateProtocolListener onPrivateProtocolListener;
    private final HookCheckBox hookCheckBox;
    private int cbBgColorDef;
    private int cbBgColorSel;
    private int cbSize;
    private int cbPadding;
    private String textContent;
    private int textColor;
    private int textSize;
    private int hyperLinkColor;
    private final String[] hyperLinkTexts;
    private final StyleTextView stvProtocolStatement;

    public void setOnPrivateProtocolListener(OnPrivateProtocolListener onPrivateProtocolListener) {
        this.onPrivateProtocolListener = onPrivateProtocolListener;
    }

    public PrivateProtocolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        String ppvHyperLinkText;
        // Without attributes, the colour and size fields keep their zero defaults, so the check
        // box is added at 0 by 0 pixels and the text gets colour 0 and size 0.
        if (attrs != null) {
            // The fallbacks are given in dp and converted to pixels here, and
            // getDimensionPixelSize also returns pixels, which is why textSize is later applied
            // with COMPLEX_UNIT_PX.
            int defCbPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            int defCbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int defTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrivateProtocolView);
            cbBgColorDef = typedArray.getColor(R.styleable.PrivateProtocolView_ppv_check_box_bg_color_def, Color.WHITE);
            cbBgColorSel = typedArray.getColor(R.styleable.PrivateProtocolView_ppv_check_box_bg_color_sel, Color.parseColor("#0080ff"));
            cbSize = typedArray.getDimensionPixelSize(R.styleable.PrivateProtocolView_ppv_check_box_size, defCbSize);
            cbPadding = typedArray.getDimensionPixelSize(R.styleable.PrivateProtocolView_ppv_check_box_padding, defCbPadding);
            textContent = typedArray.getString(R.styleable.PrivateProtocolView_ppv_text_content);
            textColor = typedArray.getColor(R.styleable.PrivateProtocolView_ppv_text_color, Color.parseColor("#999999"));
            textSize = typedArray.getDimensionPixelSize(R.styleable.PrivateProtocolView_ppv_text_size, defTextSize);
            hyperLinkColor = typedArray.getColor(R.styleable.PrivateProtocolView_ppv_hyper_link_color, Color.parseColor("#333333"));
            ppvHyperLinkText = typedArray.getString(R.styleable.PrivateProtocolView_ppv_hyper_link_text);
            typedArray.recycle();
        } else {
            ppvHyperLinkText = null;
        }
        if (BaseUtil.isEmpty(textContent)) {
            textContent = "我已阅读并同意《用户协议》和《隐私政策》";
        }
        // The link attribute is one comma-separated string: "A,B" gives two phrases, which are
        // later matched by exact substring search in textContent.
        if (BaseUtil.isEmpty(ppvHyperLinkText)) {
            hyperLinkTexts = new String[2];
            hyperLinkTexts[0] = "《用户协议》";
            hyperLinkTexts[1] = "《隐私政策》";
        } else {
            hyperLinkTexts = ppvHyperLinkText.split(",");
        }

        hookCheckBox = new HookCheckBox(context);
        hookCheckBox.setCheckCircleColor(cbBgColorSel);
        hookCheckBox.setUncheckCircleColor(cbBgColorDef);
        hookCheckBox.setCheckHookColor(cbBgColorDef);
        hookCheckBox.setPadding(cbPadding, cbPadding, cbPadding, cbPadding);
        addView(hookCheckBox, new LayoutParams(cbSize, cbSize));
        stvProtocolStatement = new StyleTextView(context);
        stvProtocolStatement.setText(textContent);
        stvProtocolStatement.setTextColor(textColor);
        stvProtocolStatement.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(stvProtocolStatement);
        // Must run after both children exist, because it installs spans on stvProtocolStatement
        // and the change listener on hookCheckBox.
        setProtocolStatement();
    }

    public boolean isChecked() {
        // Precondition: the context must be an Activity, or this cast throws ClassCastException.
        // Any focused view loses the soft keyboard as a side effect.
        View currentFocus = ((Activity) getContext()).getCurrentFocus();
        if (currentFocus != null) {
            HolderUtil.hideKeyBoard(getContext(), currentFocus);
        }
        // Each call on an unchecked box shows a toast, so a submit handler that calls this both
        // validates and informs the user.
        if (!hookCheckBox.isCheck()) {
            ToastUtil.Toast(getContext(), "请勾选并同意隐私政策和用户协议");
        }
        return hookCheckBox.isCheck();
    }

    public void setChecked(boolean check) {
        hookCheckBox.setCheck(check);
    }

    /**
     * Splits textContent into a plain leading phrase followed by one styled span per link. A link
     * missing from textContent is skipped. If no link is found, the whole text becomes the leading
     * phrase.
     */
    private void setProtocolStatement() {
        List<Integer> hyperLinkList = new ArrayList<>();
        Map<Integer, String> hyperLinkMap = new HashMap<>();
        // If no link is found, 9999 is never lowered, and the Math.min with textContent.length()
        // below turns it into the full length.
        int minIndex = 9999;
        for (int i = 0; i < hyperLinkTexts.length; i++) {
            String hyperLinkText = hyperLinkTexts[i];
            // Only the first occurrence counts, and that index is both the map key and the sort
            // key.
            int index = textContent.indexOf(hyperLinkText);
            if (index < 0) {
                continue;
            }
            hyperLinkList.add(index);
            hyperLinkMap.put(index, hyperLinkText);
            minIndex = Math.min(minIndex, index);
        }
        // With the default text and links, the first link starts at index 7, so characters 0 to 6
        // form the leading phrase.
        String statement = textContent.substring(0, Math.min(minIndex, textContent.length()));
        stvProtocolStatement.setHyperlink(statement, 0, Typeface.NORMAL, new StyleTextView.HyperlinkListener() {
            @Override
            public void onClick(@NonNull View widget) {
                hookCheckBox.setCheck(!hookCheckBox.isCheck());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        });

        // Links are appended in text order, not attribute order, so onClick's index is a position
        // in the text. With attribute "B,A" and A earlier in the text, A reports 0 and B reports
        // 1.
        Collections.sort(hyperLinkList);
        for (int i = 0; i < hyperLinkList.size(); i++) {
            int finalI = i;
            String hyperLinkText = hyperLinkMap.get(hyperLinkList.get(i));
            stvProtocolStatement.setHyperlink(hyperLinkText, hyperLinkColor, Typeface.BOLD, new StyleTextView.HyperlinkListener() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onPrivateProtocolListener != null) {
                        onPrivateProtocolListener.onClick(hyperLinkText, finalI);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            });
        }
        hookCheckBox.setOnCheckChangeListener(check -> {
            if (onPrivateProtocolListener != null) {
                onPrivateProtocolListener.onCheckboxChange(check);
            }
        });
    }

    /**
     * tab is the matched link phrase and index its position among found links in text order;
     * onCheckboxChange receives the new checked state.
     */
    public interface OnPrivateProtocolListener {
        void onClick(String tab, int index);

        void onCheckboxChange(boolean isCheck);
    }
}
