/*
 * Builds a shareable bitmap from text, a URL and a captured image by passing them to
 * ImageUtils.createBitmap, and gives null when there is no capture.
 */
package com.dalviria.easyandroid.helper.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalviria.easyandroid.helper.graphics.ImageUtils;

public class ShareImageUtils {

    public static Bitmap create(Context context, String text, String url, Bitmap capture) {
        if (capture == null) {
            return null;
        }
        return ImageUtils.createBitmap(context, text, url, capture);
    }
}
