/*
 * Generic reply holding only a resDesc message string.
 */
package com.priletor.android.yjq.data;

/**
 * 通用应答 (resDesc)
 */
public class PhoneData {
    private String resDesc;

    public String getResDesc() {
        return resDesc;
    }
}
