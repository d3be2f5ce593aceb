// Stand-in for the project's wrapper around the OPPO push SDK, which cannot be had: there is
// nothing to register.
package com.dalviria.easyandroid.oppo;

import android.app.Application;

public class OppoUtils {

    public static void init(Application application) {
    }
}
