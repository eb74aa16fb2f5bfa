package com.selvirix.happynewyeargifapp.model

/**
 * The private constructor makes singleton the only instance, so every reader shares one set of ad
 * ids, all empty until assigned.
 */
class NY21FvsAdsId {
    private constructor()
    companion object{
        val singleton = NY21FvsAdsId()
    }
    var isUpdateAvailable = false
    var googleAppOpenId = ""
    // Falls back to an empty id if a null value was set from Java code
    var googleAdMobBannerId = ""
        get() = field ?: ""
    var googleAdMobInterstitialId = ""
    var googleNativeAd = ""
    var fbNativeId = ""
    var fbBannerId = ""
    var fbInterstitial = ""
    var startAppId = ""
    var qurekaUrl = ""

}
