// Stand-in for the Facebook Audience Network SDK class of this name: serves no ad; see README.
package com.facebook.ads;

import android.content.Context;

public final class AdSettings {
    private AdSettings() {
    }

    public static void turnOnSDKDebugger(Context context) {
    }
}
