/*
 * Sets up the whole process before any activity starts. onCreate seeds the cookie store for the
 * base URL and builds the shared OkHttp client with 10-second timeouts and a cookie jar backed by
 * EasyHttpCookie. It then runs further init helpers and creates two notification channels. The
 * application also registers itself for activity lifecycle callbacks and passes each event on to
 * the EasyActivityManager singleton, whose activity count EasyActivity.onBackPressed uses.
 */
package com.dalviria.easyandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.dalviria.easyandroid.helper.AppInitUtils;
import com.dalviria.easyandroid.helper.PreferencesUtils;
import com.dalviria.easyandroid.helper.system.NotificationUtils;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.dalviria.easyandroid.http.OkHttpUtils;
import com.dalviria.easyandroid.http.https.HttpsUtils;
import com.dalviria.easyandroid.oppo.OppoUtils;
import com.dalviria.easyandroid.util.umeng.UmengInitializer;
import com.dalviria.easyandroid.util.umeng.UmengUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class EasyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on older platforms.
        MultiDex.install(this);
    }

    /**
     * Every callback here only forwards to EasyActivityManager, so it sees each activity created
     * after registration in onCreate.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EasyActivityManager.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EasyActivityManager.getInstance().onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EasyActivityManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EasyActivityManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        EasyActivityManager.getInstance().onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        EasyActivityManager.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        EasyActivityManager.getInstance().onActivityStopped(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        c.c.a.a_2.a(this);

        // The basic cookies are stored for the base URL before the client exists, so they are
        // already in the store that the cookie jar below reads.
        EasyHttpCookie.setCookieList(getApplicationContext(), EasyAppConfig.getBaseUrl(getApplicationContext()), EasyHttpCookie.getBasicCookieList(getApplicationContext()));

        // Defaults to "0". Only the exact value "1" installs the socket factory and trust manager
        // from HttpsUtils below; any other value keeps OkHttp's defaults.
        String useSslSocketFactory = PreferencesUtils.getString(getApplicationContext(), "use_ssl_socket_factory", "0");

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    @NonNull
                    @Override
                    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                        // Cookies are looked up by the full request URL string.
                        return EasyHttpCookie.getCookieList(url.toString());
                    }

                    @Override
                    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
                        // Each cookie is stored separately, in its string form, under the response
                        // URL.
                        for (Cookie cookie : cookies) {
                            EasyHttpCookie.setCookie(getApplicationContext(), url.toString(), cookie.toString());
                        }
                    }
                });
        if (TextUtils.equals(useSslSocketFactory, "1")) {
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
            okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        // Built only after the cookie jar and optional socket factory are set, because the built
        // client does not see later builder changes.
        OkHttpUtils.initClient(okHttpClientBuilder.build());
        AppInitUtils.init();

        registerActivityLifecycleCallbacks(this);

        com.dalviria.easyandroid.util.umeng.UmengPreInitializer.preInit(getApplicationContext());
        UmengInitializer.init(getApplicationContext());
        UmengUtils.init(this);
        OppoUtils.init(this);

        // The channel ids are the package name and the package name plus ".update", with names
        // taken from resources.
        NotificationUtils.createChannel(getApplicationContext(), getPackageName(), getString(R.string.notification_channel_default));
        NotificationUtils.createChannel(getApplicationContext(), getPackageName() + ".update", getString(R.string.notification_channel_update));
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }
}
