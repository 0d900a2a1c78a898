/*
 * Withdrawal history: each entry keeps amount, card and creation time as strings and status as an
 * int.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/user/withdraw/list 提现记录
 */
public class CashregisterhistoryData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String amount;
        private String card;
        private String createTime;
        /**
         * As a primitive int, status cannot be null. An absent value reads as 0, which cannot be
         * told apart from a real 0.
         */
        private int status;

        public String getAmount() {
            return amount;
        }

        public String getCard() {
            return card;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
