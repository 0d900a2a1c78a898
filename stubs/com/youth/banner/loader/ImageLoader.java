// Stand-in for the youth Banner library (not served): the image loader a Banner draws its pictures
// with (the app's toolkit.GlideImageLoader extends it).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * This stub lacks the Banner library's createImageView, which there makes a plain ImageView for
 * each page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
