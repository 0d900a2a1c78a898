// Stand-in for GalleryFinal's ExceptionUtil (the app's patched GalleryFinal, not served):
// saveCrashInfo2File(e) logs the stack trace and appends it to gf_crash.log in the cache folder.
package cn.finalteam.galleryfinal;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class ExceptionUtil {
    public static void saveCrashInfo2File(Throwable e) {
        Log.e("GalleryFinal", "crash", e);
        CoreConfig config = GalleryFinal.getCoreConfig();
        if (config == null) {
            return;
        }
        File file = new File(config.getContext().getCacheDir(), "gf_crash.log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new Date());
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
    }
}
