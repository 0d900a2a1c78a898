/*
 * Merchant-list entry type that keeps the cash-back rate and distance as strings. Unlike
 * RecommendData, the outer class has no list field or getter, only the nested entry types.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * 商家列表 (返现率为字符串)
 */
public class Recommend1Data {
    /**
     * Entries carry no id, so nothing in them identifies which merchant a row is.
     */
    public static class ResultListBean {
        private String name;
        private String face;
        private String distance;
        private String circleName;
        private String perCapita;
        private String businessHours;
        /**
         * A String here where RecommendData uses a double, so a rate must be parsed before any
         * arithmetic.
         */
        private String cashBackRate;
        private List<TagListBean> tagList;

        public String getName() {
            return name;
        }

        public String getFace() {
            return face;
        }

        public String getDistance() {
            return distance;
        }

        public String getCircleName() {
            return circleName;
        }

        public String getPerCapita() {
            return perCapita;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getCashBackRate() {
            return cashBackRate;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

    /**
     * Nested inside ResultListBean, making it Recommend1Data.ResultListBean.TagListBean, a class
     * distinct from RecommendData's.
     */
    public static class TagListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
    }
}
