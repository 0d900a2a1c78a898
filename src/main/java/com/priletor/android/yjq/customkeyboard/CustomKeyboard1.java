package com.priletor.android.yjq.customkeyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same number pad as CustomKeyboard, for the bottom password sheet (PayDetailFragment).
 * Its listener type is the inherited CustomKeyboard1.CustomerKeyboardClickListener.
 */
public class CustomKeyboard1 extends CustomKeyboard {

    public CustomKeyboard1(Context context) {
        super(context);
    }

    public CustomKeyboard1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
