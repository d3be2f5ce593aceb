/*
 * Wraps a Glide RequestManager obtained from GlideUtils for one context. load and loadResource
 * return request builders that the caller still has to finish, for example with into.
 */
package com.dalviria.easyandroid.helper.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import cn.drabevex.easyandroid.util.image.GlideUtils;

public class ImageLoader {

    private final RequestManager requestManager;

    /**
     * Private, so instances come only from with(context).
     */
    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(GlideUtils.with(context));
    }

    public RequestBuilder<Drawable> load(String url) {
        return requestManager.load(url);
    }

    public RequestBuilder<Drawable> loadResource(int resId) {
        return requestManager.load(resId);
    }
}
