package com.belnenix.lib.base;

/**
 * Gson envelope of every HttpCore answer: code 1 means success (only then is it cached).
 */
public class WebResult {
    private int code;
    private String msg;
    private transient boolean cache;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
