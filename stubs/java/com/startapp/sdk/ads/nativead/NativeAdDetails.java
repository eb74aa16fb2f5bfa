// Stand-in for the StartApp SDK class of this name: serves no ad; see README.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/** Never created: no native ad is ever loaded. */
public final class NativeAdDetails {
    private NativeAdDetails() {
    }

    public Bitmap getSecondaryImageBitmap() {
        return null;
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public boolean isApp() {
        return false;
    }

    public void registerViewForInteraction(View view) {
    }
}
