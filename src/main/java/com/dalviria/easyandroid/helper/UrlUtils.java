/*
 * Splits a query string into URL-decoded key and value pairs, stored in an ArrayMap.
 */
package com.dalviria.easyandroid.helper;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    /**
     * For example, "a=1&b&c=x%20y" gives a="1", b="" and c="x y". Empty pairs from "&&" are
     * skipped, and a repeated key keeps its last value.
     */
    public static ArrayMap<String, String> parseQuery(String query) {
        ArrayMap<String, String> params = new ArrayMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            // Only the first '=' splits the pair, so "k=a=b" gives k="a=b".
            int index = pair.indexOf('=');
            String key = index >= 0 ? pair.substring(0, index) : pair;
            String value = index >= 0 ? pair.substring(index + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * URLDecoder also turns '+' into a space. A malformed escape such as "%zz" throws
     * IllegalArgumentException, and then the raw text is kept.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
