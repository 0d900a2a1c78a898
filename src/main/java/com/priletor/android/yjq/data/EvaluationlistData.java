/*
 * Shop review list: each entry holds the reviewer's name and image, the review text, a
 * creation-time string and a numeric score.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/orderComment/list 店铺评价
 */
public class EvaluationlistData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String userName;
        private String face;
        private String content;
        private String createTime;
        /**
         * score is a double, so fractional ratings such as 4.5 are kept; an unset score reads 0.0.
         */
        private double score;

        public String getUserName() {
            return userName;
        }

        public String getFace() {
            return face;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getScore() {
            return score;
        }
    }
}
