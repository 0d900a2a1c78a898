/*
 * Mutable event holder for a chosen coupon: its id and face value, both strings. They are set
 * separately, so either may stay null.
 */
package com.priletor.android.yjq.data;

/**
 * EventBus 选中的优惠券
 */
public class MyEventpay {
    private String id;
    private String faceValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }
}
