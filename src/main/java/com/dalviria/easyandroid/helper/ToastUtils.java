/*
 * Shows short toasts from text or from a string resource; showRes and show(int) do the same thing.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // getText keeps any styling in the resource string.
        show(context, context.getText(resId));
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
