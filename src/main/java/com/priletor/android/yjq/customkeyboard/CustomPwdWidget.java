/*
 * Turns an EditText into a six-digit PIN display. The constructor shuts off key input, the cursor
 * and long-press, and caps the text at six characters. addPassword and deleteLastPassword edit the
 * text one digit at a time. onDraw replaces normal text rendering with six stroked boxes, filling
 * one with a dot for each character held.
 */
package com.priletor.android.yjq.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码框: six boxes with a dot for each digit entered. Digits come only from the number pad
 * (addPassword / deleteLastPassword); the system keyboard is never shown. When the sixth digit
 * goes in, addPassword calls PasswordFullListener.passwordFullListener(the six digits) before it
 * returns.
 */
public class CustomPwdWidget extends EditText {

    public interface PasswordFullListener {
        void passwordFullListener(String number);
    }

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordFullListener mListener;

    public CustomPwdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null KeyListener stops key events from editing the text. The length filter set below
        // still applies to append and other edits of the text.
        setKeyListener(null);
        setShowSoftInputOnFocus(false);
        setCursorVisible(false);
        setLongClickable(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setBackgroundColor(0xFFFFFFFF);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(0xFF333333);
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }

    public void addPassword(String number) {
        // Java's \d without flags matches only 0-9, so only one ASCII digit passes. Once six are
        // in, further calls return early, so the full listener fires once per fill until a digit
        // is deleted.
        if (number == null || !number.matches("\\d") || length() >= PASSWORD_LENGTH) {
            return;
        }
        append(number);
        // The check runs after append, so the listener sees all six digits. With "12345" held,
        // adding "6" makes the length 6 and passes "123456".
        if (length() == PASSWORD_LENGTH && mListener != null) {
            mListener.passwordFullListener(getText().toString());
        }
    }

    public void deleteLastPassword() {
        int length = length();
        if (length > 0) {
            // Removes only the last character; on empty text nothing happens.
            getText().delete(length - 1, length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits themselves are never rendered. Everything is
        // inset by half the stroke width so the outer box edges are not clipped at the view
        // bounds.
        float half = mBoxPaint.getStrokeWidth() / 2f;
        // For example, width 300 at density 2 gives stroke 2 and half 1, so box = (300 - 2) / 6 ≈
        // 49.67 px each.
        float box = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        float height = getHeight() - 2 * half;
        // The radius is a sixth of the box's shorter side, so each dot's diameter is a third of
        // it.
        float radius = Math.min(box, height) / 6f;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = half + i * box;
            canvas.drawRect(left, half, left + box, half + height, mBoxPaint);
            // Filled boxes are the first length() boxes counted from the left.
            if (i < length()) {
                canvas.drawCircle(left + box / 2f, half + height / 2f, radius, mDotPaint);
            }
        }
    }
}
