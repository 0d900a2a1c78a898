/*
 * Category icon list: each entry has an id, name, type and picture, all kept as strings.
 */
package com.priletor.android.yjq.data;

import java.util.List;

/**
 * api/manager/merchantType/type/list 分类图标
 */
public class FLeiData {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String id;
        private String name;
        /**
         * type is a String, not a number, so checks against it must compare strings.
         */
        private String type;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPic() {
            return pic;
        }
    }
}
