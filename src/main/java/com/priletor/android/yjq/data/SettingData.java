/*
 * User-info reply: a resDesc message plus a model describing the user's profile, balance, bank
 * card and coupon count. Every field is read-only through getters.
 */
package com.priletor.android.yjq.data;

/**
 * api/user/info 的用户信息 (也用作 resCode/resDesc 通用应答)
 */
public class SettingData {
    private String resDesc;
    private ModelBean model;

    public String getResDesc() {
        return resDesc;
    }

    public ModelBean getModel() {
        return model;
    }

    public static class ModelBean {
        private String mobile;
        private String name;
        private String face;
        /**
         * wallet is a double, so an absent balance reads 0.0 and cannot be told from a real zero.
         */
        private double wallet;
        private String card;
        private String holder;
        private String bank;
        /**
         * payPassword arrives as a String, and nothing in this class checks or converts it.
         */
        private String payPassword;
        /**
         * couponCount is a String, not an int, so it must be parsed before any numeric comparison.
         */
        private String couponCount;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getFace() {
            return face;
        }

        public double getWallet() {
            return wallet;
        }

        public String getCard() {
            return card;
        }

        public String getHolder() {
            return holder;
        }

        public String getBank() {
            return bank;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getCouponCount() {
            return couponCount;
        }
    }
}
