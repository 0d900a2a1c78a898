/*
 * Rounds the corners of a bitmap for Glide with a fixed 8dp radius. A rounded rectangle is drawn
 * as a mask and the source is drawn over it with SRC_IN. In topOnly mode, a plain rectangle fills
 * in the bottom corners before the source is drawn.
 */
package com.belnenix.lib.glidtransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片(8dp);topOnly 为 true 时只圆上面两个角
 */
public class CornersTransform extends BitmapTransformation {
    private final float radius;
    private final boolean topOnly;

    public CornersTransform(Context context) {
        this(context, false);
    }

    public CornersTransform(Context context, boolean topOnly) {
        super(context);
        // The 8dp radius is converted to pixels, so at density 2 it becomes 16px.
        this.radius = 8 * context.getResources().getDisplayMetrics().density;
        this.topOnly = topOnly;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        if (topOnly)
            canvas.drawRect(0, Math.min(radius, h), w, h, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Radius and topOnly are in the id, so the two modes and different screen densities are
        // cached apart.
        return getClass().getName() + radius + topOnly;
    }
}
