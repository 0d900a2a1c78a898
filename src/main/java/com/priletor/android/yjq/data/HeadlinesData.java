/*
 * Headline list: each entry pairs an id and title with a url, all strings, and nothing in this
 * class sets them.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/merchant/topList 头条
 */
public class HeadlinesData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
