/*
 * My-reviews reply: each entry joins the reviewed merchant's summary with the review itself and
 * its pictures. Merchant and review fields sit flat in one bean, so a row has both without a
 * second lookup.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/orderComment/myList 我的评价
 */
public class WodpjData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String merchantId;
        /**
         * merchantStatus is a primitive int, reading 0 when unset.
         */
        private int merchantStatus;
        private String merchantName;
        private String face;
        private String perCapita;
        private String businessHours;
        private String userName;
        private String userFace;
        private String content;
        /**
         * score is a double; unset reads 0.0.
         */
        private double score;
        private String createTime;
        /**
         * commentPicList is null when unset rather than empty, so callers must check before
         * iterating.
         */
        private List<CommentPicListBean> commentPicList;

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

        public String getBusinessHours() {
            return businessHours;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserFace() {
            return userFace;
        }

        public String getContent() {
            return content;
        }

        public double getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<CommentPicListBean> getCommentPicList() {
            return commentPicList;
        }

        /**
         * Each picture entry holds only a pic string, nested inside ResultListBean.
         */
        public static class CommentPicListBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
