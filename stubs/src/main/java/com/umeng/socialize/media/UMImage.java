// Stand-in for the Umeng U-Share SDK's UMImage (com.umeng.socialize), which cannot be had: the
// share sheet sends no picture, so it keeps none.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Drops the bitmap; the SDK keeps it.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
