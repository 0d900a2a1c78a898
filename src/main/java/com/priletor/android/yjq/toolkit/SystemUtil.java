/*
 * Reads the device maker and the Android release string straight from the platform's Build fields,
 * without caching them.
 */
package com.priletor.android.yjq.toolkit;

import android.os.Build;

/**
 * 手机系统信息
 */
public class SystemUtil {

    /** 手机厂商, e.g. "HUAWEI" */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本号, e.g. "8.0.0" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
