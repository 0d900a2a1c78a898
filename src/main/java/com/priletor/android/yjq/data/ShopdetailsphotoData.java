/*
 * Only a nested entry type for shop pictures: text fields plus a double selling price. The outer
 * class holds no list.
 */
package com.priletor.android.yjq.data;

/**
 * 店铺图片列表
 */
public class ShopdetailsphotoData {
    public static class ResultListBean {
        private String title;
        private String pic;
        private String name;
        private String size;
        /**
         * selling is a double, so a price such as 19.9 is stored as its nearest binary value;
         * unset reads 0.0.
         */
        private double selling;
        private String detail;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public double getSelling() {
            return selling;
        }

        public String getDetail() {
            return detail;
        }
    }
}
