package com.dalviria.easyandroid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.drabevex.easyandroid.ui.EasyMainActivity;

import java.util.ArrayList;
import java.util.List;

public class EasyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static EasyActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized EasyActivityManager getInstance() {
        if (instance == null) {
            instance = new EasyActivityManager();
        }
        return instance;
    }

    public int getActivityCount() {
        return activities.size();
    }

    public boolean shouldReturnToMain() {
        if (activities.isEmpty()) {
            return false;
        }
        return !(activities.get(activities.size() - 1) instanceof EasyMainActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
