/*
 * Exercises the GIF viewer activity under Robolectric: paging through the asset GIFs, toggling
 * favourites, saving and sharing the shown GIF, sending it to named apps, the interstitial pacing
 * tied to page changes, and reloading pages after the activity is recreated. Each test opens the
 * viewer through the base class's launch helper, optionally with a starting asset path. It then
 * reads results back through prefs(), ShadowToast, the shadow activity's started intents, the
 * activity's log lines and looper idling. The ad stubs never fill, so an interstitial load shows
 * up only as the failure line the activity logs.
 */
package com.selvirix.happynewyeargifapp

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.selvirix.happynewyeargifapp.activities.NY21FvsViewGifActivity
import com.selvirix.happynewyeargifapp.fragments.NY21FvsGifItemFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class NY21FvsViewGifActivityTest : NY21FvsTestBase() {

    /**
     * Turns the TextView's text into a String so the assertions compare plain strings rather than
     * a CharSequence.
     */
    private fun NY21FvsViewGifActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks the view through performClick, which runs its click listener at once on the test
     * thread.
     */
    private fun NY21FvsViewGifActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun viewerPagesFavouritesDownloadsAndShares() {
        // Opening at gif03 lands on index 2, because pager positions count from 0 while the page
        // label counts from 1, and 12 is the total page count.
        val viewer = launch(NY21FvsViewGifActivity::class.java, "gifimgs/gif03.gif")
        val pager = viewer.findViewById<ViewPager>(R.id.vpGifContainer)
        assertEquals(2, pager.currentItem)
        assertEquals("3", viewer.text(R.id.tvCurrentPage))
        assertEquals("12", viewer.text(R.id.tvTotalPage))
        // The label reads 5 right after the move, with no idling, so the page-change handling
        // updates it at once.
        pager.currentItem = 4
        assertEquals("5", viewer.text(R.id.tvCurrentPage))

        val favourite = viewer.findViewById<ImageView>(R.id.ivFavorite)
        // The favourite button acts on the page now shown, gif05 at index 4, not on the GIF the
        // viewer opened with, and a second tap removes it and swaps the icon back.
        viewer.tap(R.id.ivFavorite)
        assertTrue(prefs().isFavorite("gifimgs/gif05.gif"))
        assertEquals(R.drawable.fvsfavorite, shadowOf(favourite.drawable).createdFromResId)
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast())
        viewer.tap(R.id.ivFavorite)
        assertFalse(prefs().isFavorite("gifimgs/gif05.gif"))
        assertEquals(R.drawable.fvsunfavorite_second, shadowOf(favourite.drawable).createdFromResId)

        // The asset's own bytes are the reference for checking both the saved file and the shared
        // stream byte for byte.
        val bytes = app.assets.open("gifimgs/gif05.gif").readBytes()
        viewer.tap(R.id.ivDownload)
        // The download lands in the app-specific Pictures directory, under HappyNewYearGIF, with
        // the asset's file name.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "HappyNewYearGIF/gif05.gif")
        assertArrayEquals(bytes, saved.readBytes())
        assertEquals("GIF Saved In Local Storage", ShadowToast.getTextOfLatestToast())

        viewer.tap(R.id.ivShare)
        // Sharing starts a wrapping intent, as Intent.createChooser builds, whose EXTRA_INTENT
        // holds the send intent; its stream is a content URI under the app's provider authority,
        // and reading it back returns the asset's bytes.
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.selvirix.happynewyeargifapp.provider", uri.authority)
        assertArrayEquals(bytes, app.contentResolver.openInputStream(uri)!!.readBytes())

        viewer.tap(R.id.ivInstagram)
        assertEquals("com.instagram.android", shadowOf(viewer).nextStartedActivity.`package`)
        // A targeted app that is not installed is only reported.
        shadowOf(app).checkActivities(true)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, and the viewer answers with this toast instead of failing.
        viewer.tap(R.id.ivWhatsapp)
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewerLoadsAnInterstitialOnTheThirdPageAndOffersItOnTheFifth() {
        val viewer = launch(NY21FvsViewGifActivity::class.java, "gifimgs/gif01.gif")
        val pager = viewer.findViewById<ViewPager>(R.id.vpGifContainer)
        // The loader is the dialog Robolectric saw last, and it counts as shown only while that
        // dialog is still showing.
        fun loaderShown() = ShadowDialog.getLatestDialog()?.isShowing == true
        // Each load attempt ends in one failure line under the activity's tag, so counting those
        // lines counts the loads.
        fun loads() = logs("NY21FvsViewGifActivity").count { it.startsWith("Facebook Interstitial ad failed") }

        pager.currentItem = 1
        // Idling lets the stub's main-looper post of onError run, so its failure line is logged
        // before the count is read.
        idleFor(0)
        assertEquals(0, loads())
        pager.currentItem = 2
        idleFor(0)
        assertEquals(1, loads())
        pager.currentItem = 3
        // Index 3, the fourth page, shows no loader, while index 4, the fifth page, does.
        assertFalse(loaderShown())
        pager.currentItem = 4
        assertTrue(loaderShown())
        // After 1500 ms of looper time the loader is gone again.
        idleFor(1500)
        assertFalse(loaderShown())
        // By index 9 a second load has happened and the loader is up again.
        for (page in 5..9) {
            pager.currentItem = page
            idleFor(0)
        }
        assertEquals(2, loads())
        assertTrue(loaderShown())
    }

    @Test
    fun viewerOpenedWithoutAPathActsOnTheFirstGif() {
        // With no path extra, the viewer starts on the first GIF, so the favourite lands on gif01.
        val viewer = launch(NY21FvsViewGifActivity::class.java)
        viewer.tap(R.id.ivFavorite)
        assertTrue(prefs().isFavorite("gifimgs/gif01.gif"))
    }

    @Test
    fun recreatedViewerLoadsEveryPageAgain() {
        val intent = Intent(app, NY21FvsViewGifActivity::class.java).putExtra("path", "gifimgs/gif03.gif")
        // recreate() destroys and rebuilds the activity, so the pages come back as fragments
        // restored by the fragment manager.
        val viewer = Robolectric.buildActivity(NY21FvsViewGifActivity::class.java, intent).setup().recreate().get()
        idleFor(100)
        // A Glide custom-view-target tag on each page's root view shows that the restored page
        // attached a load request to it.
        val pages = viewer.supportFragmentManager.fragments.filterIsInstance<NY21FvsGifItemFragment>()
        assertTrue(pages.isNotEmpty())
        for (page in pages)
            assertNotNull(page.requireView().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }
}
