/*
 * Hands a URL to the system DownloadManager, which saves the file in the app's external Downloads
 * folder and shows a notification that stays after completion. newDownloadIntent returns a
 * builder, and its url must be set before start.
 */
package com.dalviria.easyandroid.http.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

public class DownloadService {

    public static DownloadIntent newDownloadIntent() {
        return new DownloadIntent();
    }

    public static class DownloadIntent {

        private String url;

        public DownloadIntent url(String url) {
            this.url = url;
            return this;
        }

        public void start(Context context) {
            // The MIME type is guessed only from the URL's extension. An unknown extension gives
            // null, and the file name is then guessed without a type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            String fileName = URLUtil.guessFileName(url, null, mimeType);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            // The type is set only when it is known, so DownloadManager is never given null.
            if (mimeType != null) {
                request.setMimeType(mimeType);
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }
    }
}
