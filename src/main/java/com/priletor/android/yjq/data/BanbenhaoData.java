/*
 * Carries the latest-version reply: a model with a version code and a download URL, both strings,
 * readable only through getters.
 */
package com.priletor.android.yjq.data;

/**
 * api/app/version 最新版本
 */
public class BanbenhaoData {
    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public static class ModelBean {
        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
