// Stand-in for the Umeng share SDK (not served): a share thumbnail, from a resource id or a URL.
// Nothing is drawn or sent here, so the picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
