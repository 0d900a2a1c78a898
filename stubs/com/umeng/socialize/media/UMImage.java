// Stand-in for the Umeng share SDK (not served): a share thumbnail, from a resource id or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    // the resource id (Integer) or the URL (String) the image was made from
    public Object getSource() {
        return source;
    }
}
