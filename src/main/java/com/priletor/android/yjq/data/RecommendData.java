/*
 * Merchant list reply: resultList holds one entry per merchant. Each entry has an id, display
 * strings such as name, distance and opening hours, a numeric cash-back rate and tag names.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/merchant/list 商家列表
 */
public class RecommendData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        /**
         * id is the value RecommendNewAdapter writes to preferences as recommendid when its row is
         * tapped.
         */
        private String id;
        private String name;
        private String face;
        /**
         * distance arrives as a string; no numeric distance is kept, so sorting by it needs
         * parsing.
         */
        private String distance;
        private String circleName;
        private String perCapita;
        private String businessHours;
        private String address;
        /**
         * cashBackRate is a double, so an unset rate reads 0.0.
         */
        private double cashBackRate;
        private List<TagListBean> tagList;

        public String getId() {
            return id;
        }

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

        public String getAddress() {
            return address;
        }

        public double getCashBackRate() {
            return cashBackRate;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

    /**
     * Nested inside ResultListBean, making it RecommendData.ResultListBean.TagListBean.
     */
    public static class TagListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
    }
}
