/*
 * Fills a RelativeLayout with one native ad, trying three networks in turn: a Facebook native ad
 * first, an AdMob ad if Facebook reports an error, and a StartApp ad if AdMob fails to load.
 * Loading starts as soon as an instance is built through the companion build functions, and each
 * later step runs from the previous network's failure callback. The container's child 0 is a
 * placeholder that is shown while loading or after a failure and hidden once an ad view is added
 * after it. The same centered layout params are used for every added ad view.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

/**
 * The constructor is private, so instances come only from build, which keeps no reference; the ad
 * listeners created below capture what they need from this object.
 */
class NY21FvsNativeAdLoaderCombined private constructor(context: Context, private val layoutInflater: LayoutInflater, private val nativeAdLayoutContainer: RelativeLayout, private val extraMessage: String) {

    /**
     * Ad objects are created with the application context, while views are inflated with the
     * caller's layoutInflater.
     */
    private val context: Context = context.applicationContext
    /**
     * Used by all three ad paths: full width, wrapped height, and centered by the rule added in
     * init.
     */
    private val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
    init{
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE)
        Log.e(TAG,"NativeAdLoaderCombined extraMessage :: "+extraMessage)
        // Starting here means that constructing the loader is what triggers the whole chain of ad
        // requests.
        loadFbNativeAd()
    }

    private fun loadFbNativeAd(){
        Log.e(TAG,"loadFbNativeAd: extraMessage :: "+extraMessage)
        // Without a Facebook id the method returns before any request, so the AdMob and StartApp
        // fallbacks are never reached and the container is left unchanged.
        if(NY21FvsAdsId.singleton.fbNativeId == null)return
        // Clears ad views left from an earlier load and keeps only the placeholder at index 0.
        // Removing index 1 repeatedly works because later views shift down: with 3 children the
        // loop runs for i = 1 and 2, removes two views and leaves one.
        if(nativeAdLayoutContainer.childCount>1) {
            for (i in 1 until nativeAdLayoutContainer.childCount) {
                nativeAdLayoutContainer.removeViewAt(1)
            }
        }
        // The placeholder shows until an ad view replaces it.
        nativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE
        val fbNativeAd = NativeAd(context, NY21FvsAdsId.singleton.fbNativeId)
        val loadAdConfig = fbNativeAd.buildLoadAdConfig()
        val adListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.e(TAG, "Native ad failed to load: ${adError.errorMessage}"+" extraMessage :: "+extraMessage
                )

                // An error is the only way on to the next network, so AdMob is tried from here.
                loadAdMobNativeAd()
            }

            override fun onAdLoaded(ad: Ad) {
                Log.e(TAG, "Native ad is loaded and ready to be displayed!"+" extraMessage :: "+extraMessage)
                // Ignore callbacks for any other ad instance
                if (fbNativeAd !== ad)  return
                // Media caching is set to NONE in the request below, so assets are fetched here,
                // and the view is built only once onMediaDownloaded fires.
                fbNativeAd.downloadMedia()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.e(
                    TAG,
                    "Native ad impression logged!"+" extraMessage :: "+extraMessage
                )
            }

            override fun onMediaDownloaded(ad: Ad) {
                Log.e(TAG,"Native ad finished downloading all assets."+extraMessage)
                // Builds and adds the Facebook ad view now that its media is ready.
                inflateFbNativeAd(fbNativeAd)
            }
        }

        Log.e(TAG,"Makking FB Native Ad Request "+extraMessage)
        fbNativeAd.loadAd(
            loadAdConfig
                // Set the listener to adListener
                .withAdListener(adListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                .build()
        )
    }

    /**
     * This is the second network, reached from the Facebook onError. On success it adds an AdMob
     * view, and on failure it moves on to StartApp.
     */
    private fun loadAdMobNativeAd(){
        Log.e(TAG,"loadAdMobNativeAd:")

        // Video assets in the AdMob ad start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        val builder = AdLoader.Builder(context, NY21FvsAdsId.singleton.googleNativeAd)

        builder.forNativeAd {
            unifiedNativeAd -> Log.e(TAG,"loadAdMobNativeAd: Add Loaded")
            // Inflated with no parent, so the view takes its layout params from addView below.
            val gooBinding = layoutInflater.inflate(R.layout.ny21fvsitem_gooenative_ad,null)
            populateUnifiedNativeAdView(unifiedNativeAd,gooBinding)
            // Drops the view at index 1, if there is one, before the new ad view is added.
            if(nativeAdLayoutContainer.childCount>1){
                nativeAdLayoutContainer.removeViewAt(1)
            }
            nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
            nativeAdLayoutContainer.addView(gooBinding,layoutParams)
        }.withAdListener(object: AdListener(){
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.e(TAG,"onAdFailedToLoad: errorCode :: $loadAdError")
                // The placeholder stays visible while StartApp is tried.
                nativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE
                loadStartAppNativeAd()
            }
        }).withNativeAdOptions(adOptions).build().loadAd(AdRequest.Builder().build())
    }

    /**
     * This is the last network in the chain. Its failure ends the attempt with the placeholder
     * visible.
     */
    private fun loadStartAppNativeAd() {
        Log.e(TAG,"loadStartAppNativeAd: ")
        val startAppNativeAd = StartAppNativeAd(context)
        // With automatic bitmap download on, onReceiveAd can set the ad's bitmaps directly on the
        // image views.
        startAppNativeAd.loadAd(NativeAdPreferences()
            .setAutoBitmapDownload(true)
            .setSecondaryImageSize(2)
            .setPrimaryImageSize(4),object : AdEventListener{
                override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                    Log.e(TAG,"onReceiveAd: ")
                    val nativeAds = startAppNativeAd.nativeAds
                    // Only the first returned ad is shown. An empty list returns early and leaves
                    // the placeholder as it is.
                    val nativeAd: NativeAdDetails? = if(nativeAds.size > 0){
                        nativeAds[0]
                    }else{
                        null
                    }
                    if(nativeAd == null){
                        Log.e(TAG,"onReceiveAd: nativeAd is Null")
                        return
                    }
                    val nativeBinding = layoutInflater.inflate(R.layout.ny21fvsitem_startnative_ad, null)
                    val containerStartAppNativeAd = nativeBinding.findViewById<LinearLayout>(R.id.containerStartAppNativeAd)
                    val startAppNativeAdIcon = nativeBinding.findViewById<ImageView>(R.id.startAppNativeAdIcon)
                    val startAppAdMedia = nativeBinding.findViewById<ImageView>(R.id.startAppAdMedia)
                    val startAppNativeAdTitle = nativeBinding.findViewById<TextView>(R.id.startAppNativeAdTitle)
                    val startAppAdBody = nativeBinding.findViewById<TextView>(R.id.startAppAdBody)
                    val startAppCallToAction = nativeBinding.findViewById<Button>(R.id.startAppCallToAction)
                    startAppNativeAdIcon.setImageBitmap(nativeAd.secondaryImageBitmap)
                    startAppAdMedia.setImageBitmap(nativeAd.imageBitmap)
                    startAppNativeAdTitle.setText(nativeAd.title)
                    startAppAdBody.setText(nativeAd.description)
                    // The button reads "Install" when the ad promotes an app and "Go" otherwise.
                    if(nativeAd.isApp){
                        startAppCallToAction.setText("Install")
                    }else{
                        startAppCallToAction.setText("Go")
                    }

                    // Only the call-to-action button is registered for interaction.
                    nativeAd.registerViewForInteraction(startAppCallToAction)
                    nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
                    // Added after the placeholder without first clearing any views past index 0.
                    nativeAdLayoutContainer.addView(nativeBinding,layoutParams)
                }

                override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                    if(ad!=null){
                        Log.e(TAG,"onFailedToReceiveAd: StartApp :: "+ad.errorMessage)
                    }
                    // This is the end of the chain, and no further network is tried.
                    nativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Binds the AdMob assets into the NativeAdView with id unavGoogle inside adLayout. Each asset
     * view is assigned to the NativeAdView before its content is set, and setNativeAd comes last,
     * after every asset is filled.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: com.google.android.gms.ads.nativead.NativeAd,
        adLayout: View
    ) {

        val adView = adLayout.findViewById<NativeAdView>(R.id.unavGoogle)

        adView.mediaView = adView.findViewById<MediaView>(R.id.mvGoogleNativeAdMediaView)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.tvGoogleNativeAdHeadline)
        adView.bodyView = adView.findViewById(R.id.tvGoogleNativeAdBody)
        adView.callToActionView = adView.findViewById(R.id.btnGoogleNativeAdCallToAction)
        adView.iconView = adView.findViewById(R.id.ivGoogleNativeAdIcon)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if(nativeAd.body == null){
            // INVISIBLE hides a missing body but keeps its space in the layout.
            adView.bodyView?.visibility = View.INVISIBLE
        }else{
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            // A missing call to action is hidden the same way, and its space is kept.
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // A missing icon uses GONE instead, which collapses its space.
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
        }

        Log.e(TAG,"populateUnifiedNativeAdView: advertiser  :: "+nativeAd.advertiser)
        if (nativeAd.advertiser == null) {
            // A missing advertiser is hidden, but its space is kept.
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Shows a Facebook ad whose media is downloaded. It hides the placeholder, adds the ad layout
     * to the container, inserts the AdChoices view, fills the text fields, and then registers
     * views for interaction.
     */
    private fun inflateFbNativeAd(nativeAd: NativeAd) {
        nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
        // Clears any views previously registered for this ad before the new registration at the
        // end.
        nativeAd.unregisterView()

        // Inflate the Ad view and add it into the ad container.
        val adView =
            layoutInflater.inflate(R.layout.ny21fvsitem_foknative_ad, nativeAdLayoutContainer, false) as RelativeLayout
        nativeAdLayoutContainer.addView(adView,layoutParams)

        // Add the AdChoices icon
        val adChoicesContainer = adView.findViewById<NativeAdLayout>(R.id.fbNativeAdContainer)
        val llAdChoiceContainer = adView.findViewById<LinearLayout>(R.id.llAdChoiceContainer)
        val adOptionsView = AdOptionsView(context, nativeAd, adChoicesContainer)
        // Emptied first so that only one AdOptionsView sits in the container, at index 0.
        llAdChoiceContainer.removeAllViews()
        llAdChoiceContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val adIcon = adView.findViewById<com.facebook.ads.MediaView>(R.id.adIcon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.tvNativeAdTitle)
        val nativeAdMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.mvNativeAdMediaView)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.tvSocialContext)
        val nativeAdBody = adView.findViewById<TextView>(R.id.tvNativeAdBody)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.tvSponsored)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.btnNativeAdAction)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // The button is hidden but keeps its space when the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdMedia)

        // Register the title, CTA button and media view to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            adIcon,
            clickableViews
        )

    }






    companion object{
        @JvmField
        val TAG = NY21FvsNativeAdLoaderCombined::class.java.simpleName

        /**
         * Constructs the loader and drops it. Loading starts in init, so calling build is enough
         * to fill the container.
         */
        fun build(context: Context, layoutInflater: LayoutInflater, nativeAdLayoutContainer: RelativeLayout,extraMessage: String){
            NY21FvsNativeAdLoaderCombined(context, layoutInflater,nativeAdLayoutContainer,extraMessage)
        }

        /**
         * Same as above, with nothing appended to the log messages.
         */
        fun build(context: Context, layoutInflater: LayoutInflater, nativeAdLayoutContainer: RelativeLayout){
            NY21FvsNativeAdLoaderCombined(context, layoutInflater,nativeAdLayoutContainer,"")
        }
    }


}
