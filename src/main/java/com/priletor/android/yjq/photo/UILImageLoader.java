/*
 * Adapts Glide to GalleryFinal's ImageLoader: displayImage loads a path into the gallery's view,
 * and clearMemoryCache clears Glide's memory cache using the context saved by the last
 * displayImage call.
 */
package com.priletor.android.yjq.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal 的图片加载器, 用 Glide 加载本地路径或网址
 */
public class UILImageLoader implements ImageLoader {

    private Context mContext;

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Saved so clearMemoryCache has a context; before any image has been shown, clearing does
        // nothing.
        mContext = activity.getApplicationContext();
        // No disk cache is kept, and the default drawable is used both while loading and on
        // failure.
        DrawableRequestBuilder<String> request = Glide.with(activity)
                .load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The size is forced only when both sides are positive; otherwise Glide sizes the image
        // from the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }
}
