package com.zalmetor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Bitmap helpers of the share cards.
 */
public class BitmapUtils {

    /**
     * Draws the view (a share card) into a new bitmap of its size on a white ground. A view that
     * has not been laid out yet is measured at the screen width first.
     */
    public static Bitmap createViewBitmap(View view, Context context) {
        // A view not yet laid out reports 0 width or height, and createBitmap would refuse that
        // size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // The width is fixed at the screen width and the height is left free, so the card
            // takes its full content height.
            view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWith(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max keeps each side at least 1 px, since createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white ground goes first, so transparent parts of the card do not turn black when
        // saved as JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
