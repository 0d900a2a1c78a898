// Stand-in for the Umeng share SDK (not served): ContextUtil.getContext(), the application
// context that UMShareAPI.get(context) keeps (MyApplication calls it at start).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }
}
