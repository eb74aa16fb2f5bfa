/*
 * Shows a Google app-open ad each time the whole app comes to the foreground. The init block
 * registers the manager both for activity callbacks and with the process lifecycle. The activity
 * callbacks keep currentActivity pointing at the last started or resumed activity, and the process
 * ON_START runs showAdIfAvailable. An ad is loaded into appOpenAd through loadCallback and is
 * shown at the next start. Dismissing it clears the ad and fetches the next one.
 */
package com.selvirix.happynewyeargifapp.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import com.selvirix.happynewyeargifapp.NY21FvsApp
import com.selvirix.happynewyeargifapp.activities.NY21FvsMainActivity

class NY21FvsAppOpenManager(myApplication: NY21FvsApp, appOpen: String) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    var myApplication: NY21FvsApp
    private var loadCallback: AppOpenAdLoadCallback
    private var appOpenAd: AppOpenAd? = null
    var appOpen: String
    private var currentActivity: Activity? = null
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
        Log.d(LOG_TAG, "onStart")
    }

    /**
     * An ad is shown only when one is loaded and none is on screen. Otherwise a load starts, so
     * the next foreground start can show an ad.
     */
    private fun showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable) {
            Log.d(LOG_TAG, "Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    // Clearing the flag here lets a later start show the ad fetched just below.
                    isShowingAd = false
                    fetchAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // The ad that failed is dropped, so the next start fetches a fresh one.
                    appOpenAd = null
                }
                override fun onAdShowedFullScreenContent() {
                    // isShowingAd lives in the companion, so the flag is shared by all instances.
                    isShowingAd = true
                }
            }
            appOpenAd!!.setFullScreenContentCallback(fullScreenContentCallback)
            appOpenAd!!.show(currentActivity!!)
        } else {
            Log.d(LOG_TAG, "Can not show ad.")
            fetchAd()
        }
    }

    fun fetchAd() {
        // Stops a second load while an ad is still held. A new ad is requested only after
        // dismissal, failure or activity destruction clears it.
        if (isAdAvailable) {
            return
        }
        AppOpenAd.load(myApplication, appOpen, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
    }

    private val adRequest: AdRequest
        get() = AdRequest.Builder().build()
    private val isAdAvailable: Boolean
        private get() = appOpenAd != null

    companion object {
        private var isShowingAd = false
        private const val LOG_TAG = "AppOpenManager"
    }

    /**
     * Registration runs before the fields are set. The callbacks only arrive later, from lifecycle
     * events.
     */
    init {
        currentActivity = NY21FvsMainActivity().parent
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        this.myApplication = myApplication
        this.appOpen = appOpen
        loadCallback = object : AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                Log.d(LOG_TAG, "onAdLoaded: " + ad.adUnitId)
            }

            // A failed load is only logged, and the next start tries again through fetchAd.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(LOG_TAG, "onAdFailedToLoad: $loadAdError")
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    /**
     * Destroying any activity also drops the loaded ad, so a fresh one is fetched at the next
     * start.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        appOpenAd = null
    }
}
