/*
 * Classifies colours as light or dark by perceived brightness and formats them as #AARRGGBB hex.
 */
package com.dalviria.easyandroid.util.res;

import android.graphics.Color;

import java.util.Locale;

public class ColorUtils {

    public static boolean isLightColor(int color) {
        // The weighted sum in thousandths gives a value from 0 to 255. Pure red gives 255*299/1000
        // = 76, so it counts as dark; white gives 255.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness >= 128;
    }

    public static boolean isDarkColor(int color) {
        return !isLightColor(color);
    }

    public static String toHexString(int color) {
        // %08X prints all eight digits including alpha, so opaque red becomes "#FFFF0000".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "#%08X", color);
    }

    public static String colorToString(int color) {
        return toHexString(color);
    }
}
