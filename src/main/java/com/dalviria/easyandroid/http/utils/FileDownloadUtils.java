/*
 * Streams a successful OkHttp response body into dir/fileName. It writes to a ".tmp" sibling first
 * and then renames it, so a partial file never has the final name. The response is closed on every
 * path.
 */
package com.dalviria.easyandroid.http.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class FileDownloadUtils {

    public static File saveFile(Context context, Response response, String dir, String fileName) throws IOException {
        try {
            // A non-2xx response fails before any file is touched, and the message carries the
            // status code and URL.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            File parent = new File(dir);
            // An existing directory passes; the call fails only when mkdirs cannot create a
            // missing one.
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            File file = new File(parent, fileName);
            File tmpFile = new File(parent, fileName + ".tmp");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // When the rename fails, the temp file is deleted so no ".tmp" file is left behind.
            if (!tmpFile.renameTo(file)) {
                tmpFile.delete();
                throw new IOException("cannot write " + file);
            }
            return file;
        } finally {
            // The finally block closes the response even on the early HTTP error and on write
            // failures.
            response.close();
        }
    }
}
