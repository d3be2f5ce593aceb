/*
 * Result of a list request: the server code and message, the items parsed from data.list, and the
 * raw data object for any other fields.
 */
package com.dalviria.easyandroid.model.list;

import com.google.gson.JsonObject;

import java.util.List;

public class EasyListResult<T> {

    public int code;
    public String msg;
    public List<T> list;
    public JsonObject data;

    public EasyListResult(int code, String msg, List<T> list, JsonObject data) {
        this.code = code;
        this.msg = msg;
        this.list = list;
        this.data = data;
    }
}
