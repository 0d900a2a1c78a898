/*
 * Image view with pinch zoom from 1x to 4x, turned on by enable(). apply() builds the image matrix
 * in two steps. First it fits the drawable centered in the view, then it multiplies by mZoom,
 * which holds the zoom built up by the gesture detector around each pinch focus. apply() runs
 * again whenever the drawable, the view size or the enabled state changes.
 */
package com.priletor.android.yjq;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片: 调用 enable() 后图片居中显示, 双指捏合放大缩小(1 到 4 倍)
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mZoom = new Matrix();
    private final ScaleGestureDetector mDetector;
    /**
     * mScale is the total zoom already held in mZoom, and it is kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private boolean mEnabled;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getParent() != null) {
                    // Stops the parent from intercepting while the pinch lasts, so a scrolling
                    // container cannot take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total zoom is clamped first. Only the part still allowed is applied:
                // from 3.5 with a gesture factor of 1.5, the total is capped at 4 and the step is
                // 4 / 3.5 ≈ 1.14.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                if (mScale == 1f) {
                    // Back at 1x the matrix is reset instead of scaled, which also drops the focus
                    // shifts so the image sits centered again.
                    mZoom.reset();
                } else {
                    mZoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                apply();
                return true;
            }
        });
    }

    /**
     * 打开缩放
     */
    public void enable() {
        mEnabled = true;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, touches get the normal ImageView handling.
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mDetector.onTouchEvent(event);
        // While enabled, every event is consumed, including single-finger touches.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    // 图片先居中放进控件, 再叠加手势缩放
    private void apply() {
        Drawable d = getDrawable();
        // apply() does nothing before enable(), without a drawable, before layout gives the view a
        // size, or for drawables with no intrinsic size.
        if (!mEnabled || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // The fit keeps the aspect ratio and centers the image. Post-concatenating mZoom applies
        // the pinch in view coordinates, where the focus points were measured.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(mZoom);
        setImageMatrix(matrix);
    }
}
