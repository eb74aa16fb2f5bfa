// Stand-in for the StartApp SDK class of this name: serves no ad; see README.
package com.startapp.sdk.ads.nativead;

/**
 * Each setter records its value and returns this for chaining; nothing here reads the values back.
 */
public class NativeAdPreferences {
    private boolean autoBitmapDownload;
    private int secondaryImageSize;
    private int primaryImageSize;

    public NativeAdPreferences() {
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int secondaryImageSize) {
        this.secondaryImageSize = secondaryImageSize;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
