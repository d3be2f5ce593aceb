/*
 * Finds and toggles views in an Activity by id. The search starts at the window's decor view, so
 * it covers the whole window and not just the content layout.
 */
package com.dalviria.easyandroid.bind;

import android.app.Activity;
import android.view.View;

import cn.drabevex.easyandroid.bind.ViewFindUtils;

public class BindHelper {

    public static <T extends View> T findView(Activity activity, int id) {
        return ViewFindUtils.findView(activity.getWindow().getDecorView(), id);
    }

    /**
     * Same lookup as findView, but typed as a plain View.
     */
    public static View getView(Activity activity, int id) {
        return ViewFindUtils.findView(activity.getWindow().getDecorView(), id);
    }

    public static void setVisible(Activity activity, int id, boolean visible) {
        ViewFindUtils.setVisible(activity.getWindow().getDecorView(), id, visible);
    }
}
