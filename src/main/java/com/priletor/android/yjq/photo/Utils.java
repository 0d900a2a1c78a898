package com.priletor.android.yjq.photo;

import android.content.Context;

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
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
