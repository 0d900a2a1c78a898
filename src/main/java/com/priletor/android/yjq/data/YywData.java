/*
 * Holds the list of business-slot entries, each a name, a picture and a type string; Fragment1
 * builds one tile per entry and opens a different screen when the type is "2".
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/merchant/businessList 营业位 (type 1 网红推荐, 2 返现排行榜)
 */
public class YywData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String name;
        private String pic;
        private String type;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }
    }
}
