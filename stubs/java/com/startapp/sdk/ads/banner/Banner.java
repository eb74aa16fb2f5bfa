// Stand-in for the StartApp SDK class of this name: serves no ad; see README.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
    }

    /** No fill: once a listener is set, it gets onFailedToReceiveAd. */
    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerListener current = bannerListener;
            if (current != null) {
                current.onFailedToReceiveAd(this);
            }
        });
    }
}
