/*
 * Fills a container with a config-driven banner image each time it is called, so the banner
 * follows the current config values.
 */
package cn.drabevex.android.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.drabevex.easyandroid.util.image.GlideUtils;

import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.helper.ConfigUtils;

/**
 * The small banner of the user screens: the image of the config value user_small_banner_image,
 * opening the page of user_small_banner_url when tapped. Without an image the slot stays hidden.
 */
public class UserSmallBannerUtils {

    /**
     * Puts the banner into the activity's view of that id.
     */
    public static void addUserSmallBannerLayout(final Activity activity, int containerViewId) {
        ViewGroup container = activity.findViewById(containerViewId);
        // A layout without a view of that id is left alone.
        if (container == null) {
            return;
        }
        // Clearing first lets the method be called again without stacking banners.
        container.removeAllViews();
        String image = ConfigUtils.getConfig(activity, "user_small_banner_image");
        final String url = ConfigUtils.getConfig(activity, "user_small_banner_url");
        if (TextUtils.isEmpty(image)) {
            // With no image configured the container is hidden, so a banner left from an earlier
            // call disappears as well.
            container.setVisibility(View.GONE);
            return;
        }
        ImageView bannerView = new ImageView(activity);
        // Full width with wrap-content height and adjustViewBounds lets the image's aspect ratio
        // set the banner's height.
        bannerView.setAdjustViewBounds(true);
        container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        GlideUtils.with(activity).load(image).into(bannerView);
        // Without a URL the banner still shows but does nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EasyTypeAction.startAction(activity, "", "url", url);
                }
            });
        }
    }
}
