/*
 * Covers the screens when the network check fails. The splash animates, then adds the
 * non-cancelable internet sheet. Its settings row starts wireless settings for a result, and
 * coming back rechecks and adds the sheet again. The sheet is also added when the check ends while
 * the splash is stopped, and it shows on return; the GIF viewer adds the same sheet.
 */
package com.selvirix.happynewyeargifapp

import android.app.Activity
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsSplashScreen
import com.selvirix.happynewyeargifapp.activities.NY21FvsViewGifActivity
import com.selvirix.happynewyeargifapp.bottomsheet.NY21FvsInternetBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs with a hosts file that lacks the network check's host (pom.xml, no-network-test). */
class NY21FvsSplashScreenNoNetworkTest : NY21FvsTestBase() {

    private fun sheet(activity: AppCompatActivity): NY21FvsInternetBottomSheetDialog {
        // The sheet is found by its tag, Dialog; idleUntil gives the network check real time on
        // its background thread.
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("Dialog")?.isAdded == true })
        return activity.supportFragmentManager.findFragmentByTag("Dialog") as NY21FvsInternetBottomSheetDialog
    }

    @Test
    fun splashAnimatesThenOffersNetworkSettingsAndRechecksOnReturn() {
        val screen = Robolectric.buildActivity(NY21FvsSplashScreen::class.java).create()
        val splash = screen.get()
        val icon = splash.findViewById<View>(R.id.ivIcon)
        // The intro has begun: the icon fades in from nothing.
        assertEquals(0f, icon.alpha)
        screen.start().postCreate(null).resume().visible()
        // 2.1 seconds covers the intro, after which alpha and scale have reached 1.
        idleFor(2100)
        assertEquals(1f, icon.alpha)
        assertEquals(1f, icon.scaleX)
        assertEquals(1f, splash.findViewById<View>(R.id.tvIcon).alpha)
        idleFor(400)

        val first = sheet(splash)
        // Not cancelable, so back or a tap outside cannot dismiss it.
        assertFalse(first.isCancelable)
        first.requireView().findViewById<View>(R.id.settings).performClick()
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.action)
        assertEquals(NY21FvsSplashScreen.REQ_INTERNET_SETTING, settings.requestCode)
        // The click dismisses the sheet as well as starting settings.
        assertTrue(idleUntil { !first.isAdded })

        // Coming back from settings, even with RESULT_CANCELED, triggers a recheck, and with no
        // network a new sheet is added.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idleFor(1000)
        assertFalse(sheet(splash).isCancelable)
    }

    @Test
    fun splashLeftBeforeTheCheckShowsTheSheetOnReturn() {
        // The activity is stopped before the check ends, so the sheet is committed while the
        // activity's state is already saved.
        val screen = Robolectric.buildActivity(NY21FvsSplashScreen::class.java).setup().pause().stop()
        idleFor(2500)
        assertTrue(idleUntil { screen.get().supportFragmentManager.findFragmentByTag("Dialog") != null })
        screen.start().resume()
        // The dialog shows once the activity is started and resumed again.
        assertTrue(sheet(screen.get()).dialog!!.isShowing)
    }

    @Test
    fun viewerWithoutNetworkShowsTheSheet() {
        val viewer = launch(NY21FvsViewGifActivity::class.java, "gifimgs/gif01.gif")
        idleFor(2500)
        assertFalse(sheet(viewer).isCancelable)
    }
}
