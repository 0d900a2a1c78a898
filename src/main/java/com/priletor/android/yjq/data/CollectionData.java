/*
 * Favourites list: each entry is a saved merchant's summary plus its tag names. Every field is
 * private with a getter only, so nothing in the class changes an entry.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/collect/list 我的收藏
 */
public class CollectionData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String merchantId;
        /**
         * merchantStatus is a primitive int, so it reads 0 when unset.
         */
        private int merchantStatus;
        private String merchantName;
        private String face;
        private String perCapita;
        private String address;
        /**
         * cashBackRate is a double here, while Recommend1Data keeps the same rate as a String.
         */
        private double cashBackRate;
        private List<TagListBean> tagList;

        public String getMerchantId() {
            return merchantId;
        }

        public int getMerchantStatus() {
            return merchantStatus;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getFace() {
            return face;
        }

        public String getPerCapita() {
            return perCapita;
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
     * TagListBean is nested inside ResultListBean, so its full name is
     * CollectionData.ResultListBean.TagListBean.
     */
    public static class TagListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
    }
}
