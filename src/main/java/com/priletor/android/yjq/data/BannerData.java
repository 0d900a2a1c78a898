/*
 * Carries a list of banner entries, each only a picture string. Nothing here initialises
 * resultList, so it stays null until set.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * 首页/分类轮播图
 */
public class BannerData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
