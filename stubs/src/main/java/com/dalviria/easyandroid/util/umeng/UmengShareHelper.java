// Stand-in for the project's wrapper around the Umeng U-Share SDK, which cannot be had: a share
// goes to Android's own share sheet (Intent.ACTION_SEND) with its title, text and link.
package com.dalviria.easyandroid.util.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.helper.OnlineConfigUtils;
import com.umeng.socialize.media.UMWeb;

public class UmengShareHelper {

    public interface ShareListener {
    }

    public static String getShareUrl(Context context) {
        return OnlineConfigUtils.getValue(context, "share_url", context.getString(R.string.umeng_share_url, context.getPackageName()));
    }

    public static String getShareTitle(Context context) {
        return OnlineConfigUtils.getValue(context, "share_title", context.getString(R.string.app_name));
    }

    public static String getShareContent(Context context) {
        return OnlineConfigUtils.getValue(context, "share_content", context.getString(R.string.umeng_share_content, context.getString(R.string.app_name)));
    }

    public static void share(Activity activity, UMWeb web, ShareListener listener) {
        String title = web.getTitle() == null ? "" : web.getTitle();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(web.getDescription())) {
            text.append(web.getDescription());
        }
        if (!TextUtils.isEmpty(web.getUrl())) {
            text.append(text.length() > 0 ? "\n" : "").append(web.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void release(Activity activity) {
    }
}
