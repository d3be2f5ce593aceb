package cn.drabevex.wifi.recovery.ui;

import android.content.Intent;

import com.dalviria.easyandroid.data.model.DataResult;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.ui.EasySplashActivity;

import cn.drabevex.android.preload.Preload;

public class SplashActivity extends EasySplashActivity {

    @Override
    public void onVersionUpgrade(long fromCode, long toCode) {
        // Read back by EasySplashActivity as the last version code that started
        SharedPrefs.putString(this, "last_ver_code", String.valueOf(toCode));
    }

    @Override
    public void onPreloadReady(DataResult<Preload> preload) {
    }

    @Override
    public Intent createNextIntent() {
        return new Intent(this, MainActivity.class);
    }
}
