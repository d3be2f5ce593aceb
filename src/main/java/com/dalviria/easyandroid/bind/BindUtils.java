/*
 * Sets text, bitmaps, click listeners and visibility on views found by id. The search runs either
 * under an Activity's decor view or under a given root view. Each method forwards in one line to
 * ViewFindUtils, so the lookup and the handling of a missing id are decided there.
 */
package com.dalviria.easyandroid.bind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import cn.drabevex.easyandroid.bind.ViewFindUtils;

public class BindUtils {

    public static <T extends View> T findView(Activity activity, int id) {
        return ViewFindUtils.findView(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches only below root, for views that are not under an activity's decor view.
     */
    public static <T extends View> T findView(View root, int id) {
        return ViewFindUtils.findView(root, id);
    }

    public static void setClick(Activity activity, int id, View.OnClickListener listener) {
        ViewFindUtils.setOnClickListener(activity.getWindow().getDecorView(), id, listener);
    }

    public static void setVisible(Activity activity, int id, boolean visible) {
        ViewFindUtils.setVisible(activity.getWindow().getDecorView(), id, visible);
    }

    /**
     * Takes an int visibility value, where setVisible takes a boolean.
     */
    public static void setVisibility(Activity activity, int id, int visibility) {
        ViewFindUtils.setVisibility(activity.getWindow().getDecorView(), id, visibility);
    }

    public static void setVisibility(View root, int id, int visibility) {
        ViewFindUtils.setVisibility(root, id, visibility);
    }

    public static void setText(Activity activity, int id, CharSequence text) {
        ViewFindUtils.setText(activity.getWindow().getDecorView(), id, text);
    }

    public static void setText(View root, int id, CharSequence text) {
        ViewFindUtils.setText(root, id, text);
    }

    /**
     * textId is a string resource id, handed to the int overload of ViewFindUtils.setText.
     */
    public static void setTextRes(Activity activity, int id, int textId) {
        ViewFindUtils.setText(activity.getWindow().getDecorView(), id, textId);
    }

    /**
     * Sets the bitmap on the view with this id, searching from the decor view.
     */
    public static void setImageBitmap(Activity activity, int id, Bitmap bitmap) {
        ViewFindUtils.setImageBitmap(activity.getWindow().getDecorView(), id, bitmap);
    }
}
