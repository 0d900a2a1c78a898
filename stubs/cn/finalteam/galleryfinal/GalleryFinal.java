// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): init/getCoreConfig and the
// openGallerySingle / openGalleryMuti / openCamera / openCrop calls. Picking is handed to the
// system picker and the camera app through PhotoPickActivity; cropping is done here on the file.
// The chosen pictures come back to OnHanlderResultCallback.onHanlderSuccess as file paths.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Unlike GalleryFinal, this stub shows no screens of its own: picking goes to the system picker or
 * the camera app, and openCrop crops the file at once to a fixed centred square or scale, rather
 * than opening GalleryFinal's editing screen where the user chooses the area.
 */
public class GalleryFinal {
    static final int MODE_GALLERY = 1;
    static final int MODE_CAMERA = 2;

    private static CoreConfig coreConfig;
    private static FunctionConfig currentConfig;
    private static int currentRequestCode;
    private static OnHanlderResultCallback currentCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(MODE_GALLERY, requestCode, null, true, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_GALLERY, requestCode, config, false, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(MODE_CAMERA, requestCode, null, true, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_CAMERA, requestCode, config, true, callback);
    }

    /**
     * The callback runs before openCrop returns, whereas GalleryFinal reports only after its crop
     * screen closes.
     */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal未初始化");
            return;
        }
        String path = crop(coreConfig.getContext(), photoPath, config != null ? config : coreConfig.getFunctionConfig());
        if (path == null) {
            callback.onHanlderFailure(requestCode, "图片裁剪失败");
            return;
        }
        List<PhotoInfo> list = new ArrayList<>();
        list.add(photoInfo(path));
        callback.onHanlderSuccess(requestCode, list);
    }

    private static void open(int mode, int requestCode, FunctionConfig config, boolean single, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal未初始化");
            }
            return;
        }
        if (config == null) {
            config = coreConfig.getFunctionConfig();
        }
        int max = single ? 1 : config.getMutiSelectMaxSize();
        if (max <= 0) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "已达到最大数量");
            }
            return;
        }
        currentConfig = config;
        currentRequestCode = requestCode;
        currentCallback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_MODE, mode);
        intent.putExtra(PhotoPickActivity.EXTRA_MAX, max);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // called by PhotoPickActivity with the files it got (cropped first when the config asks)
    static void deliver(Context context, List<String> paths) {
        OnHanlderResultCallback callback = currentCallback;
        currentCallback = null;
        if (callback == null) {
            return;
        }
        List<PhotoInfo> list = new ArrayList<>();
        for (String path : paths) {
            String p = currentConfig.isEnableCrop() ? crop(context, path, currentConfig) : path;
            if (p != null) {
                list.add(photoInfo(p));
            }
        }
        if (list.isEmpty()) {
            callback.onHanlderFailure(currentRequestCode, "没有获取到图片");
        } else {
            callback.onHanlderSuccess(currentRequestCode, list);
        }
    }

    static void fail(String errorMsg) {
        OnHanlderResultCallback callback = currentCallback;
        currentCallback = null;
        if (callback != null) {
            callback.onHanlderFailure(currentRequestCode, errorMsg);
        }
    }

    private static PhotoInfo photoInfo(String path) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(path);
        return info;
    }

    // centre square when asked, scaled down to the crop size, written as a new JPEG in the cache
    private static String crop(Context context, String path, FunctionConfig config) {
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int x = 0;
        int y = 0;
        int w = source.getWidth();
        int h = source.getHeight();
        if (config.isCropSquare()) {
            int side = Math.min(w, h);
            x = (w - side) / 2;
            y = (h - side) / 2;
            w = side;
            h = side;
        }
        float scale = 1f;
        if (config.getCropWidth() > 0 && w > config.getCropWidth()) {
            scale = Math.min(scale, config.getCropWidth() / (float) w);
        }
        if (config.getCropHeight() > 0 && h > config.getCropHeight()) {
            scale = Math.min(scale, config.getCropHeight() / (float) h);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h, matrix, true);
        File file = new File(context.getCacheDir(), "gf_crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
