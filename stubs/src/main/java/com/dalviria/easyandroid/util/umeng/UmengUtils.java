// Stand-in for the project's wrapper around the Umeng SDK set-up, which cannot be had: there is
// no SDK to set up or to attach screens to.
package com.dalviria.easyandroid.util.umeng;

import android.app.Application;
import android.content.Context;

public class UmengUtils {

    public static void init(Application application) {
    }

    public static void attach(Context context) {
    }
}
