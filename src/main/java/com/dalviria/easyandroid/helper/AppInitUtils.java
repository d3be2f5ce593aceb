/*
 * Installs a global RxJava error handler that logs each error at warn level under the tag
 * AppInitUtils.
 */
package com.dalviria.easyandroid.helper;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class AppInitUtils {

    // Errors RxJava can no longer deliver (disposed chain) are logged instead of crashing the app
    public static void init() {
        // Replaces any handler set before, so call this once at app start, before any Rx chain can
        // fail.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.w("AppInitUtils", "undeliverable error", throwable);
            }
        });
    }
}
