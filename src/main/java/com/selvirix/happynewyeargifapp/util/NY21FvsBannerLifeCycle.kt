/*
 * Forwards resume, pause and destroy to the banner in a container, acting only when the most
 * recently added child is a Google AdView. Facebook and StartApp views, an empty container and a
 * null container are all left untouched. The loader removes a failed Google view, so the last
 * child is a Google view only while its load is pending or after it has succeeded.
 */
package com.selvirix.happynewyeargifapp.util

import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView

class NY21FvsBannerLifeCycle {
    companion object {
        fun resumeBanner(bannerAdLayoutContainer: RelativeLayout?) {
            if (bannerAdLayoutContainer == null)
                return
            if (bannerAdLayoutContainer.childCount == 0)
                return
            // The last child is checked because ad views are appended after existing children such
            // as the one at index 0.
            val lastAddedAd = bannerAdLayoutContainer.getChildAt(bannerAdLayoutContainer.childCount - 1)
            if (lastAddedAd is AdView) {
                lastAddedAd.resume()
            }
        }

        fun pauseBanner(bannerAdLayoutContainer: RelativeLayout?) {
            if (bannerAdLayoutContainer == null)
                return
            if (bannerAdLayoutContainer.childCount == 0)
                return
            val lastAddedAd = bannerAdLayoutContainer.getChildAt(bannerAdLayoutContainer.childCount - 1)
            if (lastAddedAd is AdView) {
                lastAddedAd.pause()
            }
        }

        fun destroyBanner(bannerAdLayoutContainer: RelativeLayout?) {
            if (bannerAdLayoutContainer == null)
                return
            if (bannerAdLayoutContainer.childCount == 0)
                return
            val lastAddedAd = bannerAdLayoutContainer.getChildAt(bannerAdLayoutContainer.childCount - 1)
            if (lastAddedAd is AdView) {
                lastAddedAd.destroy()
            }
        }
    }
}
