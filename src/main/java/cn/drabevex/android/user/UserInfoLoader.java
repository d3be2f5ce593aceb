/*
 * Fetches user/info on an io thread and passes the raw JSON answer to the consumer on the main
 * thread. Unlike tokenLogin, it does not store the answer.
 */
package cn.drabevex.android.user;

import android.app.Activity;

import com.dalviria.easyandroid.http.EasyHttp;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserInfoLoader {

    public static void loadUserInfo(final Activity activity, Consumer<JsonObject> consumer) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                try {
                    return EasyHttp.get(activity).url("user/info").executeJson();
                } catch (Exception e) {
                    // A failed request becomes {"code": -1, "msg": message}, the same failure
                    // shape tokenLogin uses, so the consumer always gets exactly one object and
                    // checks its code.
                    JsonObject failure = new JsonObject();
                    failure.addProperty("code", -1);
                    failure.addProperty("msg", String.valueOf(e.getMessage()));
                    return failure;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
