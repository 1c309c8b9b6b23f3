/*
 * Draws a horizontal battery icon whose fill follows the device charge level. On attach it creates
 * a PhoneUtil.Battery whose listener passes each reported level to setElectricQuantity, which
 * clamps the level to 0..100 and redraws; the listener is unregistered on detach. onMeasure fixes
 * the height at 5/12 of the width, onSizeChanged sets the body bounds, and onDraw derives the
 * terminal and fill rectangles from those bounds. Levels 1 to 19 fill red, 20 and above fill
 * green, and 0 draws two red bars instead of a fill.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.miretix.util.PhoneUtil;

public class BatteryView extends View {

    /**
     * Set in onAttachedToWindow. onDetachedFromWindow relies on that attach having set it before
     * it unregisters.
     */
    private PhoneUtil.Battery battery;
    private int StrokeWidth = 10;
    /**
     * 电池外壳画笔
     */
    private Paint batteryPaint = new Paint();
    /**
     * 电池电量画笔
     */
    private Paint electricQuantityRedPaint = new Paint();
    /**
     * 电池电量画笔
     */
    private Paint electricQuantityGreenPaint = new Paint();

    /**
     * Charge level, kept within 0..100 by setElectricQuantity. onDraw uses it to choose the fill
     * colour or the empty-state bars.
     */
    private int ElectricQuantity = 0;
    /**
     * Body rectangle in pixels. onSizeChanged replaces right and bottom, so these starting values
     * matter only before the first layout.
     */
    private int left = 0, top = 0, right = 60, bottom = 25;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Grows the body by 1.5 and 0.625 times batterySize, the same 12:5 ratio that onMeasure uses.
     * Each call adds to the current size rather than setting it. onSizeChanged overwrites right
     * and bottom, so the growth lasts only until the next size change.
     */
    public void setBatterySize(int batterySize) {
        right += (int) (1.5 * batterySize);
        bottom += (int) (0.625 * batterySize);
        this.invalidate();
    }

    /**
     * 更改点量
     *
     * @param setCount 电量
     */
    public void setElectricQuantity(int setCount) {
        // Out-of-range input is clamped: -5 stores 0 and 130 stores 100.
        if (setCount >= 0 && setCount <= 100) {
            ElectricQuantity = setCount;
        } else {
            if (setCount < 0) {
                ElectricQuantity = 0;
            } else {
                ElectricQuantity = 100;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //电池外框大小
        right = w - 15;
        bottom = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The integer division happens before the multiply. Width 240 gives height 100, while
        // width 100 gives 8 * 5 = 40 rather than 41.
        setMeasuredDimension(width, width / 12 * 5);
    }

    @SuppressLint({"ResourceAsColor", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置外壳画笔
        batteryPaint.setColor(Color.GRAY);
        //设置外壳画笔画出线宽
        batteryPaint.setStrokeWidth(StrokeWidth);

        //设置电量画笔
        electricQuantityRedPaint.setColor(Color.RED);
        //设置电量画笔画出线宽
        electricQuantityRedPaint.setStrokeWidth(StrokeWidth);


        //设置电量画笔
        electricQuantityGreenPaint.setColor(Color.GREEN);
        //设置电量画笔画出线宽
        electricQuantityGreenPaint.setStrokeWidth(StrokeWidth);


        //电池顶部小方块
        int battery_right = right;//右
        // The terminal runs from the body's right edge for one fifteenth of the body width, over
        // the middle half of the height. For a 240 by 100 view it covers x 225..240 and y 25..75.
        int battery_top = top + ((bottom - top) / 4);//上
        int battery_left = right + (right - left) / 15;//左
        int battery_bottom = top + ((bottom - top) / 4) * 3;//下

        //电量-左
        int electricQuantityRed_left = left + 2;

        //--------Draw RoundRect 電池繪製--------//

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //--------電池本體繪製--------//
            canvas.drawRoundRect(left, top, right, bottom, 0, 0, batteryPaint);
            //--------電池本體繪製end--------//

            //--------電池頭繪製--------//
            canvas.drawRoundRect(battery_right, battery_top, battery_left, battery_bottom, 0, 0, batteryPaint);
            //--------電池頭繪製end--------//

            //--------電量繪製--------//
            {
                //電量介於0~20%之間，顯示紅色電量；20%~100%顯示綠色電量
                if (ElectricQuantity > 0 && ElectricQuantity < 20) {
                    //--------低電量繪製--------//
                    int electricQuantityRed_right_red = (int) (((right - left) / 100f) * ElectricQuantity) - 2;//繪製上限修正
                    // The fill width is the level as a percentage of the body width, minus 2 px,
                    // and the fill is inset 2 px at top and bottom. For example, level 10 on a 225
                    // px body gives (int) 22.5 - 2 = 20.
                    canvas.drawRoundRect(electricQuantityRed_left, top + 2, electricQuantityRed_right_red, bottom - 2, 0, 0, electricQuantityRedPaint);
                    //--------低電量繪製end--------//
                } else if (ElectricQuantity >= 20) {
                    //--------一般電量繪製--------//
                    int electricQuantityRed_right_green = (int) (((right - left) / 100f) * ElectricQuantity) - 2;//繪製上限修正
                    // Same width formula as the red fill. On a 225 px body, level 50 ends at 112 -
                    // 2 = 110 and level 100 ends at 223.
                    canvas.drawRoundRect(electricQuantityRed_left, top + 2, electricQuantityRed_right_green, bottom - 2, 0, 0, electricQuantityGreenPaint);
                    //--------一般電量繪製end--------//
                } else if (ElectricQuantity == 0) {
                    //--------紅色嘆號繪製--------//
                    int electricQuantityRed_left_red = (int) (((right - left) / 100f) * 10);//位置修正
                    // At level 0, two bars are drawn over the middle half of the height: a short
                    // one from 10% to 20% of the body width and a longer one from 30% to 85%. On a
                    // 225 px body they span x 22..45 and 67..191.
                    int electricQuantityRed_top_red = top + ((bottom - top) / 4);//位置修正
                    int electricQuantityRed_right_red = (int) (((right - left) / 100f) * 20);//尺寸修正
                    int electricQuantityRed_bottom_red = top + ((bottom - top) / 4) * 3;//尺寸修正
                    canvas.drawRoundRect(electricQuantityRed_left_red, electricQuantityRed_top_red, electricQuantityRed_right_red, electricQuantityRed_bottom_red, 0, 0, electricQuantityRedPaint);
                    //--------紅色嘆號繪製end--------//

                    //--------紅色嘆號繪製--------//
                    int electricQuantityRed_left_red2 = (int) (((right - left) / 100f) * 30);//位置修正
                    int electricQuantityRed_top_red2 = top + ((bottom - top) / 4);//位置修正
                    int electricQuantityRed_right_red2 = (int) (((right - left) / 100f) * 85);//尺寸修正
                    int electricQuantityRed_bottom_red2 = top + ((bottom - top) / 4) * 3;//尺寸修正
                    canvas.drawRoundRect(electricQuantityRed_left_red2, electricQuantityRed_top_red2, electricQuantityRed_right_red2, electricQuantityRed_bottom_red2, 0, 0, electricQuantityRedPaint);
                    //--------紅色嘆號繪製end--------//
                }
            }
            //--------電量繪製end--------//
        } else {
            //--------電池本體繪製--------//
            canvas.drawRoundRect(new RectF(left, top, right, bottom), 0, 0, batteryPaint);
            //--------電池本體繪製end--------//

            //--------電池頭繪製--------//
            canvas.drawRoundRect(new RectF(battery_right, battery_top, battery_left, battery_bottom), 0, 0, batteryPaint);
            //--------電池頭繪製end--------//

            //--------電量繪製--------//
            {
                //電量介於0~20%之間，顯示紅色電量；20%~100%顯示綠色電量
                if (ElectricQuantity > 0 && ElectricQuantity < 20) {
                    //--------低電量繪製--------//
                    int electricQuantityRed_right_red = (int) (((right - left) / 100f) * ElectricQuantity) - 2;//繪製上限修正
                    // Draws the same rectangles as the API 21+ branch, but through RectF objects,
                    // because the drawRoundRect overload taking four float coordinates exists only
                    // from API 21.
                    canvas.drawRoundRect(new RectF(electricQuantityRed_left, top + 2, electricQuantityRed_right_red, bottom - 2), 0, 0, electricQuantityRedPaint);
                    //--------低電量繪製end--------//
                } else if (ElectricQuantity >= 20) {
                    //--------一般電量繪製--------//
                    int electricQuantityRed_right_green = (int) (((right - left) / 100f) * ElectricQuantity) - 2;//繪製上限修正
                    canvas.drawRoundRect(new RectF(electricQuantityRed_left, top + 2, electricQuantityRed_right_green, bottom - 2), 0, 0, electricQuantityGreenPaint);
                    //--------一般電量繪製end--------//
                } else if (ElectricQuantity == 0) {
                    //--------紅色嘆號繪製--------//
                    int electricQuantityRed_left_red = (int) (((right - left) / 100f) * 10);//位置修正
                    int electricQuantityRed_top_red = top + ((bottom - top) / 4);//位置修正
                    int electricQuantityRed_right_red = (int) (((right - left) / 100f) * 20);//尺寸修正
                    int electricQuantityRed_bottom_red = top + ((bottom - top) / 4) * 3;//尺寸修正
                    canvas.drawRoundRect(new RectF(electricQuantityRed_left_red, electricQuantityRed_top_red, electricQuantityRed_right_red, electricQuantityRed_bottom_red), 0, 0, electricQuantityRedPaint);
                    //--------紅色嘆號繪製end--------//

                    //--------紅色嘆號繪製--------//
                    int electricQuantityRed_left_red2 = (int) (((right - left) / 100f) * 30);//位置修正
                    int electricQuantityRed_top_red2 = top + ((bottom - top) / 4);//位置修正
                    int electricQuantityRed_right_red2 = (int) (((right - left) / 100f) * 85);//尺寸修正
                    int electricQuantityRed_bottom_red2 = top + ((bottom - top) / 4) * 3;//尺寸修正
                    canvas.drawRoundRect(new RectF(electricQuantityRed_left_red2, electricQuantityRed_top_red2, electricQuantityRed_right_red2, electricQuantityRed_bottom_red2), 0, 0, electricQuantityRedPaint);
                    //--------紅色嘆號繪製end--------//
                }
            }
            //--------電量繪製end--------//
        }
        //--------Draw RoundRect 電池繪製end--------//

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Battery is created on every attach. The listener ignores the type argument and
        // forwards only the level, which setElectricQuantity then clamps.
        battery = new PhoneUtil.Battery(getContext(), new PhoneUtil.Battery.OnBatteryListener() {
            @Override
            public void onBatteryInfo(int battery, int type) {
                setElectricQuantity(battery);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes getContext(), the same context given to the Battery when it was created on
        // attach.
        battery.unregisterReceiver(getContext());
    }
}
