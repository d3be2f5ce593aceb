// Stand-in for the project's wrapper that starts the Umeng SDKs, which cannot be had: there is
// nothing to start.
package com.dalviria.easyandroid.util.umeng;

import android.content.Context;

public class UmengInitializer {

    public static void init(Context context) {
    }
}
