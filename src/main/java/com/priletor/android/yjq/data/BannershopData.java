/*
 * Carries shop banner entries, each a picture string plus a video URL string under the name
 * vedioUrl. resultList starts null because nothing here initialises it.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/merchant/bannerList 店铺轮播图(含视频)
 */
public class BannershopData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String pic;
        private String vedioUrl;

        public String getPic() {
            return pic;
        }

        public String getVedioUrl() {
            return vedioUrl;
        }
    }
}
