/*
 * Sets up an activity window so the app paints the status bar background itself instead of using
 * the translucent overlay.
 */
package com.dalviria.easyandroid.helper.system;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivitySetupUtils {

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be off, or a status bar colour set on the window later is not
        // drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
