/*
 * Banner image loader: the path object is turned into a string with String.valueOf and loaded with
 * Glide, center-cropped into the banner's view.
 */
package com.priletor.android.yjq.toolkit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载: the banner's pictures (URL strings) loaded with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).centerCrop().into(imageView);
    }
}
