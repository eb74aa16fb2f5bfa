/*
 * Drives the main screen. It covers the GIF grid with its ad row and span sizes, the action-bar
 * title and favourite count, and the interstitial step before a GIF opens. It also covers the
 * drawer's entries, and the back key closing the drawer first and then offering the exit sheet.
 * Started activities are read from the shadow's queue, so each tap's intent is checked right after
 * the tap.
 */
package com.selvirix.happynewyeargifapp

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvirix.happynewyeargifapp.activities.NY21FvsFavoriteGifActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsMainActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsPrivacyActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsViewGifActivity
import com.selvirix.happynewyeargifapp.adapters.NY21FvsRcvMainGifAdapter
import com.selvirix.happynewyeargifapp.bottomsheet.NY21FvsExitBottomSheetDialog
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class NY21FvsMainActivityTest : NY21FvsTestBase() {
    /**
     * The store page opened both by the rate entry and by the exit sheet's cancel button.
     */
    private val store = "market://details?id=com.selvirix.happynewyeargifapp"

    private fun grid(main: NY21FvsMainActivity) = main.findViewById<RecyclerView>(R.id.rcvGifsContainer)

    private fun exitSheet(main: NY21FvsMainActivity): NY21FvsExitBottomSheetDialog {
        // Fragment commits run on the main looper, so it must run before the sheet can be found by
        // its tag.
        idleFor(0)
        return main.supportFragmentManager.findFragmentByTag("Exit") as NY21FvsExitBottomSheetDialog
    }

    @Test
    fun gridShowsEveryGifWithAdRowsTitleAndFavouriteCount() {
        val screen = Robolectric.buildActivity(NY21FvsMainActivity::class.java).setup()
        val main = screen.get()
        // Right after setup the latest dialog is the screen's loading dialog; two seconds later it
        // must have closed.
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        idleFor(2000)
        assertFalse(loader.isShowing)

        val adapter = grid(main).adapter as NY21FvsRcvMainGifAdapter
        val gifs = adapter.gifList.filter { it.itemType == NY21FvsAdapterItem.ITEM_TYPE_NORMAL }
        // Every asset under gifimgs appears once, in the order the asset list returns.
        assertEquals(app.assets.list("gifimgs")!!.map { "gifimgs/$it" }, gifs.map { it.gifUrl })
        val adRows = adapter.gifList.indices.filter { adapter.getItemViewType(it) == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE }
        // Only index 8 is an ad row, the same first-block placement the ad placer test expects.
        assertEquals(listOf(8), adRows)
        val layout = grid(main).layoutManager as GridLayoutManager
        assertEquals(2, layout.spanCount)
        // The ad row spans both columns, while a GIF takes one.
        assertEquals(2, layout.spanSizeLookup.getSpanSize(8))
        assertEquals(1, layout.spanSizeLookup.getSpanSize(7))

        val title = main.supportActionBar!!.customView.findViewById<TextView>(R.id.action_bar_title)
        assertEquals(main.getString(R.string.app_name), title.text)
        // The title is drawn by the custom view, so the action bar's own title stays empty.
        assertTrue(main.supportActionBar!!.title.isNullOrEmpty())
        val count = main.findViewById<TextView>(R.id.tvTotalAdded)
        assertEquals("0", count.text)
        prefs().addFavorite("gifimgs/gif01.gif")
        // The count is read again on resume, so a favourite stored elsewhere shows after pause and
        // resume.
        screen.pause().resume()
        assertEquals("1", count.text)
    }

    @Test
    fun everyOtherTapOffersAnInterstitialBeforeOpeningTheGif() {
        val main = launch(NY21FvsMainActivity::class.java)
        idleFor(100)
        // AdMob, then Facebook failed to load: its listener reached the app.
        assertTrue(logs("NY21FvsMainActivity").contains("Facebook Interstitial ad failed to load: No fill"))

        // The first tap starts nothing at once; the viewer is started only after the looper runs
        // the interstitial step.
        grid(main).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        idleFor(0)
        val first = shadowOf(main).nextStartedActivity
        assertEquals(NY21FvsViewGifActivity::class.java.name, first.component!!.className)
        assertEquals("gifimgs/gif01.gif", first.getStringExtra("path"))

        // The second tap opens its GIF with no looper turn, since only every other tap goes
        // through the interstitial.
        grid(main).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("gifimgs/gif02.gif", shadowOf(main).nextStartedActivity.getStringExtra("path"))
    }

    @Test
    fun drawerEntriesOpenTheirTargets() {
        // Set before launch so the quiz entry's intent carries this address.
        NY21FvsAdsId.singleton.qurekaUrl = "http://127.0.0.1:$port/quiz"
        val main = launch(NY21FvsMainActivity::class.java)
        fun tap(id: Int): Intent? {
            main.findViewById<View>(id).performClick()
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(NY21FvsFavoriteGifActivity::class.java.name, tap(R.id.navigationViewMyStickers)!!.component!!.className)
        assertEquals(store, tap(R.id.navigationViewRateApp)!!.dataString)
        // Sharing wraps a send intent in a chooser, and its text ends with the store link.
        val chooser = tap(R.id.navigationViewShareApp)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.selvirix.happynewyeargifapp"))
        assertEquals(NY21FvsPrivacyActivity::class.java.name, tap(R.id.navigationViewPrivacy)!!.component!!.className)
        assertEquals(NY21FvsAdsId.singleton.qurekaUrl, tap(R.id.navigationQuiz)!!.dataString)
        // Exit starts no activity; it adds the exit sheet instead.
        assertNull(tap(R.id.navigationViewExit))
        assertTrue(exitSheet(main).isAdded)
    }

    @Test
    fun backClosesTheDrawerThenOffersTheExitSheet() {
        val main = launch(NY21FvsMainActivity::class.java)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, back only starts closing it and adds no exit sheet.
        main.onBackPressed()
        // Robolectric draws no frames: these stand for the frames that settle the closing drawer.
        repeat(60) { idleFor(16); drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(main.supportFragmentManager.findFragmentByTag("Exit"))

        main.onBackPressed()
        // Cancel on the exit sheet opens the store page and keeps the screen open.
        exitSheet(main).requireView().findViewById<View>(R.id.cancel).performClick()
        assertEquals(store, shadowOf(main).nextStartedActivity.dataString)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        // OK on the exit sheet finishes the activity.
        exitSheet(main).requireView().findViewById<View>(R.id.ok).performClick()
        assertTrue(main.isFinishing)
    }
}
