/*
 * A full-screen overlay that shows a blurred backdrop and then a series of guide images, one per
 * tap, before reporting completion and hiding itself. Callers register each image with addGuide,
 * keyed by a resource id, URL or Bitmap. Each image is placed either by a gravity or over an
 * anchor view, and then commit is called. commit decodes the images on a background thread, posts
 * each ImageView to the view in map order, and polls until the blur and the first image are ready
 * before revealing it. The click listener then steps through ivList using showIndex.
 */
package miretix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miretix.glide.GlideUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.MainHandler;
import com.miretix.widget.BlurImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class NoviceGuideView extends FrameLayout {

    /**
     * Guide images in the order their posts ran; all of them start GONE.
     */
    private final ArrayList<ImageView> ivList = new ArrayList<>();
    /**
     * Index of the image the next tap reveals. Image 0 is revealed by commit's poll, so taps start
     * at 1.
     */
    private int showIndex = 1;
    private OnNoviceGuideListener onNoviceGuideListener;
    /**
     * The keys are the image sources, so registering the same image again replaces its placement
     * but keeps its first position in the order.
     */
    private final LinkedHashMap<Object, Object> guideDataMap = new LinkedHashMap<>();
    /**
     * Margins for each image key. The two-argument addGuide adds no entry, so lookups return null
     * and no margins are applied.
     */
    private final LinkedHashMap<Object, int[]> gravityMarginMap = new LinkedHashMap<>();
    private final LinkedHashMap<Object, int[]> alignViewMarginMap = new LinkedHashMap<>();

    private BlurImageView bivNewPeopleGuide;

    public interface OnNoviceGuideListener {
        void onComplete();
    }

    public NoviceGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NoviceGuideView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        bivNewPeopleGuide = new BlurImageView(context);
        addView(bivNewPeopleGuide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            // With three images: tap one hides 0 and shows 1; tap two hides 1 and shows 2; tap
            // three finds showIndex 3 not below 3, so it fires onComplete and hides the overlay.
            if (showIndex < ivList.size()) {
                if (showIndex - 1 >= 0) {
                    ivList.get(showIndex - 1).setVisibility(GONE);
                }
                ivList.get(showIndex).setVisibility(VISIBLE);
                showIndex++;
            } else {
                if (onNoviceGuideListener != null) {
                    onNoviceGuideListener.onComplete();
                }
                setVisibility(GONE);
            }
        });
    }

    public void setOnNoviceGuideListener(OnNoviceGuideListener onNoviceGuideListener) {
        this.onNoviceGuideListener = onNoviceGuideListener;
    }

    /**
     * The value is either an Integer gravity or a View to align with; commit skips values of any
     * other type.
     */
    public NoviceGuideView addGuide(Object imgResIdOrUrlOrBm, final Object resIdOrView) {
        guideDataMap.put(imgResIdOrUrlOrBm, resIdOrView);
        return this;
    }

    public NoviceGuideView addGuide(Object imgResIdOrUrlOrBm, Object resIdOrView, int[] gravityMargin, int[] alignViewMargin) {
        gravityMarginMap.put(imgResIdOrUrlOrBm, gravityMargin);
        alignViewMarginMap.put(imgResIdOrUrlOrBm, alignViewMargin);
        guideDataMap.put(imgResIdOrUrlOrBm, resIdOrView);
        return this;
    }

    public void commit() {
        // Decoding runs off the main thread. A failed URL load is printed and leaves a null
        // bitmap, and keys of any other type also give null.
        new Thread(() -> {
            Set<Object> keys = guideDataMap.keySet();
            for (Object key : keys) {
                Object value = guideDataMap.get(key);
                Bitmap imgBm = null;
                if (key instanceof Integer) {
                    imgBm = BitmapUtil.readBitmap(getContext(), (int) key);
                } else if (key instanceof String) {
                    try {
                        imgBm = GlideUtil.async(getContext(), (String) key, 0.5f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key instanceof Bitmap) {
                    imgBm = (Bitmap) key;
                }
                // Integer values go to the gravity overload and View values to the anchor
                // overload. Each overload posts its view work rather than touching the hierarchy
                // from this thread.
                if (value instanceof Integer) {
                    int[] gravityMargin = gravityMarginMap.get(key);
                    addGuideImgView(imgBm, (int) value, gravityMargin);
                } else if (value instanceof View) {
                    int[] alignViewMargin = alignViewMarginMap.get(key);
                    addGuideImgView(imgBm, (View) value, alignViewMargin);
                }
            }
        }).start();

        if (getContext() instanceof Activity) {
            bivNewPeopleGuide.setBlurScene((Activity) getContext(), 200);
        }

        // Checks every 500 ms until the blur has a drawable, at least one image exists and the
        // first image is still hidden, then shows the first image. Otherwise it reschedules
        // itself.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bivNewPeopleGuide.getDrawable() != null && !ivList.isEmpty() && ivList.get(0).getVisibility() == GONE) {
                    ivList.get(0).setVisibility(VISIBLE);
                } else {
                    MainHandler.getInstance().postDelayed(this, 500);
                }
            }
        }, 500);
    }

    private void addGuideImgView(Bitmap imgBm, final int gravity, int[] margin) {
        post(() -> {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(imgBm);
            // A full-width image whose height follows its aspect ratio, placed by the given
            // vertical gravity and always centred horizontally.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL);
            setMargin(params, margin);
            addView(imageView, params);
            imageView.setVisibility(GONE);
            ivList.add(imageView);
        });
    }

    private void addGuideImgView(Bitmap imgBm, final View align, int[] margin) {
        post(() -> {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(imgBm);
            imageView.setVisibility(GONE);
            // The image joins ivList at once, in post order, but becomes a child only after the
            // anchor is laid out, so that its size can match the anchor's.
            ivList.add(imageView);
            align.post(() -> {
                int height = align.getHeight();
                int width = align.getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                setMargin(imageView, align, params, margin);
                addView(imageView, params);
            });
        });
    }

    private void setMargin(FrameLayout.LayoutParams params, int[] margin) {
        if (margin != null) {
            // Array lengths 1 to 4 fill left, top, right and bottom in that order. A null array or
            // any other length leaves the margins at zero.
            if (margin.length == 1) {
                params.leftMargin = margin[0];
            }
            if (margin.length == 2) {
                params.leftMargin = margin[0];
                params.topMargin = margin[1];
            }
            if (margin.length == 3) {
                params.leftMargin = margin[0];
                params.topMargin = margin[1];
                params.rightMargin = margin[2];
            }
            if (margin.length == 4) {
                params.leftMargin = margin[0];
                params.topMargin = margin[1];
                params.rightMargin = margin[2];
                params.bottomMargin = margin[3];
            }

        }
    }

    private void setMargin(ImageView imageView, View align, FrameLayout.LayoutParams params, int[] margin) {
        int[] location = {0, 0}; // 创建一个长度为2的数组
        // Screen coordinates are used directly as margins, so the image lines up with the anchor
        // when this overlay's origin is at the screen's top-left corner.
        align.getLocationOnScreen(location);

        if (margin != null) {
            if (margin.length == 1) {
                imageView.setLeft(margin[0]);
                params.leftMargin = margin[0] + location[0];
            }
            if (margin.length == 2) {
                imageView.setLeft(margin[0]);
                imageView.setTop(margin[1]);
                params.leftMargin = margin[0] + location[0];
                params.topMargin = margin[1] + location[1];
            }
            // The third value shifts the image left and the fourth shifts it up. With the anchor
            // at (100, 400): {20, 10, 5} gives leftMargin 115 and topMargin 410, and {20, 10, 5,
            // 8} gives 115 and 402.
            if (margin.length == 3) {
                imageView.setLeft(margin[0] - margin[2]);
                imageView.setTop(margin[1]);
                imageView.setRight(margin[2]);
                params.leftMargin = margin[0] + location[0] - margin[2];
                params.topMargin = margin[1] + location[1];

            }
            if (margin.length == 4) {
                imageView.setLeft(margin[0] - margin[2]);
                imageView.setTop(margin[1] - margin[3]);
                imageView.setRight(margin[2]);
                imageView.setBottom(margin[3]);
                params.leftMargin = margin[0] + location[0] - margin[2];
                params.topMargin = margin[1] + location[1] - margin[3];
            }
        } else {
            // Without margins, the image is placed exactly at the anchor's screen position, with
            // the anchor's size.
            imageView.setLeft(location[0]);
            imageView.setTop(location[1]);
            params.leftMargin = location[0];
            params.topMargin = location[1];
        }
    }
}
