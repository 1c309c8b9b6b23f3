package com.miretix.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Image view that zooms with two fingers (1x to 4x), pans when zoomed, and toggles 1x/2x on a
 * double tap. A single tap is a click on it, or on its parent when it has no click listener.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Upper zoom bound; the lower bound of 1x is applied in zoomTo.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * baseMatrix is the fit the scale type first drew; zoomMatrix holds the user's zoom and pan on
     * top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Zoom relative to baseMatrix, always kept between 1 and MAX_SCALE by zoomTo.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to 1x; at 1x it goes to 2x.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a listener of its own the tap goes to the parent, as for a plain image.
                if (hasOnClickListeners() || !(getParent() instanceof View))
                    return performClick();
                return ((View) getParent()).performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x scrolls are not consumed, so panning works only while zoomed.
                if (scale <= 1f)
                    return false;
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        if (getScaleType() != ScaleType.MATRIX) {
            // The first zoom starts from the matrix the view's own scale type drew with.
            baseMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Example: scale 3.5 times factor 1.5 is 5.25, clamped to 4.
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // Scaling by the ratio keeps zoomMatrix's total zoom equal to newScale; going from 2x to
        // 3x posts 1.5.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        // At 1x the pan is dropped as well, so the image returns exactly to the base fit.
        if (scale == 1f)
            zoomMatrix.reset();
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of each gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
