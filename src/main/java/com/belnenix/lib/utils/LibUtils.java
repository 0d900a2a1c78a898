/*
 * Prepares photos for upload. readPictureDegree reads the EXIF rotation, and rotaingImageView
 * applies that rotation to a bitmap decoded with returnBitmap. saveBitmapFile then writes the
 * result to a new temporary file and returns the path to use. Each step passes its input through
 * unchanged when it has nothing to do or fails, so the chain falls back to the original path.
 */
package com.belnenix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前把照片按 EXIF 方向转正
 */
public class LibUtils {

    /**
     * 照片 EXIF 里的旋转角度(0/90/180/270),读不到时为 0
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped. Mirrored or transposed orientations, and
            // files that have no tag, fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that cannot be read also yields 0, so callers skip the rotation.
        return 0;
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // A null bitmap or no rotation returns the same instance, and no copy is made.
        if (bitmap == null || degree == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The rotation swaps width and height for 90 and 270 degrees, and the true argument turns
        // on filtering during the resample.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 解码图片文件,不是图片时为 null
     */
    public static Bitmap returnBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片存进临时目录的新文件(不覆盖原图),返回新路径;bitmap 为空或保存失败时返回原路径
     */
    public static String saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null)
            return path;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The check ignores case, so ".PNG" is kept lossless. Every other name is written as JPEG.
        boolean png = name.toLowerCase().endsWith(".png");
        try {
            // "photo.JPG" gives the prefix "photo_" and the suffix ".JPG". A name with no dot, or
            // only a leading dot, gets "img_" and ".jpg". The file goes in the default temp
            // directory, and the original file is left alone.
            File file = File.createTempFile(dot > 0 ? name.substring(0, dot) + "_" : "img_",
                    dot > 0 ? name.substring(dot) : ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and PNG ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // When writing fails, the original path is returned so the upload can still go ahead.
            return path;
        }
    }
}
