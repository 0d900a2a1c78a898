/*
 * Upload reply holding only the resulting picture URL string.
 */
package com.priletor.android.yjq.data;

/**
 * api/qiniu/uploadMedia 上传图片的应答
 */
public class PhotoData {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
