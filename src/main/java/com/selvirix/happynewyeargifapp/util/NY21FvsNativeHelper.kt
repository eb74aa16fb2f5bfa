/*
 * Loads native-lib on construction, and both string getters are implemented natively.
 */
package com.selvirix.happynewyeargifapp.util

class NY21FvsNativeHelper {

    init {
        System.loadLibrary("native-lib")
    }

    external fun getUpdateUrl():String

    external fun getAdsUrl():String


}
