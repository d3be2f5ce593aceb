package cn.drabevex.easyandroid.util;

import android.content.Intent;
import android.os.Bundle;

public class BundleUtils {

    public static boolean getExtra(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static String getExtra(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static CharSequence getExtra(Bundle bundle, String key, CharSequence defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof CharSequence ? (CharSequence) value : defaultValue;
    }

    public static String getExtra(Intent intent, String key, String defaultValue) {
        return getExtra(intent == null ? null : intent.getExtras(), key, defaultValue);
    }

    public static boolean getExtra(Intent intent, String key, boolean defaultValue) {
        return getExtra(intent == null ? null : intent.getExtras(), key, defaultValue);
    }

    public static int getExtra(Intent intent, String key, int defaultValue) {
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }
}
