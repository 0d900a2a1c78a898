/*
 * Wraps a single model whose only field is the int city id; an unset id reads as 0.
 */
package com.priletor.android.yjq.data;

/**
 * api/merchant/city/open 城市代码 (model.id 为城市 id)
 */
public class CitycodeData {
    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public static class ModelBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
