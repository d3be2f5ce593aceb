/*
 * Turns the JSON user kept by UserHelper into a UserBase and maps its numeric type to VIP status
 * and to resources named after the type. Each call parses the stored JSON again, so results follow
 * updateUser and logout at once, at the cost of a parse per call.
 */
package cn.drabevex.android.user;

import android.content.Context;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

import com.dalviria.easyandroid.util.res.ResourceUtils;
import com.google.gson.JsonObject;

/**
 * The stored user (UserHelper) as a UserBase, and what its user type means.
 */
public class UserBaseUtils {

    public static UserBase getCurUser(Context context) {
        // Same as passing login false.
        return getCurUser(context, false);
    }

    /**
     * The stored user, or null when nobody is signed in (login: see UserHelper.getUser).
     */
    public static UserBase getCurUser(Context context, boolean login) {
        JsonObject user = UserHelper.getUser(context, login);
        // The JsonObject is printed back to text so that Gson can map it onto the UserBase fields.
        return user == null ? null : GsonUtils.fromJson(user.toString(), UserBase.class);
    }

    public static boolean isVip(Context context) {
        // Reads the stored user afresh each time, so the result turns false right after logout.
        return isVip(getCurUser(context));
    }

    /**
     * A user of type 20 or above is a VIP; nobody (null) is not.
     */
    public static boolean isVip(UserBase user) {
        return getUserType(user) >= 20;
    }

    /**
     * The user's type; 0 for nobody.
     */
    public static int getUserType(UserBase user) {
        return user == null ? 0 : user.getUserType();
    }

    /**
     * The badge of the user's type (drawable user_type_&lt;type&gt;, else that of a member).
     */
    public static int getUserTypeDrawableId(Context context, UserBase user) {
        // e.g. type 20 looks up drawable user_type_20. A non-positive id means there is no such
        // drawable and gives the member badge; so does nobody (type 0), unless user_type_0 exists.
        int id = ResourceUtils.getDrawableId(context, "user_type_" + getUserType(user));
        return id > 0 ? id : R.drawable.user_type_10;
    }

    /**
     * The name of the user's type (string user_type_&lt;type&gt;, else that of a member).
     */
    public static int getUserTypeStringId(Context context, UserBase user) {
        return ResourceUtils.getStringId(context, "user_type_" + getUserType(user), R.string.user_type_10);
    }
}
