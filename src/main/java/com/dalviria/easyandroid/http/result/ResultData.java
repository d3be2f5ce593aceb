/*
 * Plain holder for a response's numeric code and typed data payload, filled directly through its
 * public fields.
 */
package com.dalviria.easyandroid.http.result;

public class ResultData<T> {

    public int code;
    public T data;
}
