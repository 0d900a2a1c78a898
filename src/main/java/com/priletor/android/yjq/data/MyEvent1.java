/*
 * Mutable event holder that carries a single type string from poster to subscriber.
 */
package com.priletor.android.yjq.data;

/**
 * EventBus 刷新事件
 */
public class MyEvent1 {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
