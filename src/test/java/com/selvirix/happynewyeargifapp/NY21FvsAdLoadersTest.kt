/*
 * Checks the ad fallback chains from outside. For each screen with a banner, and for the main
 * grid's native ad row, it records which ad views the container takes in or reads the loader's
 * log. It then asserts that once every network fails, the container holds only its visible
 * placeholder. The helper `added` hooks the container before the later lifecycle steps run, so
 * views added while the screen resumes are recorded in order.
 */
package com.selvirix.happynewyeargifapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.selvirix.happynewyeargifapp.activities.NY21FvsFavoriteGifActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsMainActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsPrivacyActivity
import com.selvirix.happynewyeargifapp.activities.NY21FvsViewGifActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class NY21FvsAdLoadersTest : NY21FvsTestBase() {

    /** The ad views that [container] takes in while [run] goes on. */
    private fun added(container: ViewGroup, run: () -> Unit): List<String> {
        val names = ArrayList<String>()
        // Replaces any hierarchy listener the container already had. Only additions are recorded,
        // by class name, so fallback views that are later removed still appear in the list.
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { names.add(child.javaClass.name) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        run()
        // Lets ad callbacks posted to the main looper run before the list is read.
        idleFor(100)
        return names
    }

    /**
     * Passes only when exactly one child is left and it is visible; a failed ad view still
     * attached would make the count 2.
     */
    private fun assertOnlyPlaceholder(container: ViewGroup) {
        assertEquals(1, container.childCount)
        assertEquals(View.VISIBLE, container.getChildAt(0).visibility)
    }

    @Test
    fun everyScreensBannerFallsThroughToStartAppAndKeepsItsPlaceholder() {
        prefs().addFavorite("gifimgs/gif01.gif")
        for (type in listOf(NY21FvsMainActivity::class.java, NY21FvsFavoriteGifActivity::class.java,
                NY21FvsViewGifActivity::class.java, NY21FvsPrivacyActivity::class.java)) {
            // Only create runs here, so the AdMob banner is already in the container, as the next
            // check shows. The later lifecycle steps run inside `added`, where the fallbacks are
            // watched.
            val screen = Robolectric.buildActivity(type as Class<out Activity>).create()
            val banner = screen.get().findViewById<RelativeLayout>(R.id.bannerAdContainer)
            assertEquals("com.google.android.gms.ads.AdView", banner.getChildAt(banner.childCount - 1).javaClass.name)
            val fallbacks = added(banner) { screen.start().postCreate(null).resume().visible() }
            // AdMob's own view was added during create, before listening began, so the list starts
            // with Facebook, then StartApp.
            assertEquals(listOf("com.facebook.ads.AdView", "com.startapp.sdk.ads.banner.Banner"), fallbacks)
            assertOnlyPlaceholder(banner)
        }
    }

    @Test
    fun nativeAdRowFallsThroughToStartAppAndKeepsItsPlaceholder() {
        val grid = launch(NY21FvsMainActivity::class.java).findViewById<RecyclerView>(R.id.rcvGifsContainer)
        // Index 8 is the grid's ad row, so it must be scrolled into view and bound before its
        // holder can be found.
        grid.scrollToPosition(8)
        idleFor(100)
        val row = grid.findViewHolderForAdapterPosition(8)!!
        assertOnlyPlaceholder(row.itemView.findViewById(R.id.nativeAdContainer))
        val chain = logs("NY21FvsNativeAdLoaderCombined")
        // List.indexOf matches whole messages, so each entry must be logged exactly as written,
        // the StartApp one with its trailing space.
        assertTrue(chain.indexOf("loadAdMobNativeAd:") < chain.indexOf("loadStartAppNativeAd: "))
        // The chain must end on StartApp's failure, with nothing logged after it.
        assertTrue(chain.last().startsWith("onFailedToReceiveAd: StartApp"))
    }
}
