/*
 * Checks the privacy screen: its title, the bundled HTML page loaded in its web view, Up finishing
 * it, and the banner being resumed, paused and destroyed along with the activity.
 */
package com.selvirix.happynewyeargifapp

import android.webkit.WebView
import com.selvirix.happynewyeargifapp.activities.NY21FvsPrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class NY21FvsPrivacyActivityTest : NY21FvsTestBase() {

    @Test
    fun privacyPageShowsTheBundledPolicyAndUpCloses() {
        val privacy = launch(NY21FvsPrivacyActivity::class.java)
        assertEquals("Privacy & Policy", privacy.supportActionBar!!.title)
        val page = shadowOf(privacy.findViewById<WebView>(R.id.wvPrivacy)).lastLoadedUrl
        assertEquals("file:///android_asset/FVSPrivacyPolicy.html", page)
        // Opens the asset itself, so the check also fails if the bundled page is missing or has no
        // HTML.
        assertTrue(app.assets.open("FVSPrivacyPolicy.html").reader().readText().contains("<html"))

        // The home id is what the Up arrow sends, and handling it must finish the screen.
        privacy.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun bannerFollowsThePrivacyPagesLifecycle() {
        // Before the main looper runs, the AdMob banner is still the container's last view.
        Robolectric.buildActivity(NY21FvsPrivacyActivity::class.java).create().start().resume().pause().resume().pause().stop().destroy()
        // Stop adds nothing to the log; only resume, pause and destroy reach the banner, in
        // lifecycle order.
        assertEquals(listOf("resume", "pause", "resume", "pause", "destroy"), logs("AdView"))
    }
}
