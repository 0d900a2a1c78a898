/*
 * Only a nested entry type for recommended videos: an int recommend value and two image strings.
 * The outer class has no list field.
 */
package com.priletor.android.yjq.data;

/**
 * 网红推荐视频
 */
public class WhvideoData {
    public static class ResultListBean {
        private int recommend;
        private String pic;
        private String face;

        public int getRecommend() {
            return recommend;
        }

        public String getPic() {
            return pic;
        }

        public String getFace() {
            return face;
        }
    }
}
