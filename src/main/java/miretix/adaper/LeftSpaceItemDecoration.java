/*
 * Item decoration that reserves space after each item and draws a divider in it. The divider comes
 * from the theme's listDivider or from setDrawable. getItemOffsets adds the divider's intrinsic
 * height below each item (vertical) or its intrinsic width to the right (horizontal), and onDraw
 * paints into that space. In vertical mode each divider starts after the item's first child plus
 * the item's left padding, and none is drawn after the last visible child. In horizontal mode one
 * is drawn after every child.
 */
package miretix.adaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final static String TAG = "DividerItem";

    /**
     * Null when the theme has no listDivider; then no space is reserved and nothing is drawn.
     */
    private Drawable mDivider;
    /**
     * Holds HORIZONTAL or VERTICAL only, as enforced by setOrientation.
     */
    private int mOrientation;

    /**
     * Scratch rectangle reused for each child's decorated bounds, so drawing allocates nothing per
     * child.
     */
    private final Rect mBounds = new Rect();
    private final static int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LeftSpaceItemDecoration(Context context, int orientation) {
        // The attributes are resolved against the context's theme; index 0 is listDivider. After
        // recycle, the TypedArray must not be read again.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置列表方向
     * @param orientation {@link #HORIZONTAL} 或 {@link #VERTICAL}.
     */
    public void setOrientation(int orientation) {
        // Rejects any other value, so onDraw's else branch only ever means HORIZONTAL.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * 设置分割线Drawable
     *
     * @param drawable 新的divider.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        // Checked at run time because the @NonNull annotation is not enforced.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager or a drawable there is nothing to paint.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Skips the last visible child: with 5 children on screen, 4 dividers are drawn. That
            // child need not be the last item of the data.
            if (i < childCount - 1) {//添加分割线
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                // Adding the translation makes dividers follow items during animations.
                final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // The divider fills the bottom intrinsic-height pixels of the decorated bounds,
                // which is exactly the offset reserved in getItemOffsets.
                final int top = bottom - mDivider.getIntrinsicHeight();

                // the divider starts after the item's first child
                ViewGroup parentChild = (ViewGroup) child;
                // Requires each item root to be a ViewGroup with at least one child; otherwise the
                // cast or the call on v fails.
                View v = parentChild.getChildAt(0);
                // Example: with left 0, right 1080, a first child 48 wide and item left padding
                // 16, the divider spans 64 to 1064. The right side is inset by the left padding as
                // well.
                mDivider.setBounds(left + v.getMeasuredWidth() + child.getPaddingLeft(), top, right - child.getPaddingLeft(), bottom);
                mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Unlike the vertical path, this takes bounds from the layout manager and draws after
            // every child, including the last.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(child.getTranslationX());
            // The divider fills the rightmost intrinsic-width pixels of the decorated bounds.
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, no space is reserved.
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL) {
            // Every item reserves this space, including the last one, even though vertical drawing
            // skips the last visible child.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

}
