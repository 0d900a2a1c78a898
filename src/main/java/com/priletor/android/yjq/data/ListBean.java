/*
 * Mutable holder for one list entry's display values: text fields, a numeric score, merchant
 * identity and status, and two image collections. It has no logic. Callers fill it through setters
 * and read it through getters. Each reference field stays null until set, and score and
 * merchantStatus stay zero.
 */
package com.priletor.android.yjq.data;

import java.util.ArrayList;
import java.util.List;

public class ListBean {

    private String title;
    private String name;
    private String businessHours;
    private String perCapita;
    /**
     * Primitive double, so an entry never given a score reads as 0.0, the same as a real zero
     * score.
     */
    private double score;
    private String createTime;
    private String content;
    private String face;
    private String  userFace;
    /**
     * Image strings kept apart from imageUrls and set independently, so either may be null while
     * the other is filled.
     */
    private ArrayList<String> images;
    /**
     * Picture entries reuse the nested type from WodpjData rather than plain strings.
     */
    private List<WodpjData.ResultListBean.CommentPicListBean> imageUrls;

    private String merchantId;
    /**
     * Primitive int that reads 0 until set.
     */
    private int merchantStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMerchantStatus() {
        return merchantStatus;
    }

    /**
     * Only writer of merchantStatus, spelled setMerchantStatuse rather than matching the getter,
     * so callers must use this exact name.
     */
    public void setMerchantStatuse(int merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getPerCapita() {
        return perCapita;
    }

    public void setPerCapita(String perCapita) {
        this.perCapita = perCapita;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the held list itself, so a caller's changes alter this bean's images.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Stores the given reference as is, so later changes to that list show through getImages.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public List<WodpjData.ResultListBean.CommentPicListBean> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<WodpjData.ResultListBean.CommentPicListBean> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
