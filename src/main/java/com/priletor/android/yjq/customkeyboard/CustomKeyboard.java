/*
 * Builds a four-row, three-column grid of TextView keys in code and turns taps into listener
 * calls. The constructor starts a new horizontal row before every third key. Each row gets a fixed
 * 52dp height and a small top gap, and the keys share the row by equal weight. onClick reads the
 * tapped key's text back and maps the two word keys to confirm and cancel, and every other key to
 * click with its digit. Taps are ignored while no listener is set.
 */
package com.priletor.android.yjq.customkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘 for the pay-password screens: keys 1-9, 0, "确定" (confirm) and "删除" (cancel, used
 * as backspace by the screens). Built in code, so its host layout only places it.
 */
public class CustomKeyboard extends LinearLayout implements View.OnClickListener {

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void confirm();

        void cancel();
    }

    static final String CONFIRM = "确定";
    static final String DELETE = "删除";
    /**
     * Order fixes the layout: keys fill left to right, three per row, so the twelve keys make four
     * rows. CONFIRM lands bottom-left, 0 bottom-centre and DELETE bottom-right.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", CONFIRM, "0", DELETE};

    private CustomerKeyboardClickListener mListener;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD2D5DB);
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        // Density is pixels per dp, truncated to int, giving a gap of about 1dp. At density 2.0
        // the gap is 2px, but at 0.75 it truncates to 0 and the gap disappears.
        int gap = (int) getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // row is null only before index 0, and 0 % 3 == 0, so a row always exists before
            // row.addView runs.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            // Single-character labels (the digits) get 24sp; the two-character word keys get 16sp.
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEYS[i].length() == 1 ? 24 : 16);
            key.setTextColor(0xFF333333);
            key.setBackgroundColor(0xFFFFFFFF);
            key.setOnClickListener(this);
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only the second and third key in each row get a left margin, so gaps fall between
            // keys and not at the row's left edge.
            if (i % 3 != 0) {
                keyParams.leftMargin = gap;
            }
            row.addView(key, keyParams);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // Dispatch goes by the key's visible text, so KEYS and the CONFIRM/DELETE comparisons must
        // stay in step. A relabelled word key would fall through to click with its label.
        String key = ((TextView) v).getText().toString();
        if (CONFIRM.equals(key)) {
            mListener.confirm();
        } else if (DELETE.equals(key)) {
            mListener.cancel();
        } else {
            mListener.click(key);
        }
    }
}
