/*
 * Looks up resource ids by name in the app's own package: strings directly, and images by trying
 * drawable first and then mipmap.
 */
package com.dalviria.easyandroid.util.res;

import android.content.Context;

public class ResUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getIdentifier(Context context, String name) {
        int id = ResourceUtils.getDrawableId(context, name);
        // getIdentifier returns 0 when no drawable has that name, and that triggers the mipmap
        // lookup.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
