/*
 * Crops the largest centered square out of a bitmap and masks it to a circle for Glide. A filled
 * circle is drawn first, then the source is drawn with SRC_IN, so only the pixels inside the
 * circle survive.
 */
package com.belnenix.lib.glidtransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形图片:取中间的正方形裁成圆
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the shorter edge, so a 200x100 image gives 100.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets center the longer edge. For 200x100 the bitmap is drawn at x = -50, y =
        // 0, which keeps the middle 100 columns.
        canvas.drawBitmap(toTransform, (size - toTransform.getWidth()) / 2f, (size - toTransform.getHeight()) / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // The transform has no parameters, so the class name alone identifies its output in the
        // cache.
        return getClass().getName();
    }
}
