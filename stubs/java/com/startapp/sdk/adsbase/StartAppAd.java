// Stand-in for the StartApp SDK class of this name: serves no ad; see README.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /**
     * Empty here; the SDK turns off its launch splash ad.
     */
    public static void disableSplash() {
    }

    /** No fill: the listener gets onFailedToReceiveAd. */
    public void loadAd(AdEventListener listener) {
        errorMessage = "No fill";
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    /** Nothing to show: the listener gets adNotDisplayed. */
    public void showAd(AdDisplayListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
    }
}
