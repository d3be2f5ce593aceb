/*
 * Hosts HomeFragment in main_framelayout, turns on the inherited exit dialog, and passes activity
 * results on to SocialUtils.
 */
package cn.drabevex.wifi.recovery.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.drabevex.easyandroid.ui.EasyMainActivity;
import cn.drabevex.easyandroid.util.umeng.SocialUtils;
import cn.drabevex.wifi.recovery.R;

public class MainActivity extends EasyMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showExitDialog = true;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // commitNowAllowingStateLoss applies the change at once and doesn't throw if state was
        // already saved. Because it uses replace, a repeated call swaps the fragment instead of
        // stacking a new one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_framelayout, new HomeFragment())
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialUtils.onActivityResult(activity, requestCode, resultCode, data);
    }
}
