/*
 * Hands a URI to another app with ACTION_VIEW, but only when some app can handle it.
 */
package com.dalviria.easyandroid.helper.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dalviria.easyandroid.helper.system.ActivityUtils;

public class ClientUtils {

    public static boolean openUrl(Context context, String url) {
        // http and https URLs get false here, so only other schemes, such as tel:, are sent out.
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Returns false instead of throwing when no activity matches the intent.
        if (!ActivityUtils.isIntentAvailable(context, intent)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
