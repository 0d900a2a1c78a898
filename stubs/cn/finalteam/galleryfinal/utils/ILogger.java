// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): ILogger.d(message) to the log.
package cn.finalteam.galleryfinal.utils;

import android.util.Log;

public class ILogger {
    public static void d(String message) {
        Log.d("GalleryFinal", String.valueOf(message));
    }
}
