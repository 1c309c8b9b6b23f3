/*
 * A horizontal menu bar that makes one IconTextView2 item for each comma-separated entry in its
 * XML attributes and slides open or shut beside a separate control view. The constructor reads the
 * attributes. initLayout adds the items and, after the first layout pass, moves the bar to its
 * closed position. setCtrlView then turns the control view into a toggle. Every open or close path
 * sets the shared isOpen flag and calls animSwitch. In left-to-right mode animSwitch animates
 * translation, scale and alpha; otherwise it slides the bar vertically and moves and rotates the
 * control view.
 */
package com.miretix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miretix.library.R;
import com.miretix.util.AnimationUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ScreenUtil;

import java.util.Arrays;

/**
 * @Description 横栏
 */
public class DrawerMenuView extends LinearLayout {

    /**
     * smoothDistance is the bar's width in left-to-right mode or its height otherwise, read after
     * layout, and every slide animation uses it as the closed offset.
     */
    private int textSize, textColor, textSelColor, smoothDistance;
    private OnMenuClickListener onMenuClickListener;
    private View ctrlView;
    /**
     * viewPadding holds four comma-separated dp values in left,top,right,bottom order, and
     * initLayout reads them by index 0 to 3. enableChoicePosition lists the item indexes whose
     * taps move the highlight.
     */
    private String drawerData, drawerImg, viewPadding = "0,5,0,5", enableChoicePosition;
    /**
     * isPerformMenuClick is true only while performMenuClick runs a click, so OnMenuClick can skip
     * its auto-close for that one call.
     */
    private boolean isPerformMenuClick, isOpen, isChoiceClose = true, isLeftToRight = true;
    /**
     * drawerMenuView is this same view, kept so the anonymous callbacks can reach it directly.
     */
    private final DrawerMenuView drawerMenuView = this;
    private int navigationBg;

    public DrawerMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctrlView = new View(context);
        if (attrs != null) {
            drawerData = attrs.getAttributeValue("http://com.miretix.widget", "drawerData");
            drawerImg = attrs.getAttributeValue("http://com.miretix.widget", "drawerImg");
            // An absent attribute yields null and replaces the field default, so the empty check
            // below picks a default that depends on orientation.
            viewPadding = attrs.getAttributeValue("http://com.miretix.widget", "indicatorPadding");
            textSize = attrs.getAttributeIntValue("http://com.miretix.widget", "textSize", 14);
            textColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "textColor", R.color.white);
            textSelColor = attrs.getAttributeResourceValue("http://com.miretix.widget", "textSelColor", R.color.light_blue);
            enableChoicePosition = attrs.getAttributeValue("http://com.miretix.widget", "enableChoicePosition");
            isLeftToRight = attrs.getAttributeBooleanValue("http://com.miretix.widget", "isLeftToRight", true);
            // isLeftToRight is read before this line because it chooses the default background
            // drawable.
            navigationBg = attrs.getAttributeResourceValue("http://com.miretix.widget", "navigationBg", isLeftToRight? R.drawable.bg_left_r360_tran99_black: R.drawable.bg_bottom_radius10_tran99);
            // This defaults to false when attributes are given, while the field starts as true
            // when they are not.
            isChoiceClose = attrs.getAttributeBooleanValue("http://com.miretix.widget", "isChoiceClose", false);
            if (BaseUtil.isEmpty(viewPadding))
                viewPadding = isLeftToRight? "5,0,5,0": "5,5,5,5";
        }
        // initLayout runs only after every attribute is read, because it uses the text, padding
        // and orientation values.
        initLayout();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /**
     * Clicks the item through its own listener and ignores indexes out of range. The flag stops
     * isChoiceClose from closing the menu, but the listener is still notified.
     */
    public void performMenuClick(int position) {
        if (position >= 0 && position < getChildCount()) {
            isPerformMenuClick = true;
            getChildAt(position).performClick();
        }
    }

    /**
     * Gives position the selected colour and every other item the normal colour, without notifying
     * the listener; a position outside the child range resets every item.
     */
    public void activated(int position) {
        for (int i = 0; i < drawerMenuView.getChildCount(); i++) {
            if (drawerMenuView.getChildAt(i) instanceof IconTextView2) {
                if (i == position)
                    ((IconTextView2) drawerMenuView.getChildAt(i)).setTvTextColor(ContextCompat.getColor(getContext(), textSelColor));
                else
                    ((IconTextView2) drawerMenuView.getChildAt(i)).setTvTextColor(ContextCompat.getColor(getContext(), textColor));
            }
        }
        // Closes the menu if it is open, which hides only the menu and leaves ctrlView visible.
        if (isOpen) {
            isOpen = false;
            animSwitch(false);
        }
    }

    /**
     * Sets the given state and animates to it even when the menu is already in that state.
     */
    public void switched(boolean isOpen) {
        this.isOpen = isOpen;
        animSwitch(isOpen);
    }

    /**
     * Returns true while the menu is open and the event falls outside the bar's on-screen bounds,
     * so the caller can consume it. Only ACTION_UP closes the menu, so a press outside is
     * swallowed and the menu stays open until the finger lifts. In vertical mode the lower limit
     * is extended by the control view's height.
     */
    public boolean isTouchOutsideHide(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (isOpen && (event.getX() < location[0] || event.getX() > location[0] + getWidth()
                || event.getY() < location[1] || event.getY() > location[1] + getHeight() + (isLeftToRight? 0: ctrlView.getHeight()))) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isOpen = false;
                animSwitch(false);
            }
            return true;
        }
        return false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The body is posted so it runs after the control view has been laid out. While the menu is
     * closed in left-to-right mode, the control view is drawn above the bar with the bar's
     * background. Its click listener toggles isOpen.
     */
    public void setCtrlView(View ctrlView) {
        this.ctrlView = ctrlView;
        ctrlView.post(new Runnable() {
            @Override
            public void run() {
                if (isLeftToRight) {
                    ctrlView.bringToFront();
                    ctrlView.setBackgroundResource(navigationBg);
                    HolderUtil.getWidthAndHeight(ctrlView, new HolderUtil.HolderCallback() {
                        @Override
                        public void onHolderCallback(int width, int height) {
                            View lastView = drawerMenuView.getChildAt(drawerMenuView.getChildCount()-1);
                            ViewGroup.MarginLayoutParams lastParams = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
                            // The last item gets a right margin equal to the control view's width;
                            // for example, a 48px-wide control view gives a 48px margin.
                            lastParams.rightMargin = width;
                            lastView.setLayoutParams(lastParams);

                            // The bar's width is read again as the closed offset and the bar is
                            // moved there. The bar also takes the control view's height and top so
                            // the two line up.
                            smoothDistance = drawerMenuView.getWidth();
                            drawerMenuView.setTranslationX(smoothDistance);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) drawerMenuView.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.topMargin = ctrlView.getTop();
                            drawerMenuView.setLayoutParams(layoutParams);
                        }
                    });
                }
                ctrlView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpen = !isOpen;
                        animSwitch(isOpen);
                    }
                });
            }
        });
    }

    /**
     * Builds a centred horizontal row with no dividers; the 20px side padding is added only in
     * left-to-right mode.
     */
    private void initLayout() {
        drawerMenuView.setShowDividers(SHOW_DIVIDER_NONE);
        drawerMenuView.setDividerDrawable(null);
        drawerMenuView.setGravity(Gravity.CENTER);
        drawerMenuView.setOrientation(LinearLayout.HORIZONTAL);
        drawerMenuView.setBackgroundResource(navigationBg);
        if (isLeftToRight)
            drawerMenuView.setPadding(20,0,20,0);

        if (!BaseUtil.isEmpty(drawerData)) {
            String[] drawerWords = drawerData.split(",");
            String[] viewPaddings = viewPadding.split(",");
            // Each padding value is in dp and converted to pixels; for example, the vertical
            // default "5,5,5,5" puts 5dp on every side of each item.
            int llPaddingLeft = ScreenUtil.dip2px(getContext(), Integer.parseInt(viewPaddings[0]));
            int llPaddingTop = ScreenUtil.dip2px(getContext(), Integer.parseInt(viewPaddings[1]));
            int llPaddingRight = ScreenUtil.dip2px(getContext(), Integer.parseInt(viewPaddings[2]));
            int llPaddingBottom = ScreenUtil.dip2px(getContext(), Integer.parseInt(viewPaddings[3]));
            for (int i = 0; i < drawerWords.length; i++) {
                final String drawerWord = drawerWords[i];
                final IconTextView2 iconTextView2 = new IconTextView2(getContext());
                iconTextView2.setPadding(llPaddingLeft, llPaddingTop, llPaddingRight, llPaddingBottom);
                iconTextView2.setIconPadding(10);
                iconTextView2.setTvText(drawerWord);
                iconTextView2.setTvTextColor(ContextCompat.getColor(getContext(), textColor));
                iconTextView2.setTvTextSize(textSize);
                // Each item gets its own listener holding its index i, so callbacks report the
                // item's place in drawerData order.
                iconTextView2.setOnClickListener(new OnMenuClick(i));
                drawerMenuView.addView(iconTextView2);
            }
        }
        // Posted so it runs after the first layout, when the bar's width and height are known.
        drawerMenuView.post(new Runnable() {
            @Override
            public void run() {
                if (!BaseUtil.isEmpty(drawerImg)) {
                    String[] drawerImgs = drawerImg.split(",");
                    for (int i = 0; i < drawerImgs.length; i++) {
                        String drawerImg = drawerImgs[i];
                        // Each name is looked up as a drawable in the app package, and the i-th
                        // name goes to the i-th child, so names pair with drawerData entries by
                        // position.
                        int imgId = getResources().getIdentifier(drawerImg, "drawable", getContext().getPackageName());
                        ((IconTextView2) drawerMenuView.getChildAt(i)).setIvIcon(imgId);
                    }
                }
                if (isLeftToRight) {
                    smoothDistance = drawerMenuView.getWidth();
                    drawerMenuView.setTranslationX(smoothDistance);
                    drawerMenuView.setScaleX(0f);
                    drawerMenuView.setAlpha(0f);
                    // The superclass is called directly, so the override below neither hides the
                    // control view nor runs the close animation again.
                    DrawerMenuView.super.setVisibility(GONE);
                } else {
                    // In vertical mode the bar starts moved up by its own height.
                    smoothDistance = drawerMenuView.getHeight();
                    drawerMenuView.setTranslationY(-smoothDistance);
                }
            }
        });
    }

    @Override
    public void bringToFront() {
        // After the bar is raised, the control view is raised too so it stays drawn above the bar.
        super.bringToFront();
        if (ctrlView != null)
            ctrlView.bringToFront();
    }

    @Override
    public void setVisibility(int visibility) {
        // The control view gets the same visibility so the two appear and disappear together, and
        // GONE also resets the menu to closed.
        super.setVisibility(visibility);
        if (ctrlView != null)
            ctrlView.setVisibility(visibility);
        if (visibility == GONE) {
            isOpen = false;
            animSwitch(false);
        }
    }

    /**
     * The parameter hides the isOpen field, so this method only animates and never changes the
     * state. In left-to-right mode the control view's background is cleared while the menu is open
     * and restored when it closes.
     */
    private void animSwitch(final boolean isOpen) {
        if (isLeftToRight) {
            ctrlView.setBackgroundResource(isOpen? android.R.color.transparent: navigationBg);
            // The bar becomes visible when the opening animation starts and GONE when the closing
            // one ends, so it stays on screen for the whole slide. Opening a 300px bar slides it
            // from 300 to 0.
            AnimationUtil.translation(drawerMenuView, 1, 200, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (isOpen)
                        DrawerMenuView.super.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isOpen)
                        DrawerMenuView.super.setVisibility(GONE);
                }
            }, new float[]{isOpen? smoothDistance: 0, isOpen? 0: smoothDistance});
            // Scale and alpha use the same 200 duration value, so the bar grows and fades in step
            // with the slide.
            AnimationUtil.scale(drawerMenuView, 1, 200, isOpen? 0: 1f, isOpen? 1f: 0);
            AnimationUtil.alpha(drawerMenuView, 200, isOpen? 0: 1f, isOpen? 1f: 0f);
        } else {
            // The bar slides between -smoothDistance (above) and 0. The control view moves the
            // other way: for a 120px bar it sits at 120 when open and at 0 when closed. It also
            // turns from 0 to 180 degrees on opening and from 180 to 360 on closing.
            AnimationUtil.translation(drawerMenuView, 2, 200, new float[]{isOpen? -smoothDistance: 0, isOpen? 0: -smoothDistance});
            AnimationUtil.translation(ctrlView, 2, 200, new float[]{!isOpen? smoothDistance: 0, !isOpen? 0: smoothDistance});
            AnimationUtil.rotation(ctrlView, 3, 200, !isOpen? 180f: 0f, !isOpen? 360f: 180f);
        }
        // Raised last so the control view stays above the bar in either mode.
        ctrlView.bringToFront();
    }

    public interface OnMenuClickListener {
        void OnMenuClick(View view, int position);
    }

    /**
     * Click handler for one item, created with that item's index.
     */
    private class OnMenuClick implements OnClickListener {

        private int position;

        public OnMenuClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only indexes listed in enableChoicePosition move the highlight; with "0,2", tapping
            // item 1 leaves all colours unchanged.
            if (!BaseUtil.isEmpty(enableChoicePosition) && Arrays.asList(enableChoicePosition.split(",")).contains(String.valueOf(position))) {
                for (int i = 0; i < drawerMenuView.getChildCount(); i++) {
                    if (drawerMenuView.getChildAt(i) instanceof IconTextView2) {
                        if (i == position)
                            ((IconTextView2) drawerMenuView.getChildAt(i)).setTvTextColor(ContextCompat.getColor(getContext(), textSelColor));
                        else
                            ((IconTextView2) drawerMenuView.getChildAt(i)).setTvTextColor(ContextCompat.getColor(getContext(), textColor));
                    }
                }
            }

            // A user tap closes the menu only when isChoiceClose is set. The flag is cleared right
            // after, so only the single performMenuClick call is exempt.
            if (!isPerformMenuClick && isChoiceClose) {
                isOpen = false;
                animSwitch(false);
            }
            isPerformMenuClick = false;
            // The listener is optional and is called after any highlight change or close.
            if (onMenuClickListener != null)
                onMenuClickListener.OnMenuClick(v, position);
        }
    }
}
