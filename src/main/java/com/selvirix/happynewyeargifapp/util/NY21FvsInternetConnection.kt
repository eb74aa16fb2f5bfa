package com.selvirix.happynewyeargifapp.util

import java.net.InetAddress
import org.jetbrains.anko.doAsync

/**
 * The check starts as soon as an instance is created, so subclasses receive OnComplete once per
 * instance.
 */
abstract class NY21FvsInternetConnection {
    init {
        Task()
    }

    // Resolves a host in the background; failure to resolve means no network
    private fun Task() {
        doAsync {
            try {
                val address: InetAddress = InetAddress.getByName("google.com")
                // OnComplete runs on the background thread, not the main thread.
                OnComplete(!address.equals(""))
            } catch (e: Exception) {
                e.printStackTrace()
                OnComplete(false)
            }
        }
    }
    protected abstract fun OnComplete(isNetworkAvailable: Boolean)
}
