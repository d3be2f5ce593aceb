/*
 * A base fragment that keeps its host EasyActivity and its root view in fields, then styles child
 * views in the activity's theme color. onAttach and onViewCreated fill those fields.
 * onViewStateRestored runs after onViewCreated in the fragment lifecycle, and it calls the
 * onInitData hook for subclasses once a view exists. The styling helpers look views up by id under
 * the stored root, so they work only after onViewCreated.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.res.DrawableUtils;

public class EasyFragment extends Fragment {

    /**
     * Stays null when the fragment is attached to a context that is not an EasyActivity.
     */
    protected EasyActivity activity;
    protected View view;
    protected String barColor;

    /**
     * Creates the arguments bundle on first use and returns this, so calls can be chained.
     */
    public EasyFragment putArgument(String key, String value) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString(key, value);
        return this;
    }

    public void put(String key, String value) {
        putArgument(key, value);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // With a host of any other type, activity stays null, and setThemeColor then does nothing.
        if (context instanceof EasyActivity) {
            activity = (EasyActivity) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onInitData runs only when a view was created, so a fragment without a view never gets
        // the hook.
        if (view != null) {
            onInitData();
        }
    }

    public void onInitData() {
    }

    /**
     * Paints the view with this id in the host's theme color. Nothing happens if the view is
     * missing or no EasyActivity host is set.
     */
    public void setThemeColor(int viewId) {
        View themeView = ViewFindUtils.findView(view, viewId);
        if (themeView != null && activity != null) {
            themeView.setBackgroundColor(activity.getThemeColorValue());
        }
    }

    /**
     * Gives each listed view a rounded background in the easy_item_background color, passing solid
     * and radius to DrawableUtils. Ids with no matching view are skipped.
     */
    public void setViewBackground(boolean solid, int radius, int... viewIds) {
        for (int viewId : viewIds) {
            View target = ViewFindUtils.findView(view, viewId);
            if (target != null) {
                Drawable background = DrawableUtils.getRadiusGradientDrawable(activity, ContextCompat.getColor(activity, R.color.easy_item_background), solid, radius);
                target.setBackground(background);
            }
        }
    }

    /**
     * Colors only views that are TextViews; other views and missing ids are left alone.
     */
    public void setViewTextColor(int... viewIds) {
        for (int viewId : viewIds) {
            View target = ViewFindUtils.findView(view, viewId);
            if (target instanceof TextView) {
                ((TextView) target).setTextColor(activity.getThemeColorValue());
            }
        }
    }
}
