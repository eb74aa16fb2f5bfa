/*
 * Opens a web address in a Custom Tab with a fixed toolbar color. The tab is pinned to the Chrome
 * package when isPackageInstalled reports Chrome installed and enabled; otherwise the system picks
 * the handler. The new-task flag lets the launch start from a context that is not an activity. Any
 * exception during the launch is printed and swallowed, so the caller never sees a failure.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

class NY21FvsRedirectToChrome {
    // Opens the url in a custom tab, using Chrome when it is installed
    fun openChromeCustomTabUrl(context: Context?, webUrl: String?, packageManager: PackageManager) {
        try {
            if (isPackageInstalled("com.android.chrome", packageManager)) {
                // force Chrome as the custom tab provider

                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(Color.parseColor("#3063E4"))
                val customTabsIntent = builder.build()
                customTabsIntent.intent.setPackage("com.android.chrome")
                customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                customTabsIntent.launchUrl(context, Uri.parse(webUrl))
            } else {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(Color.parseColor("#3063E4"))
                val customTabsIntent = builder.build()
                customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                customTabsIntent.launchUrl(context, Uri.parse(webUrl))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            // A package that is installed but disabled yields false, and so does a missing
            // package.
            packageManager.getApplicationInfo(packageName!!, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
