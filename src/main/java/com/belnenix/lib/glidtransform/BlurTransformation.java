/*
 * Blurs a bitmap for Glide with a box blur that runs in two passes. Each pass averages a sliding
 * window along the rows and writes the result transposed. The first pass therefore blurs the rows,
 * and the second pass blurs the original columns and turns the image back upright. The radius is
 * part of the cache id.
 */
package com.belnenix.lib.glidtransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 模糊:横向、纵向各做一次半径为 radius 的均值模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, float radius) {
        super(context);
        // The float radius is truncated and kept at least 1, so 0.5 or 0 still gives a 3-pixel
        // window.
        this.radius = Math.max(1, (int) radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        // turned holds the first pass transposed, h pixels per row and w rows.
        int[] pixels = new int[w * h], turned = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        blurRows(pixels, turned, w, h, radius);
        // The rows of turned are the original columns. Writing out[x * w + y] puts each value back
        // at its original row and column in pixels.
        blurRows(turned, pixels, h, w, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 对 in(w x h)的每一行做滑动均值,结果转置写入 out(h x w)
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            // The slots are the A, R, G, B sums and, in slot 4, the number of pixels in the
            // window.
            int[] sum = new int[5];
            // The window for x = 0 covers indices 0 to r, cut to the row length.
            for (int k = 0; k <= Math.min(r, w - 1); k++)
                add(sum, in[y * w + k], 1);
            for (int x = 0; x < w; x++) {
                int n = sum[4];
                // Each channel is averaged over the pixels actually in the window. With w = 5 and
                // r = 1, x = 0 averages 2 pixels, x = 2 averages 3 and x = 4 averages 2, so edges
                // are never padded.
                out[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                // After output x, the window moves to x + 1 by adding pixel x + r + 1 and dropping
                // pixel x - r. Both steps are skipped when that index is outside the row.
                if (x + r + 1 < w)
                    add(sum, in[y * w + x + r + 1], 1);
                if (x - r >= 0)
                    add(sum, in[y * w + x - r], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // The unsigned shift keeps alpha in 0..255 even when the top bit of the color is set.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xff);
        sum[2] += sign * ((color >> 8) & 0xff);
        sum[3] += sign * (color & 0xff);
        sum[4] += sign;
    }

    @Override
    public String getId() {
        // The radius is included so blurs with different radii are cached as different results.
        return getClass().getName() + radius;
    }
}
