/*
 * Reads the online config value alimama_tool_key, with an empty string as the default.
 */
package cn.drabevex.android.alimama;

import android.content.Context;

import com.dalviria.easyandroid.helper.OnlineConfigUtils;

public class AlimamaUtils {

    public static String getToolKey(Context context) {
        return OnlineConfigUtils.getValue(context, "alimama_tool_key", "");
    }
}
