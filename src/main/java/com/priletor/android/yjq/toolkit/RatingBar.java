/*
 * Draws five stars as paths and fills them in proportion to the rating, clipping the last partial
 * star. Touches on a clickable, enabled bar turn the x position into a rating rounded up to the
 * step size, and setStar clamps the value to 0..5, redraws and tells the listener. onMeasure asks
 * for five 18dp stars with 4dp gaps, and onDraw fits the stars to whatever size the bar gets.
 */
package com.priletor.android.yjq.toolkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分: five stars drawn in code. While clickable (the default) a touch sets the rating,
 * rounded up to the step size; setClickable(false) makes it display only.
 */
public class RatingBar extends View {

    public enum StepSize {
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mDensity;
    /**
     * Full steps by default; Half lets touches land on half stars.
     */
    private StepSize mStepSize = StepSize.Full;
    private float mStar;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setStepSize(StepSize stepSize) {
        mStepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setStar(float star) {
        // Clamped to 0..5; the listener hears every call, including ones made from code, not only
        // touches.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
        if (mListener != null) {
            mListener.onRatingChange(mStar);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A bar made non-clickable or disabled passes touches on, so it only displays the rating.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each star owns an equal fifth of the inner width; a zero-width bar ignores the touch
            // but still consumes it.
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            if (cell > 0) {
                float raw = (event.getX() - getPaddingLeft()) / cell;
                // Rounded up to the step: a width of 200 px with no padding gives a cell of 40, so
                // a touch at x = 90 is 2.25 stars, which becomes 2.5 with Half and 3 with Full.
                float stepped = (float) Math.ceil(raw / mStepSize.step) * mStepSize.step;
                // Kept between one step and five, so a touch at the left edge still gives one
                // step, never zero.
                float star = Math.max(mStepSize.step, Math.min(STAR_COUNT, stepped));
                // Moves that stay on the same value do not call setStar again.
                if (star != mStar) {
                    setStar(star);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the stars are 36 px with 8 px gaps, so the wanted width is 5*36 + 4*8 = 212
        // px plus padding, and the height is 36 px plus padding.
        int size = (int) (18 * mDensity);
        int gap = (int) (4 * mDensity);
        setMeasuredDimension(resolveSize(STAR_COUNT * size + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // A star takes 85% of its cell but never more than the inner height.
        float size = Math.min(cell * 0.85f, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            makeStar(cx, cy, size / 2f);
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStarPath, mPaint);
            // Share of star i to fill: a rating of 2.5 fills stars 0 and 1 fully, star 2 by half,
            // and stars 3 and 4 not at all.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                canvas.save();
                // The clip keeps only the left part of the star's box, so the fill color covers
                // the empty star up to that fraction.
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                mPaint.setColor(FILL_COLOR);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float cx, float cy, float r) {
        mStarPath.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting straight up and alternating the outer radius r
            // with the inner radius 0.45 r, trace a five-pointed star.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
