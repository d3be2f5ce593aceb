/*
 * Returns the web and image subfolders of the internal cache directory, creating them the first
 * time they are asked for.
 */
package com.dalviria.easyandroid.helper.file;

import android.content.Context;

import com.dalviria.easyandroid.helper.cache.CacheUtils;

import java.io.File;

public class StorageUtils {

    public static File getWebCacheDir(Context context) {
        return getDir(context, "web");
    }

    public static File getImageCacheDir(Context context) {
        return getDir(context, "image");
    }

    private static File getDir(Context context, String name) {
        File dir = new File(CacheUtils.getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
