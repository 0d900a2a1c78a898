// Stand-in for the Umeng share SDK (not served): UMShareAPI.get(context) and onActivityResult.
// get() keeps the application context for ContextUtil; no platform app returns results here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext());
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform app was opened, so there is no result to hand on
    }
}
