package com.priletor.android.yjq.data;

/**
 * 商家列表 (与 RecommendData 同一结构)
 */
public class Recommend2Data extends RecommendData {
}
