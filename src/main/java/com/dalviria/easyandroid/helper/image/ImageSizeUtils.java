/*
 * Picks a power-of-two inSampleSize so that a resource image decodes no larger than the requested
 * size.
 */
package com.dalviria.easyandroid.helper.image;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageSizeUtils {

    public static int getSampleSize(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sampleSize = 1;
        // A requested size that is zero or negative means no downscaling, so 1 is returned.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        // Doubles until both sides fit. For example, 4000x3000 with a 1000x1000 request: 2 gives
        // 2000x1500, 4 gives 1000x750, so 4 is returned.
        while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
