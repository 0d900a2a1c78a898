/*
 * Reads screen measurements from the context's display metrics.
 */
package com.belnenix.lib.utils;

import android.content.Context;

public class UIUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        // This is the width in the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
