/*
 * Moves cookies between the WebView CookieManager and its callers. It writes cookie strings for a
 * URL, builds the standard app-identity cookies (package, version code and name, channel
 * meta-data, platform), and reads a URL's stored cookies back as OkHttp Cookie objects. All writes
 * go through setCookie, which adds a scheme when one is missing and flushes the store.
 */
package com.dalviria.easyandroid.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dalviria.easyandroid.helper.app.MetaDataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class EasyHttpCookie {

    public static void setCookieList(Context context, String url, List<String> cookies) {
        // Each string is stored with its own call, because CookieManager.setCookie takes one
        // cookie at a time.
        for (String cookie : cookies) {
            setCookie(context, url, cookie);
        }
    }

    public static List<String> getBasicCookieList(Context context) {
        List<String> cookies = new ArrayList<>();
        cookies.add(cookie("pkgname", context.getPackageName()));
        cookies.add(cookie("vercode", String.valueOf(MetaDataUtils.getVersionCode(context))));
        cookies.add(cookie("vername", MetaDataUtils.getVersionName(context)));
        // The channel comes from application meta-data. If it is null, cookie() encodes an empty
        // value.
        cookies.add(cookie("channel", MetaDataUtils.getMetaData(context, "UMENG_CHANNEL")));
        cookies.add(cookie("platform", "android"));
        return cookies;
    }

    public static List<Cookie> getCookieList(String url) {
        List<Cookie> cookieList = new ArrayList<>();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // CookieManager returns only name=value pairs joined by semicolons, so each pair is split
        // off and parsed against the URL to give it a domain.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (httpUrl == null || TextUtils.isEmpty(cookies)) {
            return cookieList;
        }
        for (String pair : cookies.split(";")) {
            Cookie cookie = Cookie.parse(httpUrl, pair.trim());
            // Cookie.parse gives null for a malformed pair, and that pair is skipped.
            if (cookie != null) {
                cookieList.add(cookie);
            }
        }
        return cookieList;
    }

    public static void setCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(toCookieUrl(url), cookie);
        // flush writes the in-memory store to persistent storage, so the cookies outlive the
        // process.
        cookieManager.flush();
    }

    public static void setCookie(Context context, String domain, String name, String value) {
        setCookie(context, domain, name + "=" + (value == null ? "" : value) + "; path=/");
    }

    private static String cookie(String name, String value) {
        try {
            // Values are URL-encoded so a semicolon or space cannot split the cookie. For example,
            // "1.0 beta" becomes "1.0+beta".
            return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8") + "; path=/";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset, so this branch only keeps the cookie well-formed with
            // an empty value.
            return name + "=; path=/";
        }
    }

    private static String toCookieUrl(String url) {
        return Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }
}
