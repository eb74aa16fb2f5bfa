/*
 * At startup, reads the stored "appOpen" preference and creates the app-open manager with it,
 * unless it still holds its default.
 */
package com.selvirix.happynewyeargifapp

import android.app.Application

import com.selvirix.happynewyeargifapp.util.NY21FvsAppOpenManager

class NY21FvsApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences("sharedPrefFile", MODE_PRIVATE)
        val txt = prefs.getString("appOpen", "appOpen")
        if (txt != "appOpen")
            NY21FvsAppOpenManager(this, txt!!)
    }

}
