package com.dalviria.easyandroid;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.helper.ConfigUtils;
import com.dalviria.easyandroid.helper.system.ActivitySetupUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.util.res.ColorUtils;
import com.dalviria.easyandroid.util.umeng.UmengUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import java.util.Map;

public class EasyActivity extends AppCompatActivity {

    protected String themeColor;
    protected boolean initialized;

    public void finishWithTransition(int enter_anim, int exit_anim) {
        super.finish();
        overridePendingTransition(enter_anim, exit_anim);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void applyThemeColor() {
        int color = ContextCompat.getColor(this, R.color.titlebar_background);
        boolean themeColor = ColorUtils.isLightColor(color);
        boolean navigationBar = TextUtils.equals(ConfigUtils.getValue(this, "navigation_bar_color_enable"), "1");
        applyStatusBarStyle(themeColor, navigationBar, color);
    }

    public void applyStatusBarStyle(boolean themeColor, boolean navigationBar, int color) {
        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        if (color != Color.TRANSPARENT && titleBar != null) {
            titleBar.setBackgroundColor(color);
            titleBar.setTitleColor(themeColor ? ContextCompat.getColor(this, R.color.easy_item_text) : Color.WHITE);
        }
        if (color != Color.TRANSPARENT) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setColor(this, color, 0);
        }
        if (themeColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setLightMode(this);
        }
        if (!themeColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setDarkMode(this);
        }
        if (navigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to every attached fragment
        if (isFragmentResultEnabled() && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                if (getSupportFragmentManager().getFragments().get(i) == null) continue;
                if (ActivityUtils.isDestroyed(this)) continue;
                getSupportFragmentManager().getFragments().get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean isBackToMainEnabled() {
        return true;
    }

    protected boolean isHomeButtonEnabled() {
        return true;
    }

    public boolean isFragmentResultEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        String pkgName = getPackageName();
        // Open the main activity instead of leaving the app from its last activity
        if (isBackToMainEnabled() && EasyActivityManager.getInstance().getActivityCount() <= 1 && EasyActivityManager.getInstance().shouldReturnToMain()) {
            Intent intent = new Intent().setClassName(pkgName, EasyTypeAction.resolveClassName(this, pkgName + ".MainActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (ActivityUtils.isIntentAvailable(this, intent)) {
                startActivity(intent);
                finishWithTransition(R.anim.easy_fade_in, R.anim.easy_fade_out);
            } else {
                intent = new Intent().setClassName(pkgName, EasyTypeAction.resolveClassName(this, pkgName + ".ui.MainActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (ActivityUtils.isIntentAvailable(this, intent)) {
                    startActivity(intent);
                    finishWithTransition(R.anim.easy_fade_in, R.anim.easy_fade_out);
                } else {
                    super.onBackPressed();
                }

            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetupUtils.setup(this);
        UmengUtils.attach(getApplicationContext());
        if (getIntent() != null && getIntent().hasExtra("args")) {
            ArrayMap<String, String> argsMap = com.dalviria.easyandroid.helper.ArgsUtils.parseArgs(getIntent().getStringExtra("args"));
            if (argsMap != null && argsMap.size() > 0) {
                for (Map.Entry<String, String> entry : argsMap.entrySet()) {
                    getIntent().putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        if (getIntent() != null) {
            themeColor = getIntent().getStringExtra("themeColor");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void onFirstResume() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (isHomeButtonEnabled() && itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
        }

        if (ActivityUtils.isDestroyed(this)) {
            return;
        }

        if (!initialized) {
            initialized = true;
            onFirstResume();
        }

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(themeColor) && themeColor.startsWith("#")) {
                int color = Color.parseColor(themeColor);
                boolean isLightColor = ColorUtils.isLightColor(color);
                boolean navigationBarColorEnable = TextUtils.equals(ConfigUtils.getValue(this, "navigation_bar_color_enable"), "1");
                titleBar.setBackgroundColor(color);
                titleBar.setTitleColor(isLightColor ? ContextCompat.getColor(this, R.color.easy_item_text) : Color.WHITE);
                applyStatusBarStyle(isLightColor, navigationBarColorEnable, color);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyThemeColor();
    }
}
