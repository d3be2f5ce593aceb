package cn.drabevex.easyandroid;

import android.content.Context;
import android.text.TextUtils;

import com.dalviria.easyandroid.EasyAppConfig;
import com.dalviria.easyandroid.helper.ConfigUtils;

public class EasyPreferences {

    public static boolean isStoreVerify(Context context) {
        return TextUtils.equals(ConfigUtils.getValue(context, "store_verify"), "1");
    }

    public static String getServerUrl(Context context) {
        return EasyAppConfig.getBaseUrl(context);
    }
}
