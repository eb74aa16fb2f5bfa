/*
 * Tests the splash screen against the served records. It fills NY21FvsAdsId from the ads record
 * and saves the app-open id, asks for storage permission, and opens the main screen once that is
 * settled. It shows a store prompt when the update flag is set, only logs on malformed records,
 * and falls back to the internet sheet when a request fails. Tests that change the records serve a
 * temporary folder and restore dataDir in finally, since the one server is shared by every later
 * test.
 */
package com.selvirix.happynewyeargifapp

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import com.selvirix.happynewyeargifapp.activities.NY21FvsMainActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsSplashScreen
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class NY21FvsSplashScreenTest : NY21FvsTestBase() {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun startSplash(): NY21FvsSplashScreen {
        val splash = launch(NY21FvsSplashScreen::class.java)
        // 2.5 seconds lets the intro finish before the records are requested.
        idleFor(2500)
        return splash
    }

    /** Serves the stand-in's records with [ads] and [update] in place of its own. */
    private fun serveRecords(ads: String, update: String) {
        val dir = tmp.newFolder()
        File(dir, "ads.json").writeText(ads)
        File(dir, "update.json").writeText(update)
        serve(dir)
    }

    @Test
    fun splashLoadsAdIdsThenOpensMainOnceStorageIsGranted() {
        val splash = startSplash()
        val shadow = shadowOf(splash)
        // A permission request marks that the records have been handled; the ids are checked after
        // it.
        assertTrue(idleUntil { shadow.lastRequestedPermission != null })

        val ids = NY21FvsAdsId.singleton
        assertEquals("stub-app-open", ids.googleAppOpenId)
        assertEquals("stub-admob-banner", ids.googleAdMobBannerId)
        assertEquals("stub-fb-interstitial", ids.fbInterstitial)
        assertEquals("stub-startapp", ids.startAppId)
        assertEquals("http://127.0.0.1:$port/quiz", ids.qurekaUrl)
        assertFalse(ids.isUpdateAvailable)
        // The app-open id is also saved under appOpen, the key the app test seeds before a process
        // start.
        assertEquals("stub-app-open", app.getSharedPreferences("sharedPrefFile", 0).getString("appOpen", null))

        val asked = shadow.lastRequestedPermission
        // The splash's own request code for the storage permission.
        assertEquals(1020, asked.requestCode)
        // With a rationale allowed, a refusal makes the splash ask again, which gives a new
        // request object.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        answerPermissions(splash, false)
        assertNotSame(asked, shadow.lastRequestedPermission)
        answerPermissions(splash, true)
        // The main screen is started after a delay once permission is granted, and the splash
        // finishes.
        idleFor(1000)
        assertEquals(NY21FvsMainActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusalThatCannotBeAskedAgainStillOpensMain() {
        val splash = startSplash()
        val shadow = shadowOf(splash)
        assertTrue(idleUntil { shadow.lastRequestedPermission != null })
        val asked = shadow.lastRequestedPermission
        answerPermissions(splash, false)
        // Without a rationale the splash asks no more, and it still opens the main screen.
        assertSame(asked, shadow.lastRequestedPermission)
        idleFor(1000)
        assertEquals(NY21FvsMainActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun updateFlagInAnyCaseShowsTheStorePrompt() {
        // Both Yes here and yes in the next test lead to the update path.
        serveRecords(File(dataDir, "ads.json").readText().replace("****no****", "****Yes****"),
            File(dataDir, "update.json").readText())
        try {
            val splash = startSplash()
            assertTrue(idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null })
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("A new version of Happy New Year GIF is available.", shadowOf(dialog).message)
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            assertEquals("Update", button.text)
            // While the prompt is up, the splash asks for no permission.
            assertNull(shadowOf(splash).lastRequestedPermission)

            button.performClick()
            idleFor(0)
            assertEquals("market://details?id=com.selvirix.happynewyeargifapp",
                shadowOf(splash).nextStartedActivity.dataString)
        } finally {
            serve(dataDir)
        }
    }

    @Test
    fun malformedUpdateRecordOnlyLogs() {
        serveRecords(File(dataDir, "ads.json").readText().replace("****no****", "****yes****"),
            """{"data":["only a message"]}""")
        try {
            startSplash()
            // The record's message is logged, then the missing button label is caught.
            assertTrue(idleUntil { logs("Volley").size == 2 })
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            serve(dataDir)
        }
    }

    @Test
    fun malformedAdsRecordOnlyLogs() {
        // An ads record with too few pieces, so reading it fails and the failure is logged.
        serveRecords("""{"data":["stub-app-open****stub-admob-banner"]}""", File(dataDir, "update.json").readText())
        try {
            val splash = startSplash()
            assertTrue(idleUntil { logs("Volley").isNotEmpty() })
            // After that failure no permission request follows.
            assertNull(shadowOf(splash).lastRequestedPermission)
        } finally {
            serve(dataDir)
        }
    }

    @Test
    fun failedAdsOrUpdateRequestOffersTheNetworkSheet() {
        // This folder holds only ads.json, with the flag set, so the update request that follows
        // fails.
        val flagged = tmp.newFolder()
        File(flagged, "ads.json").writeText(File(dataDir, "ads.json").readText().replace("****no****", "****yes****"))
        try {
            // The empty folder fails the ads request, and the flagged folder fails the update
            // request.
            for (dir in listOf(tmp.newFolder(), flagged)) {
                serve(dir)
                val splash = startSplash()
                assertTrue(idleUntil { splash.supportFragmentManager.findFragmentByTag("Dialog")?.isAdded == true })
            }
        } finally {
            serve(dataDir)
        }
    }
}
