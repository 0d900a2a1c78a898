/*
 * Static helpers that give Glide an image source (a URL string, Uri, File or drawable resource id)
 * and show the result in an ImageView, optionally cut to a circle, rounded corners, rounded top
 * corners, or blurred. Each call builds one Glide request from the Activity, Fragment or Context
 * it is given, so the request's lifecycle follows that host. Three static transformation fields
 * are shared across calls: each is created on the first call that needs it and reused by every
 * later call. Many loaders branch on API level M, where only the older path sets a placeholder.
 * clear and getImgPath work on Glide's disk cache, and getImgPath blocks until a file is ready.
 */
package com.belnenix.lib.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.FutureTarget;
import com.belnenix.lib.R;
import com.belnenix.lib.glidtransform.BlurTransformation;
import com.belnenix.lib.glidtransform.CircleTransform;
import com.belnenix.lib.glidtransform.CornersTransform;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Description :图片加载
 */
public class ImageLoaderUtil {

    /**
     * Shared circle transformation used by every loadCircular and loadCircular1 overload; it is
     * built once, from the context or fragment context of whichever of those calls runs first, and
     * later calls reuse it without looking at their own context.
     */
    private static CircleTransform glideCircleTransform;
    /**
     * Shared rounded-corner transformation for the String and resource-id loadCorners overloads;
     * like the circle field, it is created on first use and never replaced afterwards.
     */
    private static CornersTransform cornersTransform;
    /**
     * Kept separate from cornersTransform because it is built with the extra true argument; if one
     * field held both configurations, whichever was created first would be used for both kinds of
     * call.
     */
    private static CornersTransform cornersTopTransform;

    /**
     * 加载圆形图片 Activity
     */
    public static void loadCircular(@NonNull ImageView imageView, @NonNull String url, @NonNull Activity context) {
        // Lazy creation: only a null field triggers construction, so the context passed here
        // matters only on the very first circular load.
        if (glideCircleTransform == null) {
            glideCircleTransform = new CircleTransform(context);
        }
        // On API 23 (M) and above the request sets no placeholder; below M the default photo is
        // shown as a placeholder while loading. Both paths set the same error drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Glide.with(Activity) ties the request to that activity, so it is paused or cancelled
            // with it; DiskCacheStrategy.ALL keeps both the downloaded source and the transformed
            // result on disk.
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Pre-M path: the same chain as above plus placeholder, so the view shows the default
            // photo until the load succeeds or the error drawable replaces it.
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆形图片 context
     */
    public static void loadCircular(@NonNull ImageView imageView, @NonNull String url, @NonNull Context context) {
        // Same request as the Activity overload. Glide.with(Context) uses an activity's lifecycle
        // when given an Activity, and application scope otherwise.
        if (glideCircleTransform == null) {
            glideCircleTransform = new CircleTransform(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request on API M and above: source, centre crop, full disk caching, the shared
            // circle transform, error drawable and cross-fade, with no placeholder.
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M: the same chain plus the default-photo placeholder.
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }
    /**
     * 加载圆形图片 Activity
     */
    public static void loadCircular1(@NonNull ImageView imageView, @NonNull String url, @NonNull Activity context) {
        // loadCircular1 differs from loadCircular only in leaving out centerCrop; the circle
        // transform is applied to the image as loaded.
        if (glideCircleTransform == null) {
            glideCircleTransform = new CircleTransform(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // M-and-above path: no placeholder, error drawable only.
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M: placeholder and error drawable both set to the default photo.
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircular(@NonNull ImageView imageView, @NonNull File url, @NonNull Context context) {
        // File overload for local images. The chain is the same as the String version; Glide reads
        // the file instead of fetching a URL.
        if (glideCircleTransform == null) {
            glideCircleTransform = new CircleTransform(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆形图片 Fragment
     */
    public static void loadCircular(@NonNull ImageView imageView, @NonNull String url, @NonNull Fragment fragment) {
        // The fragment's context is used only if this call is the first to create the shared
        // circle transform.
        if (glideCircleTransform == null) {
            glideCircleTransform = new CircleTransform(fragment.getContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Glide.with(fragment) binds the request to the fragment's lifecycle rather than its
            // host activity's.
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M the placeholder is added; otherwise the same request as the branch above.
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(glideCircleTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆角矩形图片 Activity
     *
     * @param url 图片地址
     */
    public static void loadCorners(@NonNull ImageView imageView, @NonNull String url, @NonNull Activity context) {
        // Shares cornersTransform with the other String and resource-id loadCorners overloads; the
        // first caller's context decides how it is built.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(context);
        }
        // Same API-level split as the circular loaders: placeholder only below M, error drawable
        // on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆角矩形图片 context
     *
     * @param url 图片地址
     */
    public static void loadCorners(@NonNull ImageView imageView, @NonNull String url, @NonNull Context context) {
        // Context overload of the rounded-corner loader; only the context passed to Glide.with
        // differs from the Activity version.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API M and above: the shared corners transform runs after the centre crop, with full
            // disk caching and no placeholder.
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载圆角矩形图片 Fragment
     *
     * @param url 图片地址
     */
    public static void loadCorners(@NonNull ImageView imageView, @NonNull String url, @NonNull Fragment fragment) {
        // Fragment overload; fragment.getContext() is read only when the shared corner transform
        // does not exist yet.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(fragment.getContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same chain as the Activity overload, scoped to the fragment.
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载上圆角图片 Fragment
     *
     * @param url 图片地址
     */
    public static void loadTopCorners(@NonNull ImageView imageView, @NonNull String url, @NonNull Fragment fragment) {
        // Built with the second argument true, which sets it apart from the plain corners
        // transform; it is created once and reused by every later loadTopCorners call.
        if (cornersTopTransform == null) {
            cornersTopTransform = new CornersTransform(fragment.getContext(), true);
        }
        // Unlike the other shaped loaders, this request sets no disk cache strategy, centerCrop or
        // crossFade call, so Glide's defaults apply to those.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(fragment)
                    .load(url)// 设置图片源地址
                    .transform(cornersTopTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .into(imageView);// 显示到控件中
        } else {
            // Below M the default photo is used as both placeholder and error drawable.
            Glide.with(fragment)
                    .load(url)// 设置图片源地址
                    .transform(cornersTopTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Activity
     *
     * @param url 图片地址
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, @NonNull Activity context) {
        // Plain URL load with centre crop and no shape transform; the API split only decides
        // whether a placeholder is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url)
                    .centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Pre-M variant with the default-photo placeholder.
            Glide.with(context)
                    .load(url)
                    .centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }
    /**
     * 加载图片 Activity
     *
     */
    public static void load(@NonNull ImageView imageView, @NonNull Uri url, @NonNull Activity context) {
        // Uri overload, so content or file URIs go through the same request as URL strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Activity
     */
    public static void load(@NonNull ImageView imageView, @NonNull File url, @NonNull Activity context) {
        // File overload for the Activity: centre crop, full disk caching, error drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Activity
     */
    public static void loadNoStyle(@NonNull ImageView imageView, @NonNull File url, @NonNull Activity context) {
        // No centerCrop and no transform, so the ImageView's own scale type decides how Glide fits
        // the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M the placeholder is added; everything else matches the branch above.
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Context
     */
    public static void load(@NonNull ImageView imageView, @NonNull File url, @NonNull Context context) {
        // Context version of the File loader, with centre crop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Activity
     *
     * @param url 图片地址
     */
    public static void load1(@NonNull ImageView imageView, @NonNull String url, @NonNull Activity context) {
        // load1 is the URL loader without centerCrop; placeholder, error drawable and caching
        // match load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Pre-M path with the default-photo placeholder.
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Fragment
     *
     * @param url 图片地址
     */
    public static void load1(@NonNull ImageView imageView, @NonNull String url, @NonNull Fragment fragment) {
        // Fragment-scoped load1: no crop, so the view's scale type applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(fragment)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M the placeholder is added to the same chain.
            Glide.with(fragment)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 加载普通图片 Activity
     *
     * @param url 图片地址
     */
    public static void load1(@NonNull ImageView imageView, @NonNull File url, @NonNull Activity context) {
        // File overload of load1, again without centerCrop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url)// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }


    /**
     * 加载普通图片 Activity
     *
     * @param resId 图片地址
     */
    public static void load(@NonNull ImageView imageView, @NonNull int resId, @NonNull Activity context) {
        // Resource-id loads have no API split, placeholder, error drawable or explicit disk cache
        // strategy; only the cross-fade is added.
        Glide.with(context)
                .load(resId)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }

    /**
     * 加载普通图片 Context
     *
     * @param resId 图片地址
     */
    public static void load(@NonNull ImageView imageView, @NonNull int resId, @NonNull Context context) {
        // Context version of the resource-id loader, with the same minimal chain.
        Glide.with(context)
                .load(resId)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }

    /**
     * 加载普通图片 Fragment
     *
     * @param resId 图片地址
     */
    public static void load(@NonNull ImageView imageView, @NonNull int resId, @NonNull Fragment fragment) {
        // Fragment-scoped resource-id load.
        Glide.with(fragment)
                .load(resId)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }
    /**
     * 加载普通图片 Fragment
     *
     * @param resId 图片地址
     */
    public static void load1(@NonNull ImageView imageView, @NonNull int resId, @NonNull Fragment fragment) {
        // Builds the same request as load(ImageView, int, Fragment).
        Glide.with(fragment)
                .load(resId)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }

    /**
     * 加载普通图片 Fragment
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, @NonNull Fragment fragment) {

        // centerCrop is called twice in this chain and both calls ask for the same crop; otherwise
        // the request matches the other URL loaders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .centerCrop()//居中类型
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Pre-M path with the default-photo placeholder.
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .centerCrop()//居中类型
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * Context overload of the plain URL loader: centre crop, full disk caching, error drawable,
     * and a placeholder only below M.
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, @NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }
    /**
     * Both branches build the same request. No placeholder or error drawable is set, so a failed
     * load shows no fallback image.
     */
    public static void adLoad(@NonNull ImageView imageView, @NonNull String url, @NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }
    /**
     * File counterpart of adLoad, with the same chain on both API paths.
     */
    public static void adLoad(@NonNull ImageView imageView, @NonNull File file, @NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(file).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(file).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }


    /**
     * url  资源id  加载
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, int imgId, @NonNull Fragment fragment) {

        // On M and above the given resource is put straight onto the view before the request
        // starts, and below M it is passed as Glide's placeholder; imgId is the error drawable on
        // both paths, so the caller picks the fallback instead of the default photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setImageResource(imgId);
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Pre-M path: imgId is used as both placeholder and error drawable.
            Glide.with(fragment)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(imgId) // 图片的默认占位图片的地址
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * Activity overload with a caller-chosen fallback resource; same steps as the Fragment
     * version.
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, int imgId, @NonNull Activity activity) {

        // API M and above: the view gets imgId directly, then Glide loads with imgId as the error
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setImageResource(imgId);
            Glide.with(activity)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(activity)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(imgId) // 图片的默认占位图片的地址
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * Context overload with a caller-chosen fallback resource.
     */
    public static void load(@NonNull ImageView imageView, @NonNull String url, int imgId, @NonNull Context context) {

        // Same split: direct setImageResource on M and above, Glide placeholder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setImageResource(imgId);
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            Glide.with(context)
                    .load(url).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(imgId) // 图片的默认占位图片的地址
                    .error(imgId) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }


    /**
     * 加载圆角矩形图片 Activity
     *
     * @param resId 图片地址
     */
    public static void loadCorners(@NonNull ImageView imageView, @NonNull int resId, @NonNull Activity context) {
        // No API branch, centre crop or cache strategy here; the resource goes through the shared
        // corners transform with a cross-fade.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(context);
        }
        Glide.with(context)
                .load(resId).transform(cornersTransform)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }

    /**
     * 加载圆角矩形图片 context
     *
     * @param resId 图片地址
     */

    public static void loadCorners(@NonNull ImageView imageView, @NonNull int resId, @NonNull Context context) {
        // Unlike the Activity and Fragment resource-id versions, this overload branches on API
        // level and adds centre crop, caching and the default-photo fallbacks.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(context)
                    .load(resId).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        } else {
            // Below M the placeholder is added to the same chain.
            Glide.with(context)
                    .load(resId).centerCrop()// 设置图片源地址
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(cornersTransform)
                    .placeholder(R.drawable.ic_gf_default_photo) // 图片的默认占位图片的地址
                    .error(R.drawable.ic_gf_default_photo) // 错误占位图片的地址
                    .crossFade()// 淡入淡出效果
                    .into(imageView);// 显示到控件中
        }
    }

    /**
     * 高斯模糊
     */
    public static void loadBlur(ImageView iv, String uri, Context mContext) {

        // A new BlurTransformation is built on every call rather than cached in a field, and the
        // 20.0F argument is passed to it unchanged; full disk caching keeps the blurred result.
        Glide.with(mContext)
                .load(uri).centerCrop()// 设置图片源地址
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BlurTransformation(mContext, 20.0F))
                .crossFade()// 淡入淡出效果
                .into(iv);
    }

    /**
     * 加载圆角矩形图片 Fragment
     *
     * @param resId 图片地址
     */
    public static void loadCorners(@NonNull ImageView imageView, @NonNull int resId, @NonNull Fragment fragment) {
        // Fragment overload; uses fragment.getContext() only if the shared corners transform has
        // not been created yet.
        if (cornersTransform == null) {
            cornersTransform = new CornersTransform(fragment.getContext());
        }
        // Same minimal chain as the Activity resource-id version: transform and cross-fade only.
        Glide.with(fragment)
                .load(resId).transform(cornersTransform)// 设置图片源地址
                .crossFade()// 淡入淡出效果
                .into(imageView);// 显示到控件中
    }


    /**
     * Clears only Glide's disk cache; the memory cache is left alone. Glide requires
     * clearDiskCache to run off the main thread, so callers must invoke this from a background
     * thread.
     */
    public static void clear(final Context context) {
        // Glide.get(context) returns the app-wide Glide instance, so every cached image is
        // removed, not only those loaded through this class.
        Glide.get(context).clearDiskCache();

    }
    /**
     * Downloads the URL into Glide's disk cache and returns the cached file's absolute path,
     * blocking the caller until done; returns null when the wait is interrupted or the download
     * fails.
     */
    public static String getImgPath(String url, Context context) {
        FutureTarget<File> future = null;
        File cacheFile =null;
        // downloadOnly returns a FutureTarget and starts the download without decoding into a
        // view; 500 by 500 is the size passed to it.
        future= Glide.with(context)
                .load(url)
                .downloadOnly(500, 500);
        try {
            // get() blocks with no timeout until the file is in the cache or the load fails, so
            // this must not run on the main thread.
            cacheFile = future.get();
            // The returned path points into Glide's cache directory, so clear() or cache eviction
            // can later delete the file.
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by the blocked get(), so code further up the
            // stack can still see that the thread was interrupted after the exception is caught
            // here.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // ExecutionException wraps the load's own failure, such as a network error or an
            // unreadable URL; it is logged and the method falls through to return null.
            e.printStackTrace();
        }

        // Reached only after one of the two caught exceptions, so callers must handle a null path.
        return null;
    }

}
