/*
 * Static bitmap helpers. They build image spans, turn drawables into bitmaps, draw filled shapes,
 * box-blur, capture views, sample pixels, save images and compare bitmaps. The capture methods go
 * through getBmpByView, which draws a view into a new ARGB_8888 bitmap. getColor and getBmpByRect
 * rely on it, so each call draws the view again.
 */
package com.miretix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/** 位图工具 */
public class BitmapUtil {

    /** 用图片替换整段文字, 图片高为 size(px) */
    public static SpannableString createSpannableStringBmpByResId(Context context, String text, int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int h = drawable.getIntrinsicHeight();
        // Keeps the drawable's aspect ratio at height size. For example, a 40x20 drawable with
        // size 30 gives width 40*30/20 = 60. A drawable with no intrinsic height, reported as -1,
        // becomes a size x size square.
        int w = h > 0 ? drawable.getIntrinsicWidth() * size / h : size;
        // A non-positive width, as from a drawable with no intrinsic width, also falls back to a
        // square.
        drawable.setBounds(0, 0, w > 0 ? w : size, size);
        SpannableString ss = new SpannableString(text);
        // The span covers every character, so the whole text shows as one image.
        ss.setSpan(new ImageSpan(drawable), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap object rather than drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without intrinsic size report -1; clamping to 1 keeps createBitmap from
        // getting a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawOval(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Pixels outside the oval stay transparent.
        new Canvas(bitmap).drawOval(new RectF(0, 0, width, height), paint(color));
        return bitmap;
    }

    public static Bitmap drawRoundRect(int width, int height, int corner, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint(color));
        return bitmap;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    /** 方框模糊, radius 为半径(px); 用积分图求方框和, 耗时与半径无关 */
    public static Bitmap getBlurBmp(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        // One summed-area table per ARGB channel, each with an extra zero row and column. Index
        // (y+1)*(w+1)+x+1 then never needs a bounds check for x-1 or y-1.
        int[][] sum = new int[4][(w + 1) * (h + 1)];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y + 1) * (w + 1) + x + 1;
                for (int k = 0; k < 4; k++) {
                    // The shift 24-8k picks alpha, red, green and blue for k = 0..3. Each entry is
                    // the pixel plus the entries to the left (i-1) and above (i-w-1), minus the
                    // diagonal (i-w-2).
                    sum[k][i] = (in[y * w + x] >>> (24 - 8 * k) & 0xff) + sum[k][i - 1] + sum[k][i - w - 1] - sum[k][i - w - 2];
                }
            }
        }
        for (int y = 0; y < h; y++) {
            // The window rows are clamped to the image and stored already multiplied by the row
            // length w+1, so they can be added straight to column indexes.
            int top = Math.max(0, y - radius) * (w + 1), bottom = Math.min(h, y + radius + 1) * (w + 1);
            for (int x = 0; x < w; x++) {
                // n is the pixel count of the clamped window. With radius 1, the corner (0,0)
                // gives columns 0..2 and rows 0..2, so n = 2*2 = 4, while an interior pixel gets
                // 9.
                int left = Math.max(0, x - radius), right = Math.min(w, x + radius + 1), n = (right - left) * (bottom - top) / (w + 1);
                for (int k = 0; k < 4; k++) {
                    // The box sum comes from four corner lookups. Channels are shifted in alpha
                    // first, so after four passes the int is packed ARGB. Radius 0 reproduces the
                    // source.
                    out[y * w + x] = out[y * w + x] << 8 | (sum[k][bottom + right] - sum[k][top + right] - sum[k][bottom + left] + sum[k][top + left]) / n;
                }
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** 当前界面截图 */
    public static Bitmap getBmpByActivity(Activity activity) {
        return getBmpByView(activity.getWindow().getDecorView());
    }

    /** 截取界面中控件所在区域, dx/dy 为偏移 */
    public static Bitmap getBmpByRect(Activity activity, View view, int dx, int dy) {
        Bitmap screen = getBmpByActivity(activity);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Location in the window plus the offset, clamped at the top-left edge to 0.
        int x = Math.max(0, location[0] + dx), y = Math.max(0, location[1] + dy);
        // The crop is narrowed so it does not run past the screenshot's right or bottom edge. For
        // example, a 300 px wide view at x 900 on a 1080 px screenshot gets width 180.
        int w = Math.min(view.getWidth(), screen.getWidth() - x), h = Math.min(view.getHeight(), screen.getHeight() - y);
        return Bitmap.createBitmap(screen, x, y, Math.max(1, w), Math.max(1, h));
    }

    /** 控件截图 */
    public static Bitmap getBmpByView(View view) {
        // A view not yet laid out has size 0 and is drawn into a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 控件左上角的颜色 */
    public static int getColor(View view) {
        return getColor(view, 0, 0);
    }

    /** 控件中某点的颜色, 超出范围返回0 */
    public static int getColor(View view, int x, int y) {
        // Draws the whole view to read one pixel.
        Bitmap bitmap = getBmpByView(view);
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) return 0;
        return bitmap.getPixel(x, y);
    }

    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeResource returns null for resources that are not bitmap files, such as XML
        // drawables. The fallback then draws the drawable instead.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        return bitmap != null ? bitmap : drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    /** 保存为png */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect; the return value of compress
            // is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 保存到相册 */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String name) {
        try {
            // insertImage returns the new image's URI string, or null when the insert fails; name
            // is used as both title and description.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 相同像素所占百分比(0-100), 尺寸不同返回0 */
    public static double similarity(Bitmap b1, Bitmap b2) {
        // Null and size mismatch both give 0, the same as two bitmaps with no matching pixel.
        if (b1 == null || b2 == null || b1.getWidth() != b2.getWidth() || b1.getHeight() != b2.getHeight()) return 0;
        int w = b1.getWidth(), h = b1.getHeight();
        int[] p1 = new int[w * h], p2 = new int[w * h];
        b1.getPixels(p1, 0, w, 0, 0, w, h);
        b2.getPixels(p2, 0, w, 0, 0, w, h);
        int same = 0;
        // Matching is exact on the full ARGB value. For example, 25 equal pixels out of 100 gives
        // 25.0.
        for (int i = 0; i < p1.length; i++) if (p1[i] == p2[i]) same++;
        return 100.0 * same / p1.length;
    }
}
