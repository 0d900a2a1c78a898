/*
 * Coupon list whose entries keep amounts, type and dates as unparsed strings; only status is
 * numeric.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/user/coupon/list 优惠券
 */
public class CouponData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String id;
        /**
         * faceValue and fullValue stay strings, so any comparison or arithmetic on them needs
         * parsing first.
         */
        private String faceValue;
        private String fullValue;
        private String type;
        private String categoryName;
        private String endTime;
        private String validityTime;
        /**
         * Primitive int, so an unset status reads 0.
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public String getFullValue() {
            return fullValue;
        }

        public String getType() {
            return type;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getValidityTime() {
            return validityTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
