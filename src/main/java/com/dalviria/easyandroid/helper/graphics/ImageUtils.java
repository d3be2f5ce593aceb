/*
 * Builds a share image from the drawable resource named share_image. The resource is decoded and
 * copied into a mutable bitmap, and a QR code of the given url is drawn on a white box near the
 * bottom center. The first overload finds and downsamples the resource; the second does the
 * drawing on any background bitmap.
 */
package com.dalviria.easyandroid.helper.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.dalviria.easyandroid.util.res.ResUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class ImageUtils {

    public static Bitmap createBitmap(Context context, String text, String url, int sampleSize) {
        // Returns null when no resource has that name.
        int resId = ResUtils.getIdentifier(context, "share_image");
        if (resId <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sampleSize downscales during decoding, so 2 halves each side.
        // ImageSizeUtils.getSampleSize can supply it.
        options.inSampleSize = sampleSize;
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (background == null) {
            return null;
        }
        return createBitmap(context, text, url, background);
    }

    public static Bitmap createBitmap(Context context, String text, String url, Bitmap background) {
        // Canvas needs a mutable bitmap, so the background is copied as a mutable ARGB_8888 bitmap
        // and left unchanged.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // Worked example for a 900x1200 background: qrSize = 300, margin = 30, qrLeft = 300, qrTop
        // = 1200 - 300 - 90 = 810. The white box then spans 270..630 across and 780..1140 down.
        int qrSize = Math.min(width, height) / 3;
        int margin = qrSize / 10;
        int qrLeft = (width - qrSize) / 2;
        int qrTop = height - qrSize - margin * 3;
        // An empty url skips the QR code. So does a background whose short side is under 3 pixels,
        // since qrSize is then 0.
        if (!TextUtils.isEmpty(url) && qrSize > 0) {
            try {
                // If encoding throws WriterException, the bitmap is returned without a QR code.
                Bitmap qrCode = new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, qrSize, qrSize);
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                // The white box extends one margin past the code on each side, so the code sits on
                // white.
                canvas.drawRect(qrLeft - margin, qrTop - margin, qrLeft + qrSize + margin, qrTop + qrSize + margin, white);
                canvas.drawBitmap(qrCode, qrLeft, qrTop, null);
            } catch (WriterException ignored) {
            }
        }
        return bitmap;
    }
}
