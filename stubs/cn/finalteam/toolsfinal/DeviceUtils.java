// Stand-in for ToolsFinal (cn.finalteam.toolsfinal, not served): DeviceUtils.existSDCard(),
// true when the shared (external) storage is mounted.
package cn.finalteam.toolsfinal;

import android.os.Environment;

public class DeviceUtils {
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
