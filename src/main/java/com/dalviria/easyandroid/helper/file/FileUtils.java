/*
 * Two file helpers: a test for whether an asset exists, and a MIME type lookup from a file name's
 * extension.
 */
package com.dalviria.easyandroid.helper.file;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtils {

    public static boolean isAssetExists(Context context, String path) {
        try {
            // Opening the asset is the existence test. The stream is closed at once, and any
            // IOException means the asset is absent.
            InputStream inputStream = context.getAssets().open(path);
            inputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        // Uses the text after the last dot, lower-cased with Locale.US, so "Photo.JPG" looks up
        // "jpg". An unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(index + 1).toLowerCase(Locale.US));
    }
}
