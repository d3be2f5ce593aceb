/*
 * Name-based id lookups: drawables in the app package, and strings through ResUtils with a
 * caller-supplied fallback id when the name resolves to 0.
 */
package com.dalviria.easyandroid.util.res;

import android.content.Context;

public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name, int fallbackResId) {
        int id = ResUtils.getStringId(context, name);
        return id > 0 ? id : fallbackResId;
    }
}
