// Stand-in for the maker's ad SDK (cn.drabevex.adplus), which cannot be had: it serves no ad,
// every load ends in AdListener.onAdError.
package cn.drabevex.adplus;

import android.app.Activity;
import android.view.View;

public class AdPlusLoader {

    public static final String NO_AD = "no ad: the ad SDK is not part of this build";

    public interface AdListener {
        void onAdClicked(String adId);

        void onAdClosed(String adId);

        void onAdShown(String adId);

        void onAdError(String adId, int network, String message);

        void onAdLoaded(String adId, View view);

        void onAdSkipped(String adId);

        void onAdCompleted(String adId);
    }

    public void load(Activity activity, AdListener listener) {
        listener.onAdError("", 0, NO_AD);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
