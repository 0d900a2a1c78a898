package com.priletor.android.yjq.data;

/**
 * api/order/create 微信支付的应答 (与 PayData 同形, credential 里是 wx)
 */
public class PaywxData extends PayData {
}
