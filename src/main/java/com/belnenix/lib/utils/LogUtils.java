/*
 * Thin wrapper over android.util.Log at info level. The tag can be given directly or taken from an
 * object's simple class name.
 */
package com.belnenix.lib.utils;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 以对象的类名作 tag
     */
    public static void i(Object tagObj, String msg) {
        // tagObj must not be null. Anonymous classes have an empty simple name, so they log with
        // an empty tag.
        Log.i(tagObj.getClass().getSimpleName(), msg);
    }
}
