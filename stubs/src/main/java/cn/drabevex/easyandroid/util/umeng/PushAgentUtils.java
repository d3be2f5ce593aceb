// Stand-in for the project's wrapper around the Umeng push SDK, which cannot be had: there is no
// device token (see UmengPushHelper).
package cn.drabevex.easyandroid.util.umeng;

import android.content.Context;

import com.dalviria.easyandroid.util.umeng.UmengPushHelper;

public class PushAgentUtils {

    public static String getDeviceToken(Context context) {
        return UmengPushHelper.getDeviceToken(context);
    }
}
