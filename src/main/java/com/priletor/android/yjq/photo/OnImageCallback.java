/*
 * Adapts GalleryFinal's result callback. The final overrides pass each request code and result
 * unchanged to onSuccess or onFailure, which subclasses implement instead.
 */
package com.priletor.android.yjq.photo;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public abstract class OnImageCallback implements GalleryFinal.OnHanlderResultCallback {

    @Override
    public final void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        onSuccess(reqeustCode, resultList);
    }

    @Override
    public final void onHanlderFailure(int requestCode, String errorMsg) {
        onFailure(requestCode, errorMsg);
    }

    /**
     * Receives the request code and the photos picked in GalleryFinal.
     */
    public abstract void onSuccess(int requestCode, List<PhotoInfo> resultList);

    public abstract void onFailure(int requestCode, String errorMsg);

}
