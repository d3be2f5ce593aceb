/*
 * Locates the app's internal cache directory, creates a tmp subfolder there on demand, and deletes
 * a directory's contents recursively.
 */
package com.dalviria.easyandroid.helper.cache;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static String getCacheTmpDir(Context context) {
        File dir = new File(getCacheDir(context), "tmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Empties dir depth-first, deleting a subdirectory's children before the subdirectory itself,
     * because File.delete cannot remove a non-empty directory. dir itself is kept.
     */
    public static void clearCache(Context context, File dir, long maxAge) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearCache(context, file, maxAge);
            }
            file.delete();
        }
    }
}
