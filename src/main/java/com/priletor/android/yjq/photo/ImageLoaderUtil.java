/*
 * Loads images into an ImageView with Glide from a resource id, a string path or URI, or a file.
 * Each call starts its own request on the given context or activity and cross-fades the image in.
 */
package com.priletor.android.yjq.photo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ImageLoaderUtil {

	public static void load(@NonNull ImageView image, @NonNull int pic, @NonNull Context context){
		Glide.with(context)
				.load(pic)
				.crossFade()
				.into(image);

	}

	/**
	 * Only this overload center-crops the image; it and load1 cache to disk with
	 * DiskCacheStrategy.ALL.
	 */
	public static void load(@NonNull ImageView image, @NonNull String picUri, @NonNull Context context){
		Glide.with(context)
				.load(picUri)
                .centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
				.into(image);

	}

	public static void load1(@NonNull ImageView image, @NonNull File file, @NonNull Activity activity){
		Glide.with(activity)
				.load(file)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
				.into(image);
	}


}
