/*
 * Returns the host of the configured base URL, or an empty string when the URL has no host, such
 * as an empty or scheme-less value.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.net.Uri;

public class EasyServerConfig {

    public static String getDomain(Context context) {
        String host = Uri.parse(EasyAppConfig.getBaseUrl(context)).getHost();
        return host == null ? "" : host;
    }
}
