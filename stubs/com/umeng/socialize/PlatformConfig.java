// Stand-in for the Umeng share SDK (not served): the platform keys MyApplication sets.
// Nothing is sent to the platforms here, so the keys are not needed.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
