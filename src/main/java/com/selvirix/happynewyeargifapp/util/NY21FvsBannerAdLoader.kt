/*
 * Fills a banner container with a single ad, trying Google first, then Facebook, then StartApp.
 * Each fallback starts only from the previous network's failure callback. Each network's view is
 * added to the container before it loads and removed when it fails. Child 0 of the container is
 * hidden when an ad loads and shown again when one fails. Loading begins in the constructor, which
 * is reachable only through build.
 */
package com.selvirix.happynewyeargifapp.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.BannerListener

/**
 * The context must be an Activity, because getAdSize and the StartApp banner both cast it.
 */
class NY21FvsBannerAdLoader private constructor(
    private val context: Context,
    private val bannerAdContainer: RelativeLayout
) {
    init {
        loadGoogleBannerAd()
    }

    /**
     * Computes the dp width for an anchored adaptive banner: the container's pixel width divided
     * by density. If the container has not been laid out yet and reports 0, the full screen width
     * is used instead. For example, 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private fun getAdSize(): AdSize {
        val display = (context as Activity).windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = bannerAdContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, adWidth)
    }

    private fun loadGoogleBannerAd() {
        // Without a Google ID nothing is loaded at all, because the Facebook and StartApp
        // fallbacks are reached only from the Google failure callback.
        if (NY21FvsAdsId.singleton.googleAdMobBannerId == null) {
            return
        }
        val googleBannerAd = AdView(this.context)
        googleBannerAd.adUnitId = NY21FvsAdsId.singleton.googleAdMobBannerId
        googleBannerAd.setAdSize(this.getAdSize())
        // The view joins the container at once and stays there unless the load fails.
        bannerAdContainer.addView(googleBannerAd)
        googleBannerAd.loadAd(AdRequest.Builder().build())
        googleBannerAd.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                // Child 0 is the placeholder shown while no ad is available
                bannerAdContainer.getChildAt(0).visibility = View.INVISIBLE
                Log.e(TAG, "onAdLoaded: ------")
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                Log.e(TAG, "onAdFailedToLoad: ------code :: $errorCode")
                bannerAdContainer.getChildAt(0).visibility = View.VISIBLE
                // The failed view is removed and destroyed before the next network is tried, so
                // the chain leaves at most one of its ad views in the container at a time.
                bannerAdContainer.removeView(googleBannerAd)
                googleBannerAd.destroy()
                loadFacebookBannerAd()
            }

            override fun onAdOpened() {
                Log.e(TAG, "onAdOpened: ------")
            }

            override fun onAdClicked() {
                Log.e(TAG, "onAdClicked: ------")
            }

            override fun onAdClosed() {
                Log.e(TAG, "onAdClosed: ------")
            }
        }
    }

    private fun loadFacebookBannerAd() {
        val fbBannerAd = com.facebook.ads.AdView(
            context,
            NY21FvsAdsId.singleton.fbBannerId,
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        // This step uses Facebook's fixed 50 dp banner height rather than the adaptive size
        // computed for Google.
        bannerAdContainer.addView(fbBannerAd)
        val builder = fbBannerAd.buildLoadAdConfig()
        builder.withAdListener(object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad, error: AdError) {
                bannerAdContainer.getChildAt(0).visibility = View.VISIBLE
                bannerAdContainer.removeView(fbBannerAd)
                fbBannerAd.destroy()
                // StartApp is the last network in the chain.
                loadStartAppBanner()
            }

            override fun onAdLoaded(ad: Ad) {
                bannerAdContainer.getChildAt(0).visibility = View.INVISIBLE
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        })
        fbBannerAd.loadAd(builder.build())
    }

    private fun loadStartAppBanner() {
        // Results come back only through the listener set below.
        val startAppMrec = Banner(context as Activity)
        bannerAdContainer.addView(startAppMrec)
        startAppMrec.setBannerListener(object : BannerListener {
            override fun onReceiveAd(view: View) {
                bannerAdContainer.getChildAt(0).visibility = View.INVISIBLE
            }

            override fun onFailedToReceiveAd(view: View) {
                bannerAdContainer.getChildAt(0).visibility = View.VISIBLE
                // After this failure the placeholder stays visible and no other network is tried.
                bannerAdContainer.removeView(startAppMrec)
            }

            override fun onClick(view: View) {}
            override fun onImpression(view: View?) {}
        })
    }

    companion object {
        private val TAG = NY21FvsBannerAdLoader::class.java.simpleName
        /**
         * Returns nothing, so callers cannot reach the loader afterwards and all later work
         * happens in the listeners. The container must already hold a child at index 0, because
         * every callback reads it.
         */
        fun build(context: Context,  bannerAdLayoutContainer: RelativeLayout) {
            NY21FvsBannerAdLoader(context, bannerAdLayoutContainer)
        }
    }
}
