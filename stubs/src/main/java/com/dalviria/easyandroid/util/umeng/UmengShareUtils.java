// Stand-in for the project's wrapper around the Umeng U-Share SDK, which cannot be had: a share
// goes to Android's own share sheet (see UmengShareHelper).
package com.dalviria.easyandroid.util.umeng;

import android.app.Activity;

import com.umeng.socialize.media.UMWeb;

public class UmengShareUtils {

    public static void share(Activity activity, UMWeb web, UmengShareHelper.ShareListener listener) {
        UmengShareHelper.share(activity, web, listener);
    }
}
