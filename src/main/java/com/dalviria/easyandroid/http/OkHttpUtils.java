/*
 * Holds one process-wide OkHttpClient. initClient installs a configured client; otherwise
 * getClient lazily creates a default one. Both methods synchronize on the class.
 */
package com.dalviria.easyandroid.http;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;

    public static synchronized void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
