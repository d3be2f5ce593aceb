// Stand-in for the project's wrapper around the Umeng analytics SDK, which cannot be had: events
// go to the log only (see UmengAnalytics).
package cn.drabevex.easyandroid.util.umeng;

import android.content.Context;

import com.dalviria.easyandroid.util.umeng.UmengAnalytics;

public class AppAgentUtils {

    public static void onEvent(Context context, String eventId, String value) {
        UmengAnalytics.onEvent(context, eventId, value);
    }
}
