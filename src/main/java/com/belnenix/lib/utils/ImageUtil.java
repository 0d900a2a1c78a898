/*
 * Shrinks a picture file before upload. It first decodes only the bounds to choose a power-of-two
 * sample size, then decodes the bitmap and re-encodes it as JPEG at falling quality until it fits
 * the size limit. It writes those bytes to a file and records that path in the static tempImg. The
 * one-path overload makes a new temp file and passes its path on.
 */
package com.belnenix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImageUtil {
    /**
     * 最近一次压缩结果的文件路径
     */
    public static String tempImg;

    /**
     * 压缩到临时目录的新文件
     */
    public static void getSmallBitmap(String src, int width, int height, int maxKb) {
        try {
            // createTempFile makes an empty file, and the five-argument overload then overwrites
            // it with the JPEG bytes.
            getSmallBitmap(src, width, height, maxKb, File.createTempFile("img_", ".jpg").getAbsolutePath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 按 width x height 缩小采样,再降低 JPEG 质量直到不超过 maxKb,写入 outPath 并记入 tempImg
     */
    public static void getSmallBitmap(String src, int width, int height, int maxKb, String outPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // The sample doubles only while both halved sides stay at or above the target. For a
        // 4000x3000 source and a 1000x750 target, the sample goes 1 to 2 to 4 and stops at 8
        // because 500 < 1000, so a decode of about 1000x750 results.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null)
            throw new IllegalArgumentException("not a picture: " + src);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps 90, 80 and so on down to 10, and the loop then stops, so a picture still
        // over maxKb at quality 10 is written as it is.
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            bytes.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            out.write(bytes.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        tempImg = outPath;
    }
}
