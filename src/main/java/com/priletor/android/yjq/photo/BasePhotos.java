/*
 * Plain bean for one chosen picture: the path of the full image and the path of its small version,
 * both read and set as strings.
 */
package com.priletor.android.yjq.photo;

/**
 * 选中的一张图片: 原图路径和缩略图路径
 */
public class BasePhotos {

    private String img;
    private String img_small;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_small() {
        return img_small;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }
}
