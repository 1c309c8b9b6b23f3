/*
 * An EditText for a fixed-length numeric code that hides the real digits and paints its own cells.
 * The constructor reads attributes and builds the mask and divider paints from the current text
 * size and colour. It then makes the real text transparent, hides the cursor and limits input to
 * bitCount digits. onTextChanged stores the length and redraws, and the listener fires once the
 * length reaches bitCount. onDraw splits the width into bitCount cells, draws dividers between
 * them and draws one mask string per entered digit.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.miretix.library.R;

public class PswInputView extends AppCompatEditText {

    private int bitCount;
    private int dividerResId;
    private int dividerSize;
    private int dividerPadding;
    private String cipherText;
    private int cipherTextSize;
    private int textLength;
    private Paint mDividePaint;
    private TextPaint mChangedTextPaint;

    private OnPswInputViewListener listener;

    public void setOnPswInputViewListener(OnPswInputViewListener listener) {
        this.listener = listener;
    }

    public interface OnPswInputViewListener {
        void onFinish(CharSequence s);
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PswInputView);
        dividerResId = ta.getResourceId(R.styleable.PswInputView_pivDivider, 0);
        dividerSize = ta.getDimensionPixelSize(R.styleable.PswInputView_pivDividerSize, 1);
        dividerPadding = ta.getDimensionPixelSize(R.styleable.PswInputView_pivDividerPadding, 0);
        cipherText = ta.getString(R.styleable.PswInputView_pivHideSign);
        bitCount = ta.getInt(R.styleable.PswInputView_pivBitCount, 4);
        ta.recycle();
        // An empty or absent hide-sign attribute falls back to an asterisk as the mask.
        if (TextUtils.isEmpty(cipherText)) {
            cipherText = "*";
        }
        // Colour and size are captured before setEdittext makes the text transparent, so the mask
        // keeps the original text colour.
        int currentTextColor = getCurrentTextColor();
        cipherTextSize = (int) getTextSize();
        mChangedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mChangedTextPaint.setColor(currentTextColor);
        mChangedTextPaint.setTextSize(cipherTextSize);
        mChangedTextPaint.setStyle(Paint.Style.FILL);

        mDividePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // getColor throws when dividerResId is 0 or not a colour resource; the paint then keeps
        // its default colour, which line dividers also use.
        try {
            mDividePaint.setColor(ContextCompat.getColor(getContext(), dividerResId));
        } catch (Exception ignore) {
        }
        mDividePaint.setStyle(Paint.Style.FILL);
        mDividePaint.setStrokeWidth(dividerSize);
        setEdittext();
    }


    private void setEdittext() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(getResources().getColor(android.R.color.transparent));
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input stops at bitCount characters, so onFinish fires on the last digit and further keys
        // are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(bitCount)});
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        canvas.save();
        // bitCount must be positive or this divides by zero. Width 400 and bitCount 4 give
        // 100-pixel cells with dividers at x 100, 200 and 300.
        int mItemWidth = width / bitCount;
        for (int i = 1; i < bitCount; i++) {
            int x = mItemWidth * i;
            // Decoded on every draw. The result is null when the id is 0 or not a bitmap, and a
            // line is drawn instead, trimmed by half the padding at the top and bottom.
            Bitmap dividerBitmap = BitmapFactory.decodeResource(getResources(), dividerResId);
            if (dividerBitmap == null)
                canvas.drawLine(x, dividerPadding / 2, x, height - dividerPadding / 2, mDividePaint);
            else
                canvas.drawBitmap(dividerBitmap, x, 0, mDividePaint);
        }
        for (int i = 0; i < textLength; i++) {
            // x is the cell centre minus a quarter of the text size, and y is (size + height) / 2.
            // With 100-pixel cells, size 40 and height 100, the first mask lands at x 40, y 70.
            canvas.drawText(cipherText, (i * mItemWidth + (i + 1) * mItemWidth) / 2 - cipherTextSize / 4, (cipherTextSize + height) / 2, mChangedTextPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        textLength = text.length();
        invalidate();
        // Fires again whenever the length returns to bitCount, for example after deleting and
        // retyping the last digit.
        if (listener != null && textLength == bitCount) {
            listener.onFinish(text);
        }
    }
}
