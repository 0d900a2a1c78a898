/*
 * Adds nothing beyond forwarding the inflation constructor, so a layout can name a separate
 * keyboard class with identical behaviour.
 */
package com.priletor.android.yjq.customkeyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码弹框(PayDetailFragment)用的数字键盘, 与 CustomKeyboard 相同;
 * 监听接口沿用 CustomKeyboard.CustomerKeyboardClickListener
 */
public class CustomKeyboard1 extends CustomKeyboard {

    public CustomKeyboard1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
