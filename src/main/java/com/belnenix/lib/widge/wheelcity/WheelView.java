/*
 * Wheel picker view that draws its items as centered lines of text. The current item sits on the
 * vertical midline, and the other items are spaced one row apart above and below it. Dragging past
 * the touch slop adds to an offset, and each whole row in the offset changes current through
 * setCurrentItem, which notifies the change listeners. Release clears the offset, and a tap
 * without a drag reports the row under the finger to the click listeners. The scroll listeners
 * hear when a drag starts and ends.
 */
package com.belnenix.lib.widge.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器:竖直排列的文字条目,中间一行为当前项。上下拖动换当前项
 * (回调 changed 与 scrolling 监听),轻点某行回调 clicked 监听。
 */
public class WheelView extends View {
    private String[] items = new String[0];
    private int current;
    /**
     * offset is the pixel shift of the wheel during a drag. It is kept under about half a row,
     * except at the ends, because whole rows are moved into current.
     */
    private float offset, downY, lastY;
    private boolean scrolling;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each row is 40dp high.
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(String... items) {
        this.items = items;
        // The selection resets to 0 without calling the change listeners.
        current = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indices and the index already selected are ignored, so listeners only hear
        // real changes.
        if (index < 0 || index >= items.length || index == current)
            return;
        int old = current;
        current = index;
        invalidate();
        for (OnWheelChangedListener l : changingListeners)
            l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height shows five rows. resolveSize still honors an exact size or an at-most
        // limit from the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline is moved by half of (ascent + descent) so the text's glyphs are centered on
        // the midline plus offset.
        float center = getHeight() / 2f + offset - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < items.length; i++) {
            // Rows are placed relative to current. With itemHeight 40, item current + 1 is drawn
            // 40px below it.
            float y = center + (i - current) * itemHeight;
            // Rows more than one row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight)
                continue;
            paint.setColor(i == current ? Color.BLACK : Color.GRAY);
            canvas.drawText(items[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so move and up events arrive.
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only once the finger moves farther than the system touch slop
                // from the down point. This leaves small movements to count as taps.
                if (!scrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners)
                        l.onScrollingStarted(this);
                }
                if (scrolling) {
                    offset += event.getY() - lastY;
                    // Each whole row in offset changes the selection, and dragging down selects
                    // earlier items. With itemHeight 40, current 3 and offset 50, round(1.25) = 1,
                    // so the target is 2.
                    int target = Math.max(0, Math.min(items.length - 1, current - Math.round(offset / itemHeight)));
                    // Subtracting the rows moved keeps the text under the finger. In the example
                    // the offset becomes 50 - 40 = 10. At either end the clamp keeps target equal
                    // to current, so the offset keeps the whole drag.
                    offset -= (current - target) * itemHeight;
                    setCurrentItem(target);
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // On release the offset goes back to 0, so the wheel snaps to the current row.
                    offset = 0;
                    invalidate();
                    for (OnWheelScrollListener l : scrollingListeners)
                        l.onScrollingFinished(this);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap picks the row by its distance from the midline. With height 200 and
                    // itemHeight 40, y = 170 gives round(1.75) = 2, so the item is current + 2.
                    // Cancel events never count as taps.
                    int index = current + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < items.length)
                        for (OnWheelClickedListener l : clickingListeners)
                            l.onItemClicked(this, index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
