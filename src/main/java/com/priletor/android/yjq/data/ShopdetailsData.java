/*
 * Shop detail reply: one model holding the shop's display text, contact numbers, location,
 * cash-back rate, favourite flag and tag names. Each is read through a getter, and nothing in the
 * class sets them.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/merchant/detail 店铺详情
 */
public class ShopdetailsData {
    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public static class ModelBean {
        private String id;
        private String name;
        private String face;
        private String circleName;
        private String address;
        private String distance;
        /**
         * phone and mobile are separate fields, and either may be null on its own.
         */
        private String phone;
        private String mobile;
        private String perCapita;
        private String businessHours;
        private double cashBackRate;
        /**
         * xCoordinate and yCoordinate are doubles, so a missing location reads as (0.0, 0.0)
         * rather than null.
         */
        private double xCoordinate;
        private double yCoordinate;
        private String detailUrl;
        /**
         * isCollect is an int flag that reads 0 when unset.
         */
        private int isCollect;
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

        public String getCircleName() {
            return circleName;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPerCapita() {
            return perCapita;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public double getCashBackRate() {
            return cashBackRate;
        }

        public double getXCoordinate() {
            return xCoordinate;
        }

        public double getYCoordinate() {
            return yCoordinate;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        /**
         * Here TagListBean nests inside ModelBean, whereas the list replies nest it inside
         * ResultListBean.
         */
        public static class TagListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
