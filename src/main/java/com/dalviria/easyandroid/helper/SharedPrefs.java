/*
 * Reads and writes values in one private preferences file named after the package plus
 * "_preferences", the same name the default shared preferences use. Writes go through apply. Reads
 * go through getAll, so a value stored under any type can still be read back.
 */
package com.dalviria.easyandroid.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reading through getAll avoids a ClassCastException when the stored type differs. For
        // example, a stored int 5 comes back as "5".
        Object value = getPreferences(context).getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        Object value = getPreferences(context).getAll().get(key);
        // Any number type is accepted, so a stored long 7 gives 7. Strings are trimmed and parsed,
        // so " 42 " gives 42, while unparsable strings and other types give defaultValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static CharSequence getText(Context context, String key, String defaultValue) {
        // Returns the same result as getString, typed as a CharSequence.
        return getString(context, key, defaultValue);
    }
}
