/*
 * A single static lookup of a view by id beneath a root, forwarded to ViewFindUtils.
 */
package com.dalviria.easyandroid.bind;

import android.view.View;

import cn.drabevex.easyandroid.bind.ViewFindUtils;

public class ViewFinder {

    public static View find(View root, int id) {
        return ViewFindUtils.findView(root, id);
    }
}
