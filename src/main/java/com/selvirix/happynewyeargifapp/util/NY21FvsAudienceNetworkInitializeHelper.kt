/*
 * Starts the Facebook Audience Network SDK with its debugger on, at most once while the SDK
 * reports itself uninitialized. The listener logs the result message at error level.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.util.Log
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

class NY21FvsAudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.e("FBAudienceNetwork", result.message)
    }

    companion object {
        fun initialize(context: Context) {
            // Skips the setup when the SDK is already initialized, so repeated calls do not
            // restart it.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AdSettings.turnOnSDKDebugger(context)
                AudienceNetworkAds.buildInitSettings(context)
                        .withInitListener(NY21FvsAudienceNetworkInitializeHelper())
                        .initialize()
            }
        }
    }
}
