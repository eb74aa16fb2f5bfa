/*
 * Checks the app-open ad manager across process starts. With a saved app-open id, a new process
 * logs nothing until an activity starts, then logs a start and a failed load, and does so again on
 * each later process start. Without an id nothing is logged.
 */
package com.selvirix.happynewyeargifapp

import android.content.Context
import com.selvirix.happynewyeargifapp.activities.NY21FvsPrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class NY21FvsAppTest : NY21FvsTestBase() {

    @Test
    fun appOpenManagerAsksForAnAdOnEachProcessStart() {
        app.getSharedPreferences("sharedPrefFile", Context.MODE_PRIVATE).edit()
            .putString("appOpen", "stub-app-open").commit()
        app.onCreate()
        assertTrue(logs("AppOpenManager").isEmpty())

        val screen = Robolectric.buildActivity(NY21FvsPrivacyActivity::class.java).setup()
        idleFor(100)
        val log = logs("AppOpenManager")
        assertEquals(listOf("Can not show ad.", "onStart"), log.take(2))
        assertTrue(log[2].startsWith("onAdFailedToLoad"))

        screen.pause().stop()
        // The process lifecycle sends its own stop only after a delay, which this second covers,
        // so the next start counts as a second onStart.
        idleFor(1000)
        screen.start()
        idleFor(100)
        assertEquals(2, logs("AppOpenManager").count { it == "onStart" })
    }

    @Test
    fun withoutASavedIdNoAppOpenManagerRuns() {
        launch(NY21FvsPrivacyActivity::class.java)
        idleFor(100)
        assertTrue(logs("AppOpenManager").isEmpty())
    }
}
