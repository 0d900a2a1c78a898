/*
 * Order list reply: each entry joins order fields with a snapshot of its merchant and the money
 * amounts. status is the only field with a setter, so an entry's status can change in place while
 * every other field stays as received.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/order/list 订单 (status 0 待付款, 1 待评价, 2 已完成, 9 已取消)
 */
public class OrdernumberData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String id;
        /**
         * Values follow the codes in the class comment. An unset status reads 0, the same as 待付款.
         */
        private int status;
        private String merchantId;
        private String merchantName;
        private int merchantStatus;
        private String face;
        private String createTime;
        /**
         * actualPay, reducedAmount and cashBack are doubles, while discountAmount is a String, so
         * they need different handling when shown or summed.
         */
        private double actualPay;
        private double reducedAmount;
        private double cashBack;
        private String discountAmount;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets callers move an entry between the codes above without refetching, for example from
         * 0 to 9.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public int getMerchantStatus() {
            return merchantStatus;
        }

        public String getFace() {
            return face;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getActualPay() {
            return actualPay;
        }

        public double getReducedAmount() {
            return reducedAmount;
        }

        public double getCashBack() {
            return cashBack;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }
    }
}
