/*
 * Mutable event holder that carries a money amount as an unparsed String.
 */
package com.priletor.android.yjq.data;

/**
 * EventBus 订单取消事件
 */
public class MyEvent2 {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
