/*
 * Fetches start-up config from the server and copies it into SharedPrefs before calling back. The
 * request carries the package name, the UMENG_CHANNEL meta-data and the version code, and it runs
 * on an io thread. The consumer is called on the main thread after the prefs are written, whether
 * or not the request succeeded.
 */
package cn.drabevex.android.preload;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dalviria.easyandroid.data.model.DataResult;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.helper.app.MetaDataUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PreloadHelper {

    public static void load(final Activity activity, Consumer<DataResult<Preload>> consumer) {
        Observable.fromCallable(new Callable<DataResult<Preload>>() {
            @Override
            public DataResult<Preload> call() {
                String path = "app/preload?pkgname=" + Uri.encode(activity.getPackageName())
                        + "&channel=" + Uri.encode(MetaDataUtils.getMetaData(activity, "UMENG_CHANNEL"))
                        + "&vercode=" + MetaDataUtils.getVersionCode(activity);
                // A failed request or a missing field stops the copying silently; entries already
                // written stay written.
                try {
                    JsonObject answer = EasyHttp.get(activity).url(path).executeJson();
                    // Each primitive entry of data.config becomes a string pref under the same
                    // key, e.g. {"a":1} stores "1" under "a". Objects, arrays, nulls and empty
                    // keys are skipped, and keys missing from the answer keep their stored values.
                    if (answer.get("code").getAsInt() == 0) {
                        for (Map.Entry<String, JsonElement> entry : answer.getAsJsonObject("data").getAsJsonObject("config").entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                                SharedPrefs.putString(activity, entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // The consumer gets a new DataResult that carries nothing from the answer; the
                // config lands in SharedPrefs.
                return new DataResult<>();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
