/*
 * Draws an on-screen joystick: a translucent ring, a draggable thumb circle and optional W/A/S/D
 * labels. While the thumb is off centre horizontally, the ring also shows a gap with a highlighted
 * 90-degree wedge pointing at the touch. onSizeChanged fixes the centre and radii from the width.
 * onTouchEvent hands events to the inner MultiTouchListener, whose single-finger callback moves or
 * clamps the thumb, reports offsets to the OnRockerChangeListener, then sorts the angle into one
 * of eight sectors. The touch angle tempRad is written by touch handling and read by both drawing
 * and direction logic.
 */
package com.miretix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.myinterface.OnMultiTouchEvent;

public class RockerView extends View {
    /**
     * 摇杆方向:左
     */
    public final static int TURN_LEFT = 0X1001;
    /**
     * 摇杆方向:右
     */
    public final static int TURN_RIGHT = 0X1002;
    /**
     * 摇杆方向:上
     */
    public final static int TURN_TOP = 0X1010;
    /**
     * 摇杆方向:下
     */
    public final static int TURN_BOTTOM = 0X1020;

    /**
     * Set in onSizeChanged to the view's middle. Thumb offsets sent to the listener are measured
     * from it, and a thumb on its x is drawn as the rest state.
     */
    private PointF mCenterPoint;
    /**
     * Farthest distance the thumb centre may move from the ring centre.
     */
    private float motionTrailR;
    private float rouletteR;
    private float rouletteX;
    private float rouletteY;
    private float letterR;
    private float thumbX;
    private float thumbY;
    private float thumbR;
    /**
     * Angle of the last touch from the centre in radians, with positive values below the centre as
     * on screen. onDraw uses it for the gap and wedge, getDirection for the sector.
     */
    private double tempRad = -90;
    private float doubleFingerSmoothX;
    private float doubleFingerSmoothY;
    private float lastDoubleFingerSmoothX;
    private float lastDoubleFingerSmoothY;


    private boolean isShowLetter;
    private Paint paintRoulette;
    private Paint paintRouletteBg;
    private Paint paintThumb;
    private Paint paintLetter;
    private Paint paintLight;

    private OnRockerChangeListener mOnRockerChangeListener = null;

    /**
     * True between a DOWN and its matching UP direction callback, so a held sector is reported
     * once rather than on every move.
     */
    private boolean isActionMove2Down;
    /**
     * Direction and letters last reported as DOWN, used to send UP for the old sector when the
     * angle crosses into another; empty letters mean nothing is held.
     */
    private int lastDirection = 0;
    private int direction = 0;
    /**
     * Sector from the latest getDirection call; it keeps its value while the thumb is in the dead
     * zone, so release still reports the last sector.
     */
    private String directionLetter = "";
    private String lastDirectionLetter = "";
    private float doubleFingerDownX = 0;
    private float doubleFingerDownY = 0;


    /**
     * 颜色默认蓝色
     */
    private int rouletteColor = Color.parseColor("#0000ff");
    private int thumbColor = Color.parseColor("#0000ff");
    private MultiTouchListener multiTouchListener;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each colour attribute is first read as a resource reference; 0 means it was not one, so
        // the raw string is parsed instead, falling back to blue when missing or empty. Without
        // attrs both colours stay blue and labels stay hidden.
        if (attrs != null) {
            rouletteColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "rouletteColor", 0);
            thumbColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "thumbColor", 0);
            isShowLetter = attrs.getAttributeBooleanValue("http://com.miretix.widget", "isShowLetter", false);
            if (rouletteColor == 0) {
                String color = attrs.getAttributeValue("http://com.miretix.widget", "rouletteColor");
                rouletteColor = Color.parseColor(TextUtils.isEmpty(color) ? "#0000ff" : color);
            } else {
                rouletteColor = ContextCompat.getColor(context, rouletteColor);
            }

            if (thumbColor == 0) {
                String color = attrs.getAttributeValue("http://com.miretix.widget", "thumbColor");
                thumbColor = Color.parseColor(TextUtils.isEmpty(color) ? "#0000ff" : color);
            } else {
                thumbColor = ContextCompat.getColor(context, thumbColor);
            }
        }
        // Paints are built from the colours read above, so init must follow them.
        init();
        multiTouchListener = new MultiTouchListener();

    }

    /**
     * The int is resolved as a colour resource id through the context, not used as a colour value;
     * init then rebuilds every paint so all of them pick up the new colour.
     */
    public void setRouletteColor(int color) {
        this.rouletteColor = ContextCompat.getColor(getContext(), color);
        init();
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = ContextCompat.getColor(getContext(), color);
        init();
        invalidate();
    }

    public void setRouletteColor(String color) {
        this.rouletteColor = Color.parseColor(color);
        init();
        invalidate();
    }

    public void setThumbColor(String color) {
        this.thumbColor = Color.parseColor(color);
        init();
        invalidate();
    }

    /**
     * Only visibility changes, so the paints stay as they are and a redraw is enough.
     */
    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
        invalidate();
    }


    public void setOnRockerChangeListener(OnRockerChangeListener listener) {
        this.mOnRockerChangeListener = listener;
    }

    /**
     * Builds new paints from the current colour fields on each call. Alpha values are out of 255:
     * 170 for the ring outline, 51 for the inner fill and the highlight wedge.
     */
    private void init() {
        paintRoulette = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRoulette.setColor(rouletteColor);
        paintRoulette.setStrokeWidth(2);
        paintRoulette.setStyle(Paint.Style.STROKE);
        paintRoulette.setAlpha(170);

        paintRouletteBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRouletteBg.setStyle(Paint.Style.FILL);
        paintRouletteBg.setColor(rouletteColor);
        paintRouletteBg.setAlpha(51);


        paintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintThumb.setColor(thumbColor);

        paintLight = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLight.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLight.setStrokeWidth(2);
        paintLight.setColor(rouletteColor);
        paintLight.setColorFilter(new LightingColorFilter(rouletteColor + 10, 0));
        paintLight.setAlpha(51);

        paintLetter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLetter.setColor(rouletteColor);
        paintLetter.setTextSize(36);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterPoint = new PointF(getWidth() / 2f, getHeight() / 2f);

        rouletteX = mCenterPoint.x;
        rouletteY = mCenterPoint.y;

        thumbX = mCenterPoint.x;
        thumbY = mCenterPoint.y;

        // All geometry scales with the width only: a 250 px wide view gives rouletteR 100 and
        // thumbR about 33.3.
        rouletteR = getWidth() / 2.5f;
        thumbR = rouletteR / 3;

        // motionTrailR plus thumbR equals half the width, so at full travel the thumb edge just
        // reaches the view edge. For width 250: 125 - 100 + 66.7 = 91.7, and 91.7 + 33.3 = 125.
        motionTrailR = getWidth() / 2f - rouletteR + rouletteR * 2 / 3;
        // Labels are pulled in by 1.6 widths of "W" in paintLetter, so init must have run before
        // this.
        letterR = rouletteR - paintLetter.measureText("W") * 1.6f;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The outline becomes a 270-degree arc starting 45 degrees past the touch angle, leaving a
        // 90-degree gap centred on it. The angle in degrees already matches Canvas arcs, which
        // start at 3 o'clock and run clockwise. A touch straight above gives -90, so the arc runs
        // from -45 round to 225 and the gap spans -135 to -45.
        if (thumbX != mCenterPoint.x) {
            RectF oval = new RectF(getWidth() / 2f - rouletteR, getHeight() / 2f - rouletteR,
                    getWidth() / 2f + rouletteR, getHeight() / 2f + rouletteR);
            canvas.drawArc(oval, (float) Math.toDegrees(tempRad) + 45, 270, false, paintRoulette);
        } else {
            canvas.drawCircle(rouletteX, rouletteY, rouletteR, paintRoulette);
        }
        // The fill is inset 10 px so it sits inside the outline.
        canvas.drawCircle(rouletteX, rouletteY, rouletteR - 10, paintRouletteBg);


        // Drawn after the ring and fill so the thumb sits on top of them.
        canvas.drawCircle(thumbX, thumbY, thumbR, paintThumb);

        if (thumbX != mCenterPoint.x) {
            RectF oval = new RectF(getWidth() / 2f - rouletteR, getHeight() / 2f - rouletteR,
                    getWidth() / 2f + rouletteR, getHeight() / 2f + rouletteR);
            // With useCenter true this fills the pie slice from 45 degrees before to 45 degrees
            // after the touch angle, the same span as the gap left in the outline.
            canvas.drawArc(oval, (float) Math.toDegrees(tempRad) - 45, 90, true, paintLight);
        }


        // Each letter is centred on its axis from measured widths or text bounds. W's baseline is
        // letterR above the centre, S's top is about letterR below it, A ends letterR to the left
        // and D starts letterR to the right.
        if (isShowLetter) {
            String w = "W";
            canvas.drawText(w, rouletteX - paintLetter.measureText(w) / 2, rouletteY - letterR, paintLetter);
            String s = "S";
            Rect rect = new Rect();
            paintLetter.getTextBounds(s, 0, 1, rect);
            canvas.drawText(s, rouletteX - rect.width() / 2f, rouletteY + letterR + rect.height(), paintLetter);
            String a = "A";
            rect = new Rect();
            paintLetter.getTextBounds(a, 0, 1, rect);
            canvas.drawText(a, rouletteX - letterR - rect.width(), rouletteY + rect.height() / 2f, paintLetter);
            String d = "D";
            rect = new Rect();
            paintLetter.getTextBounds(d, 0, 1, rect);
            canvas.drawText(d, rouletteX + letterR, rouletteY + rect.height() / 2f, paintLetter);
        }
    }


    /**
     * Adapts OnMultiTouchEvent callbacks to this view: single-finger gestures drive the thumb, and
     * two-finger gestures go unchanged to the listener.
     */
    class MultiTouchListener extends OnMultiTouchEvent {

        @Override
        public void onSingleFinger(View v, MotionEvent event, float downX, float downY, float moveX, float moveY, float smoothX, float smoothY) {
            // The distance test uses the touch truncated to whole pixels. With centre (125,125)
            // and motionTrailR 91.7, a touch at (250,125) is 125 away, so getXY puts the thumb on
            // the limit circle at (216.7,125); a touch at (175,125) is 50 away and the thumb goes
            // there.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                //获取摇杆弧度
                tempRad = getRad(rouletteX, rouletteY, event.getX(), event.getY());
                //保证内部小圆运动的长度限制
                if (Math.sqrt(Math.pow((rouletteX - (int) event.getX()), 2) + Math.pow((rouletteY - (int) event.getY()), 2)) >= motionTrailR) {
                    getXY(rouletteX, rouletteY, motionTrailR, tempRad);
                } else {//未超出允许小球运动的长度
                    thumbX = (int) event.getX();
                    thumbY = (int) event.getY();
                }
                if (mOnRockerChangeListener != null)
                    mOnRockerChangeListener.position(event, thumbX - mCenterPoint.x, thumbY - mCenterPoint.y);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                thumbX = mCenterPoint.x;
                thumbY = mCenterPoint.y;
                if (mOnRockerChangeListener != null) mOnRockerChangeListener.position(event, 0, 0);
            }
            // getDirection sees the thumb already updated. It may rewrite the event's action, so
            // any callback placed after it would see DOWN or UP instead of the dispatched action.
            if (mOnRockerChangeListener != null) mOnRockerChangeListener.onTouchEvent(RockerView.this, event);
            getDirection(event);
            invalidate();
        }

        @Override
        public void onDoubleFinger(View v, MotionEvent event, float downX, float downY, float smoothX, float smoothY,
                                   float dx, float dy) {
            if (mOnRockerChangeListener != null) {
                mOnRockerChangeListener.onDoubleFingerTouch(RockerView.this, event, downX, downY, smoothX, smoothY, dx, dy);
            }
        }

        @Override
        public boolean isTouchSlideMode() {
            // Slide mode defaults to true when no listener is set.
            if (mOnRockerChangeListener != null) {
                return mOnRockerChangeListener.isTouchSlideMode();
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value comes straight from the multi-touch handler.
        return multiTouchListener.onTouch(this, event);
    }


    /// 根据摇杆的移动判断当前方向应该执行的命令.定义的规则是 TURN_LEFT，TURN_RIGHT，TURN_TOP，TURN_BOTTOM
    private void getDirection(MotionEvent event) {
        // Without a listener no sector is computed or stored.
        if (mOnRockerChangeListener == null) return;
        ///判断小球移动的距离
        if (Math.abs(thumbX - mCenterPoint.x) > (rouletteR / 2.5f) || Math.abs(thumbY - mCenterPoint.y) > (rouletteR / 2.5f)) {
            // Degrees run from -180 to 180 with negative above the centre, so the sectors go
            // clockwise from right. An angle exactly on a boundary such as 22.5, or NaN, matches
            // no branch and keeps the previous sector.
            double value = Math.toDegrees(tempRad);
            /// 按照之间弧度划定方向，可以把圆分割成八份，每份为45度
            if (value > -22.5 && value < 22.5) {//右
                direction = TURN_RIGHT;
                directionLetter = "D";
            } else if (value > 22.5 && value < 67.5) {//右下
                direction = TURN_RIGHT | TURN_BOTTOM;
                directionLetter = "D,S";
            } else if (value > 67.5 && value < 112.5) {//下
                direction = TURN_BOTTOM;
                directionLetter = "S";
            } else if (value > 112.5 && value < 157.5) {//左下
                direction = TURN_LEFT | TURN_BOTTOM;
                directionLetter = "A,S";
            } else if (value > 157.5 || value < -157.5) {//左
                direction = TURN_LEFT;
                directionLetter = "A";
            } else if (value > -157.5 && value < -112.5) {//左上
                direction = TURN_LEFT | TURN_TOP;
                directionLetter = "A,W";
            } else if (value > -112.5 && value < -67.5) {//上
                direction = TURN_TOP;
                directionLetter = "W";
            } else if (value > -67.5 && value < -22.5) {//右上
                direction = TURN_RIGHT | TURN_TOP;
                directionLetter = "W,D";
            }
        }

        // Nothing is reported until a sector has been chosen since the last release.
        if ("".equals(directionLetter)) return;

        // On a sector change while held, UP is sent for the old sector; then the event is set to
        // DOWN and the flag cleared so the block below sends DOWN for the new one. Dragging from 0
        // to 45 degrees gives UP(TURN_RIGHT, "D") then DOWN(TURN_RIGHT | TURN_BOTTOM, "D,S").
        if (!"".equals(lastDirectionLetter) && !directionLetter.equals(lastDirectionLetter)) {
            isActionMove2Down = false;
            event.setAction(MotionEvent.ACTION_UP);
            mOnRockerChangeListener.direction(event, lastDirection, lastDirectionLetter);
            event.setAction(MotionEvent.ACTION_DOWN);
        }

        // The first DOWN or MOVE after a release or sector change reports DOWN once and records
        // it; later moves in the same sector send nothing.
        if (!isActionMove2Down && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)) {
            lastDirectionLetter = directionLetter;
            lastDirection = direction;
            isActionMove2Down = true;
            event.setAction(MotionEvent.ACTION_DOWN);
            mOnRockerChangeListener.direction(event, direction, directionLetter);
        } else if (isActionMove2Down && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            isActionMove2Down = false;
            event.setAction(MotionEvent.ACTION_UP);
            mOnRockerChangeListener.direction(event, direction, directionLetter);
            directionLetter = "";
            lastDirectionLetter = "";
        }
    }

    /**
     * 触屏监听
     */
    public interface OnRockerChangeListener {
        /**
         * 摇杆改变监听
         *
         * @param x 小球相对圆心的X偏移
         * @param y 小球相对圆心的Y偏移
         */
        void position(MotionEvent event, float x, float y);

        /**
         * Receives every single-finger event after the thumb and position updates; its return
         * value is ignored here.
         */
        boolean onTouchEvent(RockerView view, MotionEvent event);

        boolean isTouchSlideMode();

        /**
         * Called with ACTION_DOWN when a sector starts and ACTION_UP when it ends. direction is a
         * TURN_ constant or an OR of two, and directionLetter lists the matching keys, such as
         * "A,W".
         */
        void direction(MotionEvent event, int direction, String directionLetter);

        /**
         * 多隻手指觸發事件回調
         *
         * @param event     触发的事件
         * @param startX    起始隻手指平移X
         * @param startY    起始隻手指平移yY
         * @param smoothX   滑动距离X
         * @param smoothY   滑动距离Y
         * @param dx        瞬间滑动距离X
         * @param dy        瞬间滑动距离Y
         */
        void onDoubleFingerTouch(RockerView rockerView, MotionEvent event, float startX, float startY,
                                 float smoothX, float smoothY, float dx, float dy);
    }


    /**
     * 根据触点坐标设置圆球位置---控制小球在只能活动区域
     *
     * @param oX            控制圆的圆心X
     * @param oY            控制圆的圆心Y
     * @param r             控制圆的半径
     * @param rad           弧度
     */
    private void getXY(float oX, float oY, float r, double rad) {
        // Polar to screen coordinates. Screen y grows downward, so r 91.7 with rad -π/2 puts the
        // thumb 91.7 px straight above the centre.
        thumbX = (float) (r * Math.cos(rad)) + oX;
        thumbY = (float) (r * Math.sin(rad)) + oY;// y坐标轴反向
    }

    /**
     * acos of adjacent over hypotenuse gives 0 to π, and the sign is negated when the touch is
     * above the centre, giving -π to π. A touch straight above gives acos(0) = π/2, negated to
     * -π/2. A touch exactly on the centre divides 0 by 0 and yields NaN.
     */
    private double getRad(float px1, float py1, float px2, float py2) {
        //得到两点X的距离
        float x = px2 - px1;
        //算出斜边长度
        float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(py1 - py2, 2));
        //得到这个角度的余弦值（通过三角函数中的定理 ：邻边/斜边=角度余弦值）
        float cosAngle = x / xie;
        //通过反余弦定理获取到其角度的弧度
        float rad = (float) Math.acos(cosAngle);
        //注意：当触屏的位置Y坐标<摇杆的Y坐标我们要取反值-0~-180
        if (py2 < py1) {
            rad = -rad;
        }
        return rad;
    }

    /**
     * Left/right and top/bottom use different bits, so the four diagonals are distinct ORed
     * values; for example TURN_LEFT | TURN_TOP is 0x1011. Any other value yields an empty string.
     */
    public static String turnToString(int turn) {
        String str = "";
        switch (turn) {
            case TURN_LEFT:
                str = "TURN_LEFT";
                break;
            case TURN_RIGHT:
                str = "TURN_RIGHT";
                break;
            case TURN_TOP:
                str = "TURN_TOP";
                break;
            case TURN_BOTTOM:
                str = "TURN_BOTTOM";
                break;
            case TURN_LEFT | TURN_TOP:
                str = "TURN_LEFT | TURN_TOP";
                break;
            case TURN_RIGHT | TURN_TOP:
                str = "TURN_RIGHT | TURN_TOP";
                break;
            case TURN_LEFT | TURN_BOTTOM:
                str = "TURN_LEFT | TURN_BOTTOM";
                break;
            case TURN_RIGHT | TURN_BOTTOM:
                str = "TURN_RIGHT | TURN_BOTTOM";
                break;
        }
        return str;
    }
}
