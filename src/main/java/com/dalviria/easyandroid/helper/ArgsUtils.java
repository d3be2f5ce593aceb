/*
 * Parses an args string such as "a=1&b=2" into a map, using UrlUtils.parseQuery.
 */
package com.dalviria.easyandroid.helper;

import androidx.collection.ArrayMap;

public class ArgsUtils {

    public static ArrayMap<String, String> parseArgs(String args) {
        return UrlUtils.parseQuery(args);
    }
}
