/*
 * Opens ImagePreviewActivity on a list of PhotoInfo images. Every overload ends in the
 * five-argument previewByInfos, which puts the list, the start index, the delete flag and the
 * local-photo flag into the intent.
 */
package com.priletor.android.yjq;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.priletor.android.yjq.activity.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * 照片预览 辅助类
 */
public class PhotoUtils {


    /**
     * This shorthand passes showDel as false.
     */
    public static void previewByInfos(Context context, ArrayList<PhotoInfo> images, int currentItem, boolean mLOCAL_PHOTOS) {
        previewByInfos(context, images, currentItem, false, mLOCAL_PHOTOS);
    }

    public static void preview(Context context, ArrayList<PhotoInfo> images, int currentItem, boolean showDel, boolean isLOCAL_PHOTOS) {
        previewByInfos(context, images, currentItem, showDel, isLOCAL_PHOTOS);
    }

    public static void previewByInfos(Context context, ArrayList<PhotoInfo> images, int currentItem, boolean showDel, boolean isLOCAL_PHOTOS) {
        Intent mIntent = new Intent(context, ImagePreviewActivity.class);
        // An ArrayList is Serializable, so the list travels through the Serializable putExtra
        // overload.
        mIntent.putExtra("imgs", images);
        mIntent.putExtra("index", currentItem);
        mIntent.putExtra("showDel", showDel);
        mIntent.putExtra("LOCAL_PHOTO", isLOCAL_PHOTOS);
        // No new-task flag is set, so the context given should be an Activity.
        context.startActivity(mIntent);
    }


}
