// Stand-in for the maker's ad SDK (cn.drabevex.adplus), which cannot be had: it serves no ad, the
// ad slot stays empty and a listener hears AdListener.onAdError.
package cn.drabevex.adplus;

import android.app.Activity;
import android.view.ViewGroup;

public class AdPlus {

    public void loadBannerAd(Activity activity, ViewGroup container, AdPlusLoader.AdListener listener) {
        noAd(container, listener);
    }

    public void loadNativeAd(Activity activity, ViewGroup container, AdPlusLoader.AdListener listener) {
        noAd(container, listener);
    }

    private void noAd(ViewGroup container, AdPlusLoader.AdListener listener) {
        if (container != null) {
            container.removeAllViews();
        }
        if (listener != null) {
            listener.onAdError("", 0, AdPlusLoader.NO_AD);
        }
    }
}
