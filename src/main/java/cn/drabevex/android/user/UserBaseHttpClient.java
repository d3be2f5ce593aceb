/*
 * Wraps the token sign-in request in an Observable that does nothing until it is subscribed. The
 * network call then runs on an io thread and the answer arrives on the main thread.
 */
package cn.drabevex.android.user;

import android.content.Context;

import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.http.EasyHttp;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The server's user requests.
 */
public class UserBaseHttpClient {

    /**
     * Signs in again with the stored token (the "token" cookie; GET user/token_login), stores the
     * user the server answers (UserHelper, keeping the way the user first signed in) and hands the
     * answer ({"code", "msg", "data": user}) on on the main thread. It always answers once: a
     * failed request answers {"code": -1, "msg": reason} and leaves the stored user as it is.
     */
    public static Observable<JsonObject> tokenLogin(final Context context) {
        return Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                try {
                    JsonObject result = EasyHttp.get(context).url("user/token_login").executeJson();
                    // updateUser itself ignores an answer whose code is not 0 or whose data is not
                    // an object, so a rejected token leaves the stored user in place. The stored
                    // login type is passed back in so that it survives the rewrite.
                    UserHelper.updateUser(context, result, SharedPrefs.getString(context, "user_login_type", ""), true);
                    return result;
                } catch (Exception e) {
                    JsonObject failure = new JsonObject();
                    failure.addProperty("code", -1);
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of leaving msg out.
                    failure.addProperty("msg", String.valueOf(e.getMessage()));
                    return failure;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
