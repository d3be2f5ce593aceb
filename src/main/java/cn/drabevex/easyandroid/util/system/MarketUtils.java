package cn.drabevex.easyandroid.util.system;

import android.content.Context;

import com.dalviria.easyandroid.helper.app.AppStoreUtils;

public class MarketUtils {

    public static void openAppDetail(Context context) {
        AppStoreUtils.openAppStore(context);
    }
}
