// Stand-in for the project's wrapper that pre-initialises the Umeng SDKs before consent, which
// cannot be had: there is nothing to prepare.
package com.dalviria.easyandroid.util.umeng;

import android.content.Context;

public class UmengPreInitializer {

    public static void preInit(Context context) {
    }
}
