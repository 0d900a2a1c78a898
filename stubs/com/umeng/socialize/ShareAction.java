// Stand-in for the Umeng share SDK (not served): ShareAction(activity).setPlatform().withMedia()
// .setCallback().share(). Sharing is a social service and is not rebuilt: share() hands the web
// page to the listener (onStart, then onResult) and keeps the last shared item readable for tests.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static UMWeb lastMedia;
    private static SHARE_MEDIA lastPlatform;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null || media == null || activity == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform == null ? "没有分享平台" : "没有分享内容"));
            }
            return;
        }
        // Umeng reports the outcome after the platform app returns. Here onStart and onResult both
        // run before share() returns.
        if (listener != null) {
            listener.onStart(platform);
        }
        lastMedia = media;
        lastPlatform = platform;
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    // test hooks: what was shared last, and where
    public static SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }

    public static String getLastTitle() {
        return lastMedia == null ? null : lastMedia.getTitle();
    }

    public static String getLastUrl() {
        return lastMedia == null ? null : lastMedia.getUrl();
    }

    public static void clearLast() {
        lastMedia = null;
        lastPlatform = null;
    }
}
