/*
 * Builds a message dialog entirely in code, with an optional title, a content text and two rows of
 * buttons, and reports which button was pressed. The constructor creates every view once through
 * getLayout and hands the tree to ViewDialog. The fluent setters then change text, colours and
 * backgrounds, usually on both button rows at once, so labels survive a later setStyle switch. The
 * style field picks which row is visible and which TextViews getTvLeft and getTvRight return.
 * Clicks go to onClick, which calls any registered listener with the tag last passed to show(int,
 * String) and then cancels the dialog.
 */
package com.miretix.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.util.HolderUtil;

/**
 * Acts as the click and focus listener for all four button TextViews it creates; getLayout
 * registers it on them as its last step.
 */
public class SimpleDialog extends ViewDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * style
     */
    public static final int STYLE_SIMPLE = 0X100;

    /**
     * Shows only the compact end-aligned row holding both buttons; getTvLeft and getTvRight then
     * return tvDoubleLeft and tvDoubleRight.
     */
    public static final int STYLE_RIGHT = 0X101;

    /**
     * Uses the same end-aligned row as STYLE_RIGHT but hides its left button, leaving one visible
     * button.
     */
    public static final int STYLE_SINGLE = 0X102;


    /**
     * Kept as a field because getLayout runs after the super constructor and needs it to create
     * views and convert dp values.
     */
    private Context context;

    private TextView tvTitle;

    private TextView tvContent;

    private TextView tvDoubleLeft;

    /**
     * Container of the full-width row with tvLeft and tvRight; it is visible from construction,
     * which matches STYLE_SIMPLE.
     */
    private LinearLayout llyDouble;

    private TextView tvDoubleRight;

    /**
     * End-aligned row holding tvDoubleLeft and tvDoubleRight; it starts hidden.
     */
    private LinearLayout llyDoubleRight;

    private TextView tvLeft;

    private TextView tvRight;

    /**
     * Wraps tvTitle; it starts hidden and is shown only by setTitle with non-empty text.
     */
    private LinearLayout llyTitle;

    /**
     * Starts as STYLE_SIMPLE. setStyle stores any value, even one it has no case for, and for such
     * values the getters fall back to the full-width buttons.
     */
    private int style;

    /**
     * default tag
     */
    private int tag;

    /**
     * 监听事件
     */
    private OnDialogButtonListener onButtonListener;

    /**
     * Receives the tag along with the button side; it may be set together with onButtonListener,
     * and then both are called.
     */
    private OnTargetDialogButtonListener targetDialogButtonListener;

    /**
     * The super constructor has already prepared the window, so setContentView can attach the
     * layout here; context must be assigned before getLayout, which reads the field.
     */
    protected SimpleDialog(Context context) {
        super(context);
        this.context = context;
        style=STYLE_SIMPLE;
        setContentView(getLayout());
    }

    public static SimpleDialog build(Context context) {
        return new SimpleDialog(context);
    }

    /**
     * 监听事件
     * @param onButtonListener
     */
    public void setOnDialogButtonListener(OnDialogButtonListener onButtonListener) {
        this.onButtonListener = onButtonListener;
    }

    public void setOnTargetDialogButtonListener(OnTargetDialogButtonListener onButtonListener) {
        this.targetDialogButtonListener = onButtonListener;
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public SimpleDialog setTitle(String title){
        // Null and empty both hide the whole title container, not just the text.
        if(TextUtils.isEmpty(title)){
            llyTitle.setVisibility(View.GONE);
        }else{
            llyTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * 设置内容
     * @param content
     * @return
     */
    public SimpleDialog setContent(CharSequence content){
        tvContent.setText(content);
        return this;
    }

    /**
     * 设置按钮文字
     * @param leftText
     * @param rightText
     * @return
     */
    public SimpleDialog setText(CharSequence leftText,CharSequence rightText){
        // Both rows get the same labels, so whichever style is active shows them.
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvDoubleLeft.setText(leftText);
        tvDoubleRight.setText(rightText);
        return this;
    }

    /**
     * 设置字体颜色
     * @param color
     * @return
     */
    public SimpleDialog setColorStyle(int color){
        // Also recolours the title, unlike setLeftColor and setRightColor.
        tvTitle.setTextColor(color);
        tvLeft.setTextColor(color);
        tvRight.setTextColor(color);
        tvDoubleLeft.setTextColor(color);
        tvDoubleRight.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色
     * @param color
     * @return
     */
    public SimpleDialog setLeftColor(int color){
        tvLeft.setTextColor(color);
        tvDoubleLeft.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色
     * @param color
     * @return
     */
    public SimpleDialog setLeftColor(ColorStateList color){
        tvLeft.setTextColor(color);
        tvDoubleLeft.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色
     * @param color
     * @return
     */
    public SimpleDialog setRightColor(int color){
        tvRight.setTextColor(color);
        tvDoubleRight.setTextColor(color);
        return this;
    }

    /**
     * 设置字体颜色
     * @param color
     * @return
     */
    public SimpleDialog setRightColor(ColorStateList color){
        tvRight.setTextColor(color);
        tvDoubleRight.setTextColor(color);
        return this;
    }


    public SimpleDialog setLeftBackground(Drawable drawable){
        tvLeft.setBackground(drawable);
        tvDoubleLeft.setBackground(drawable);
        return this;
    }

    public SimpleDialog setRightBackground(Drawable drawable){
        tvRight.setBackground(drawable);
        tvDoubleRight.setBackground(drawable);
        return this;
    }

    public SimpleDialog setTitleColor(int color){
        tvTitle.setTextColor(color);
        return this;
    }


    /**
     * 设置布局方式
     * @param style
     * @return
     */
    public SimpleDialog setStyle(int style){
        // The value is stored before the switch, so an unknown style keeps the current
        // visibilities but still changes what getTvLeft and getTvRight return.
        this.style=style;
        switch (this.style){
            // 0 gets the STYLE_SIMPLE layout here; the getters reach 0 only through their default
            // branch, which also gives the full-width buttons.
            case 0:
            case STYLE_SIMPLE:
                llyDouble.setVisibility(View.VISIBLE);
                llyDoubleRight.setVisibility(View.GONE);
                break;
            case STYLE_RIGHT:
                llyDouble.setVisibility(View.GONE);
                // Needed because STYLE_SINGLE hides this button, and switching back must show it
                // again.
                tvDoubleLeft.setVisibility(View.VISIBLE);
                llyDoubleRight.setVisibility(View.VISIBLE);
                break;
            case STYLE_SINGLE:
                llyDouble.setVisibility(View.GONE);
                tvDoubleLeft.setVisibility(View.GONE);
                llyDoubleRight.setVisibility(View.VISIBLE);
                break;
        }
        return this;
    }

    /**
     * 设置标题显示位置
     * @param gravity
     * @return
     */
    public SimpleDialog setTitleGravity(int gravity){
        tvTitle.setGravity(gravity);
        return this;
    }

    /**
     * 设置内容显示位置
     * @param gravity
     * @return
     */
    public SimpleDialog setContentGravity(int gravity){
        tvContent.setGravity(gravity);
        return this;
    }

    /**
     * 延迟执行取消显示
     * @param delayMillis
     * @return
     */
    public SimpleDialog autoCancel(long delayMillis){
        // The timer starts when this is called, not when the dialog is shown; if the dialog is not
        // showing when it fires, the overridden cancel does nothing.
        if(tvContent!=null){
            tvContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            },delayMillis);
        }
        return this;
    }

    /**
     * 获取左按钮
     * @return
     */
    public TextView getTvLeft() {
        // STYLE_RIGHT and STYLE_SINGLE both map to the end-aligned row's left view, whether or not
        // it is visible.
        switch (style){
            case STYLE_SIMPLE:
                return tvLeft;
            case STYLE_RIGHT:
                return tvDoubleLeft;
            case STYLE_SINGLE:
                return tvDoubleLeft;
        }
        return tvLeft;
    }

    /**
     * 获取右按钮
     * @return
     */
    public TextView getTvRight(){
        switch (style){
            case STYLE_SIMPLE:
                return tvRight;
            case STYLE_RIGHT:
                return tvDoubleRight;
            case STYLE_SINGLE:
                return tvDoubleRight;
        }
        return tvRight;
    }


    /**
     * The tag is replaced even when the dialog is already showing, while the content is only set
     * before showing, so a second call during display changes the tag the next click reports but
     * not the text.
     */
    public void show(int tag,String content) {
        this.tag=tag;
        if(!isShowing()) {
            tvContent.setText(content);
            // Goes through ViewDialog.show, which applies the height limit before the window
            // appears.
            super.show();
        }

    }

    /**
     * 构建对话框布局
     */
    private LinearLayout getLayout(){
        // Converts dp to px at the current density; for example 10dp at density 2.0 gives (int)(20
        // + 0.5) = 20 px.
        int margin = dip2px(context, 10);
        int spacing = dip2px(context, 13);
        GradientDrawable background = new GradientDrawable();
        // Corner radius and stroke width are raw pixels, not dp.
        background.setCornerRadius(10);
        background.setColor(Color.parseColor("#ffffff"));
        background.setStroke(1,Color.parseColor("#dddddd"));
        // 整体基调
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(background);
        HolderUtil.setLayoutParams(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
        HolderUtil.setMargin(linearLayout, margin, margin, margin, margin);

        llyTitle = new LinearLayout(context);
        // Stays hidden until setTitle receives text.
        llyTitle.setVisibility(View.GONE);
        llyTitle.setOrientation(LinearLayout.VERTICAL);
        HolderUtil.setLayoutParams(llyTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);


        // title
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(spacing, spacing, spacing, spacing);
        tvTitle.setTextColor(Color.parseColor("#0094FE"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        llyTitle.addView(tvTitle);

        // content
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(spacing, spacing, spacing, spacing);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        llyDouble = new LinearLayout(context);
        llyDouble.setOrientation(LinearLayout.VERTICAL);
        HolderUtil.setLayoutParams(llyDouble, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);

        LinearLayout linVertical = new LinearLayout(context);
        linVertical.setOrientation(LinearLayout.HORIZONTAL);
        HolderUtil.setLayoutParams(linVertical, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);

        // left button
        tvLeft = new TextView(context);
        tvLeft.setFocusable(true);
        tvLeft.setClickable(true);
        tvLeft.setPadding(0, margin, 0, margin);
        tvLeft.setGravity(Gravity.CENTER);
        tvLeft.setTextColor(Color.parseColor("#0094FE"));
        HolderUtil.setLayoutParams(tvLeft, 0, LayoutParams.WRAP_CONTENT, 1, 0);

        // right button
        tvRight = new TextView(context);
        tvRight.setFocusable(true);
        tvRight.setClickable(true);
        tvRight.setPadding(0, margin, 0, margin);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextColor(Color.parseColor("#0094FE"));
        HolderUtil.setLayoutParams(tvRight, 0, LayoutParams.WRAP_CONTENT, 1, 0);

        linVertical.addView(tvLeft);
        linVertical.addView(tvRight);

        llyDouble.addView(linVertical);

        // right-aligned button row
        llyDoubleRight = new LinearLayout(context);
        llyDoubleRight.setOrientation(LinearLayout.HORIZONTAL);
        llyDoubleRight.setVisibility(View.GONE);
        HolderUtil.setLayoutParams(llyDoubleRight, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, Gravity.END);
        // The value 10 is passed as is, not through dip2px like margin elsewhere.
        HolderUtil.setMargin(llyDoubleRight, 10, 10, 10, 10);

        // right-aligned left button
        tvDoubleLeft=new TextView(context);
        tvDoubleLeft.setFocusable(true);
        tvDoubleLeft.setClickable(true);
        tvDoubleLeft.setPadding(margin, margin, margin, margin);
        tvDoubleLeft.setTextColor(Color.parseColor("#0094FE"));
        HolderUtil.setLayoutParams(tvDoubleLeft, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);

        // right-aligned right button
        tvDoubleRight = new TextView(context);
        tvDoubleRight.setFocusable(true);
        tvDoubleRight.setClickable(true);
        tvDoubleRight.setPadding(margin, margin, margin, margin);
        tvDoubleRight.setTextColor(Color.parseColor("#0094FE"));
        HolderUtil.setLayoutParams(tvDoubleRight, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
        llyDoubleRight.addView(tvDoubleLeft);
        llyDoubleRight.addView(tvDoubleRight);

        linearLayout.addView(llyTitle);
        linearLayout.addView(tvContent);
        // Child order fixes the vertical layout: title, content, full-width row, end-aligned row.
        linearLayout.addView(llyDouble);
        linearLayout.addView(llyDoubleRight);

        // Listeners are set last, once all four buttons exist.
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvDoubleLeft.setOnClickListener(this);
        tvDoubleRight.setOnClickListener(this);
        tvLeft.setOnFocusChangeListener(this);
        tvRight.setOnFocusChangeListener(this);
        tvDoubleLeft.setOnFocusChangeListener(this);
        tvDoubleRight.setOnFocusChangeListener(this);
        return linearLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView textView = (TextView) v;
        // getTextSize returns pixels, so the change is applied in COMPLEX_UNIT_PX; for example a
        // 42 px label grows to 52 px on focus and returns to 42 px when focus leaves.
        float textSize = textView.getTextSize();
        // Growth and shrink are each relative to the current size, so they balance only when every
        // gain of focus is followed by its loss.
        if (hasFocus) {
            // 字体加粗
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 10);
        } else {
            textView.getPaint().setFakeBoldText(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 10);
        }
    }

    @Override
    public void onClick(View v) {
        // Both left views share one path, so listeners cannot tell which row was pressed; the
        // untagged listener is called before the tagged one.
        if (v == tvLeft||v==tvDoubleLeft) {
            if(onButtonListener!=null) {
                onButtonListener.onLeftBtn();
            }
            if(targetDialogButtonListener!=null) {
                targetDialogButtonListener.onLeftBtn(tag);
            }
        }else if(v==tvRight||v==tvDoubleRight){
            if(onButtonListener!=null) {
                onButtonListener.onRightBtn();
            }
            if(targetDialogButtonListener!=null) {
                targetDialogButtonListener.onRightBtn(tag);
            }
        }
        // Runs after the callbacks for whichever view was clicked, so every button press closes
        // the dialog.
        cancel();
    }

    /**
     * 监听器
     */
    public interface OnDialogButtonListener {

        void onLeftBtn();

        void onRightBtn();

    }

    /**
     * 监听器tag
     */
    public interface OnTargetDialogButtonListener {

        /**
         * tag is the value last passed to show(int, String), or 0 if that was never called.
         */
        void onLeftBtn(int tag);

        void onRightBtn(int tag);

    }

}
