// Stand-in for the Facebook Audience Network SDK class of this name: serves no ad; see README.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    NativeAdBase() {
    }

    public enum MediaCacheFlag {
        NONE
    }
}
