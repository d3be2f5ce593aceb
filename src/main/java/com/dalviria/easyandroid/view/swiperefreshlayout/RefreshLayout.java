/*
 * SwipeRefreshLayout that decides whether a pull starts a refresh by asking the view with id
 * swipe_target, found anywhere beneath it, whether it can still scroll up. It falls back to the
 * direct child when that id is absent. It also tracks loading and no-more-data flags for paged
 * loading, which only callers read and set.
 */
package com.dalviria.easyandroid.view.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalviria.easyandroid.R;

public class RefreshLayout extends SwipeRefreshLayout {
    protected boolean loading;
    protected boolean noMoreData;

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                View target = parent.findViewById(R.id.swipe_target);
                if (target == null) {
                    target = child;
                }
                // canScrollVertically(-1) is true when the content is not at its top, and then the
                // gesture scrolls instead of refreshing. With no view at all, refresh is allowed.
                return target != null && target.canScrollVertically(-1);
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setNoMoreData() {
        this.noMoreData = true;
        // Reaching the end also ends any load in progress. The boolean overload below changes only
        // noMoreData.
        this.loading = false;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public boolean isLoading() {
        return loading;
    }
}
