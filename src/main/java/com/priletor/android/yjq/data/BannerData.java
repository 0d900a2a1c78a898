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
        private String merchantId;

        public String getPic() {
            return pic;
        }

        public String getMerchantId() {
            return merchantId;
        }
    }
}
