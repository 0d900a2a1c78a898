// Stand-in for ToolsFinal (cn.finalteam.toolsfinal, not served): FileUtils.mkdirs(dir), true when
// the folder is there afterwards.
package cn.finalteam.toolsfinal.io;

import java.io.File;

public class FileUtils {
    public static boolean mkdirs(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }
}
