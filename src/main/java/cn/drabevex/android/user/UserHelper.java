/*
 * Keeps the signed-in user as a JSON string in SharedPrefs under user_info, next to the login
 * type. On logout it clears both and the token cookie. An empty user_info is the signed-out state,
 * which getUser reports as null.
 */
package cn.drabevex.android.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalviria.easyandroid.EasyServerConfig;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UserHelper {

    public static JsonObject getUser(Context context, boolean login) {
        String user = SharedPrefs.getString(context, "user_info", "");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        // A stored string that is not a JSON object makes Gson throw here.
        return JsonParser.parseString(user).getAsJsonObject();
    }

    public static void updateUser(Context context, JsonObject result, String loginType, boolean notify) {
        // Only a successful answer whose data is an object replaces the stored user; anything else
        // leaves it unchanged.
        if (result == null || !result.has("code") || result.get("code").getAsInt() != 0
                || !result.has("data") || !result.get("data").isJsonObject()) {
            return;
        }
        SharedPrefs.putString(context, "user_info", result.getAsJsonObject("data").toString());
        SharedPrefs.putString(context, "user_login_type", loginType);
    }

    public static void logout(Activity activity) {
        SharedPrefs.putString(activity, "user_info", "");
        SharedPrefs.putString(activity, "user_login_type", "");
        // The token cookie that tokenLogin signs in with is blanked too, not only the local user.
        EasyHttpCookie.setCookie(activity, EasyServerConfig.getDomain(activity), "token", "");
    }
}
