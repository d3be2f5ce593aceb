/*
 * Resolves relative paths against the app's configured base URL and runs blocking GET requests
 * through the shared OkHttp client. A caller gets an instance with get, sets the address with url,
 * then either executes directly, parses the body as a JSON object, or uses observeToEasyList. That
 * method runs the request on the IO scheduler, maps each element of data.list to the requested
 * class, and delivers an EasyListResult on the main thread.
 */
package com.dalviria.easyandroid.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalviria.easyandroid.EasyAppConfig;
import com.dalviria.easyandroid.model.list.EasyListResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.drabevex.easyandroid.util.gson.GsonUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

public class EasyHttp {

    private final Context context;
    /**
     * Holds the address already resolved through getUrl. It must be set before execute, which
     * builds the request from it.
     */
    private String url;

    private EasyHttp(Context context) {
        this.context = context;
    }

    public static String getUrl(Context context, String path) {
        if (path == null || Uri.parse(path).getScheme() != null) {
            return path;
        }
        String baseUrl = EasyAppConfig.getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return path;
        }
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    public static String url(Context context, String path) {
        return getUrl(context, path);
    }

    public static EasyHttp get(Context context) {
        return new EasyHttp(context);
    }

    public EasyHttp url(String url) {
        this.url = getUrl(context, url);
        return this;
    }

    public Response execute() throws IOException {
        // The call is synchronous on the calling thread, and the returned Response must be closed
        // by the caller.
        Request request = new Request.Builder().url(url).get().build();
        return OkHttpUtils.getClient().newCall(request).execute();
    }

    public JsonObject executeJson() throws IOException {
        // The try-with-resources block closes the response once the body has been read. A body
        // that is not a JSON object makes getAsJsonObject throw.
        try (Response response = execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    public <T> Observable<EasyListResult<T>> observeToEasyList(final Class<T> cls) {
        return Observable.fromCallable(new Callable<EasyListResult<T>>() {
            @Override
            public EasyListResult<T> call() throws Exception {
                JsonObject result = executeJson();
                // A missing or non-object data field gives an empty list rather than an error.
                JsonObject data = result.has("data") && result.get("data").isJsonObject() ? result.getAsJsonObject("data") : null;
                List<T> list = new ArrayList<>();
                if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                    for (JsonElement item : data.getAsJsonArray("list")) {
                        list.add(GsonUtils.fromJson(item.toString(), cls));
                    }
                }
                // A missing code becomes -1 and a missing msg becomes an empty string. The raw
                // data object is kept for callers that need its other fields.
                return new EasyListResult<>(result.has("code") ? result.get("code").getAsInt() : -1, result.has("msg") ? result.get("msg").getAsString() : "", list, data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
