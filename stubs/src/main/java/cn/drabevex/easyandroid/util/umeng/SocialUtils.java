// Stand-in for the project's wrapper around the Umeng social (share/login) SDK, which cannot be
// had: shares go to Android's share sheet, which delivers no activity results to hand on.
package cn.drabevex.easyandroid.util.umeng;

import android.app.Activity;
import android.content.Intent;

import com.dalviria.easyandroid.util.umeng.UmengShareHelper;

public class SocialUtils {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UmengShareHelper.handleActivityResult(activity, requestCode, resultCode, data);
    }
}
