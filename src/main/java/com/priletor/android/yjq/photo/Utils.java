/*
 * Screen helpers: the display width in pixels, and dp to px through GridAdapter.dip2px, so this
 * conversion matches the one GridAdapter uses.
 */
package com.priletor.android.yjq.photo;

import android.content.Context;

import com.priletor.android.yjq.adapter.GridAdapter;

/**
 * 屏幕尺寸工具
 */
public class Utils {

    /**
     * 屏幕宽(px)
     */
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return GridAdapter.dip2px(context, dpValue);
    }
}
