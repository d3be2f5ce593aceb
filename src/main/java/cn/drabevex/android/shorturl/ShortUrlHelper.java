/*
 * Asks the server to shorten a URL on an io thread and hands a ResultData<ShortUrl> to the
 * consumer on the main thread.
 */
package cn.drabevex.android.shorturl;

import android.content.Context;
import android.net.Uri;

import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.result.ResultData;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShortUrlHelper {

    public static void getShortUrl(final Context context, final String longUrl, Consumer<ResultData<ShortUrl>> consumer) {
        Observable.fromCallable(new Callable<ResultData<ShortUrl>>() {
            @Override
            public ResultData<ShortUrl> call() {
                // The result starts as a failure (code -1) holding the long URL and an empty short
                // one, so the consumer always receives a ShortUrl whose long URL is set.
                ResultData<ShortUrl> result = new ResultData<>();
                result.code = -1;
                result.data = new ShortUrl(longUrl, "");
                try {
                    JsonObject answer = EasyHttp.get(context).url("shorturl/create?url=" + Uri.encode(longUrl)).executeJson();
                    // The server's code is passed on as it is. Only code 0 replaces the data, e.g.
                    // {"code":0,"data":{"shortUrl":"s"}} gives ShortUrl(longUrl, "s").
                    result.code = answer.get("code").getAsInt();
                    if (result.code == 0) {
                        result.data = new ShortUrl(longUrl, answer.getAsJsonObject("data").get("shortUrl").getAsString());
                    }
                } catch (Exception e) {
                    // This is also reached when code is 0 but data.shortUrl is missing; the data
                    // then keeps the empty short URL.
                    result.code = -1;
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
