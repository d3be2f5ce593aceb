/*
 * Base activity for the app's screens, adding look and lifecycle hooks on top of
 * AppCompatActivity. Before creation it applies a stored font scale. onCreate merges an encoded
 * "args" extra into the intent, reads the themeColor extra and hides the action bar.
 * setContentView then colours the title bar, the status bar and optionally the navigation bar with
 * the title bar colour. onPostCreate calls onInitData, the first onResume calls onFirstResume, and
 * every resume reapplies themeColor over the defaults. Back from the app's last activity opens the
 * main activity, and activity results are passed on to every fragment.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.helper.ConfigUtils;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.helper.system.ActivitySetupUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.util.res.ColorUtils;
import com.dalviria.easyandroid.util.umeng.UmengUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import java.util.Map;

public class EasyActivity extends AppCompatActivity {

    /**
     * Colour string from the themeColor extra; it is used only when it starts with "#".
     */
    protected String themeColor;
    /**
     * Stays false until the first onResume sets it, which limits onFirstResume to one call;
     * setInitialized(false) makes the next resume call it again.
     */
    protected boolean initialized;
    /**
     * Reference to this activity for anonymous classes in subclasses.
     */
    protected EasyActivity activity = this;
    /**
     * The root of the content set by setContentView(int).
     */
    protected View view;

    /**
     * Applies the font scale picked in the settings (stored as font_scale_value) to this screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String fontScale = SharedPrefs.getString(newBase, "font_scale_value", "");
        if (!TextUtils.isEmpty(fontScale)) {
            // Works on a copy, so the configuration of newBase's resources is left as it was.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            // The stored text must parse as a float; e.g. "1.15" makes text 15% larger than the
            // system size.
            configuration.fontScale = Float.parseFloat(fontScale);
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Called once, after onCreate, when the content is set up.
     */
    public void onInitData() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitData();
    }

    public void finish(int enterAnim, int exitAnim) {
        finishWithTransition(enterAnim, exitAnim);
    }

    public void overrideTransition(int enterAnim, int exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Colours the status bar (and, when colorChangeable, the navigation bar) with a colour taken
     * from the page; a dark colour gets light bar icons and a white title.
     */
    public void updateBarColor(boolean isColorDark, boolean colorChangeable, int color) {
        // isColorDark is negated because applyStatusBarStyle takes whether the colour is light.
        applyStatusBarStyle(!isColorDark, colorChangeable, color);
    }

    /**
     * Paints the view with the screen's theme colour: the "themeColor" extra, else the title bar
     * colour.
     */
    public void setThemeColor(int viewId) {
        View themeView = findViewById(viewId);
        if (themeView != null) {
            themeView.setBackgroundColor(getThemeColorValue());
        }
    }

    protected int getThemeColorValue() {
        // A value such as "#FF5722" is parsed; null, empty or a value without "#" falls back to
        // titlebar_background.
        if (!TextUtils.isEmpty(themeColor) && themeColor.startsWith("#")) {
            return Color.parseColor(themeColor);
        }
        return ContextCompat.getColor(this, R.color.titlebar_background);
    }

    /**
     * Called by setContentView once the content is in place. The base passes Color.TRANSPARENT,
     * which keeps the status bar applyThemeColor set; a screen overrides it to give its own colour.
     * statusBarHideView is a view standing in for the status bar inside the content: it is hidden
     * because the status bar itself now shows the colour.
     */
    public void setStatusBar(int statusBarColor, View statusBarHideView) {
        // Color.TRANSPARENT is 0, so a value of 0 from a subclass also leaves the status bar
        // untouched.
        if (statusBarColor != Color.TRANSPARENT) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setColor(this, statusBarColor, 0);
            if (ColorUtils.isLightColor(statusBarColor)) {
                com.dalviria.easyandroid.statusbar.StatusBarUtils.setLightMode(this);
            } else {
                com.dalviria.easyandroid.statusbar.StatusBarUtils.setDarkMode(this);
            }
        }
        if (statusBarHideView != null) {
            statusBarHideView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the navigation bar the colour, with dark buttons on a light colour, and paints the
     * views that sit on it (e.g. a bottom bar) with the same colour.
     */
    public void setNavigationBar(int navigationBarColor, View view1, View view2) {
        // The navigation bar colour needs API 21 and the light-button flag needs API 26; older
        // versions simply skip each step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(navigationBarColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = getWindow().getDecorView();
            // Reads the current flags so only the light-navigation bit changes and all other
            // system UI flags are kept.
            int flags = decorView.getSystemUiVisibility();
            if (ColorUtils.isLightColor(navigationBarColor)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
        if (view1 != null) {
            view1.setBackgroundColor(navigationBarColor);
        }
        if (view2 != null) {
            view2.setBackgroundColor(navigationBarColor);
        }
    }

    public void finishWithTransition(int enterAnim, int exitAnim) {
        // overridePendingTransition comes right after finish so the animations apply to this exit.
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void applyThemeColor() {
        // Sets the default look from setContentView: the title bar colour, light or dark icons
        // chosen by that colour, and the navigation bar only when the config value
        // navigation_bar_color_enable is "1".
        int color = ContextCompat.getColor(this, R.color.titlebar_background);
        boolean isLightColor = ColorUtils.isLightColor(color);
        boolean navigationBarColorEnable = TextUtils.equals(ConfigUtils.getValue(this, "navigation_bar_color_enable"), "1");
        applyStatusBarStyle(isLightColor, navigationBarColorEnable, color);
    }

    public void applyStatusBarStyle(boolean isLightColor, boolean navigationBarColorEnable, int color) {
        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        // Transparent means keep the current title bar and status bar colours; light or dark icons
        // are still set on API 23 and up.
        if (color != Color.TRANSPARENT && titleBar != null) {
            titleBar.setBackgroundColor(color);
            titleBar.setTitleColor(isLightColor ? ContextCompat.getColor(this, R.color.easy_item_text) : Color.WHITE);
        }
        if (color != Color.TRANSPARENT) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setColor(this, color, 0);
        }
        if (isLightColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setLightMode(this);
        }
        if (!isLightColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.dalviria.easyandroid.statusbar.StatusBarUtils.setDarkMode(this);
        }
        // Runs even for a transparent colour, so when enabled the navigation bar takes that colour
        // too.
        if (navigationBarColorEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to every attached fragment
        if (isFragmentResultEnabled() && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                // The fragment list is read again on each pass. Null entries are skipped, and once
                // the activity is destroyed all remaining fragments are skipped.
                if (getSupportFragmentManager().getFragments().get(i) == null) continue;
                if (ActivityUtils.isDestroyed(this)) continue;
                getSupportFragmentManager().getFragments().get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * These hooks return true by default. A subclass returns false to opt out of going back to the
     * main activity, of the home button acting as back, or of forwarding activity results.
     */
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
            // Tries packageName.MainActivity first, then packageName.ui.MainActivity, each
            // resolved through EasyTypeAction and started only if the system can handle it.
            // NEW_TASK with CLEAR_TASK leaves the main activity alone in a fresh task. If neither
            // class exists, the normal back behaviour runs.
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
        // Each key and value decoded from the "args" extra becomes its own string extra. This
        // happens before themeColor is read, so themeColor can also be passed inside args.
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
        // The action bar is hidden because the screens use their own TitleBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Empty hook, called from onResume the first time only.
     */
    public void onFirstResume() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (isHomeButtonEnabled() && itemId == android.R.id.home) {
            // The toolbar's home item behaves exactly like back, including the return to the main
            // activity.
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

        // A destroyed activity gets neither the first-resume hook nor the colour update.
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }

        if (!initialized) {
            initialized = true;
            onFirstResume();
        }

        // Reapplied on every resume, but only while the title bar is visible and themeColor starts
        // with "#". This way the extra's colour wins over the default set in setContentView.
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
        // The first child of android.R.id.content is the root of the layout just inflated.
        view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // applyThemeColor sets the default colours first; setStatusBar runs after it, so a
        // subclass override of setStatusBar has the last word.
        applyThemeColor();
        setStatusBar(Color.TRANSPARENT, null);
    }
}
