/*
 * A vertical layout holding a text view and a toggle label, where folding is decided after layout.
 * While flag is false, the next onLayout sets it true and posts a count of the text's lines. That
 * count limits the text to three lines and shows the toggle only when there are more. Taps on the
 * toggle then switch between full and folded text.
 */
package com.priletor.android.yjq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠文本: shows at most MAX_LINES lines of the text with a "展开" toggle when it is longer;
 * "收起" folds it again. setFlag(false) makes the next layout measure the text anew (collapsed),
 * as a recycled list row needs.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_LINES = 3;

    private final TextView mDesc;
    private final TextView mToggle;
    /**
     * False means the lines must be counted again; onLayout sets it true, so one check is posted
     * per reset rather than on every layout.
     */
    private boolean flag;
    private boolean expanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDesc = new TextView(context);
        mDesc.setTextColor(0xFF333333);
        addView(mDesc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF3F7FD5);
        mToggle.setText("展开");
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        mDesc.setText(text, type);
        requestLayout();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        if (!flag) {
            expanded = false;
            // The limit is lifted so the text is laid out in full before the posted check counts
            // its lines.
            mDesc.setMaxLines(Integer.MAX_VALUE);
            mToggle.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!flag) {
            flag = true;
            // Posted so that the count, and the changes it makes to the line limit and visibility,
            // run after this layout pass instead of inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: a description of 5 lines is cut to 3 and shows 展开; one of 3 lines
                    // shows no toggle.
                    if (mDesc.getLineCount() > MAX_LINES) {
                        mDesc.setMaxLines(MAX_LINES);
                        mToggle.setText("展开");
                        mToggle.setVisibility(VISIBLE);
                    } else {
                        mToggle.setVisibility(GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle is only visible after the check found more than three lines, so this runs
        // only for long text.
        expanded = !expanded;
        mDesc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        mToggle.setText(expanded ? "收起" : "展开");
    }
}
