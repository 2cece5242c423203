/* Stand-in for blankj utilcode's FileUtils (the served 1.30.7 is androidx and lacks deleteFile). */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() { }

    public static boolean isFileExists(String path) { return path != null && new File(path).exists(); }

    public static boolean deleteFile(File file) { return file != null && (!file.exists() || (file.isFile() && file.delete())); }
}
