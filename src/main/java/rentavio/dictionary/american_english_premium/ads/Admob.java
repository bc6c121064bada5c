/*
 * STAND-IN for the ad SDK's video and rewarded ads: no ad is fetched or shown; each request
 * reports, on the main thread, that the ad loaded, rewarded the user and closed.
 */
package rentavio.dictionary.american_english_premium.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Admob {
    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdClosed();

        void onRewarded();
    }

    public Admob(Context context) {
    }

    public void VideoAds(String unitId, Listener listener) {
        show(listener);
    }

    public void SetRewardedVideo(String unitId, Listener listener) {
        show(listener);
    }

    private void show(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
                listener.onRewarded();
                listener.onAdClosed();
            }
        });
    }
}
