/*
 * Drives the favourites screen through its grid and its removal dialog. Favourites are stored
 * through the preference manager before launch. `rows` reduces the adapter's list to GIF numbers,
 * with 0 for an ad row, so each check compares the whole order at once. The tests cover confirming
 * before a removal, the empty placeholder, where the ad row sits after removals, and resyncing
 * with the store on resume.
 */
package com.selvirix.happynewyeargifapp

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.selvirix.happynewyeargifapp.activities.NY21FvsFavoriteGifActivity
import com.selvirix.happynewyeargifapp.adapters.NY21FvsRcvFavoriteGifAdapter
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class NY21FvsFavoriteGifActivityTest : NY21FvsTestBase() {

    /**
     * Pads to two digits, so 1 becomes gifimgs/gif01.gif.
     */
    private fun favourite(vararg numbers: Int) = numbers.forEach { prefs().addFavorite("gifimgs/gif%02d.gif".format(it)) }

    private fun adapter(screen: NY21FvsFavoriteGifActivity) =
        screen.findViewById<RecyclerView>(R.id.rcvGifsContainer).adapter as NY21FvsRcvFavoriteGifAdapter

    /** The grid's rows: a GIF's number, or 0 for an ad row. */
    private fun rows(screen: NY21FvsFavoriteGifActivity) = adapter(screen).gifList.map {
        // Characters 11 and 12 of gifimgs/gifNN.gif are the two digits, so gifimgs/gif07.gif gives
        // 7.
        if (it.itemType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) 0 else it.gifUrl.substring(11, 13).toInt()
    }

    private fun emptyShown(screen: NY21FvsFavoriteGifActivity) =
        screen.findViewById<View>(R.id.rlZeroSize).visibility == View.VISIBLE

    private fun tapRemove(screen: NY21FvsFavoriteGifActivity, position: Int, answer: Int) {
        idleFor(100)
        val rcv = screen.findViewById<RecyclerView>(R.id.rcvGifsContainer)
        // The holder exists only after layout, which the idle above lets run.
        rcv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivFavorite).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
        idleFor(100)
    }

    @Test
    fun removingAsksFirstThenDropsTheGifUntilTheEmptyPlaceholderShows() {
        favourite(1, 2)
        val screen = launch(NY21FvsFavoriteGifActivity::class.java)
        // Newest favourite first: 2 was stored last.
        assertEquals(listOf(2, 1), rows(screen))
        assertEquals(false, emptyShown(screen))

        // The negative answer leaves both the grid and the store unchanged.
        tapRemove(screen, 0, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(2, 1), rows(screen))
        tapRemove(screen, 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(1), rows(screen))
        assertEquals(listOf("gifimgs/gif01.gif"), prefs().getFavotites())
        tapRemove(screen, 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(emptyList<Int>(), rows(screen))
        assertEquals(true, emptyShown(screen))
    }

    @Test
    fun emptyFavouritesShowThePlaceholder() {
        assertEquals(true, emptyShown(launch(NY21FvsFavoriteGifActivity::class.java)))
    }

    @Test
    fun removalReplacesTheAdRowWhereTheScreenFirstPlacedIt() {
        favourite(10, 9, 8, 7, 6, 5, 4, 3, 2, 1)
        val screen = launch(NY21FvsFavoriteGifActivity::class.java)
        // Stored from 10 down to 1, so they show from 1 to 10, with the ad row (0) after the
        // eighth GIF.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 0, 9, 10), rows(screen))
        tapRemove(screen, 0, DialogInterface.BUTTON_POSITIVE)
        // The ad keeps index 8, the slot first chosen, and 9 moves up ahead of it.
        assertEquals(listOf(2, 3, 4, 5, 6, 7, 8, 9, 0, 10), rows(screen))
        tapRemove(screen, 0, DialogInterface.BUTTON_POSITIVE)
        // With eight GIFs left the ad row is gone, since an ad would now end the list.
        assertEquals(listOf(3, 4, 5, 6, 7, 8, 9, 10), rows(screen))
    }

    @Test
    fun comingBackResyncsWithTheSavedFavouritesAndPlacesAds() {
        favourite(8, 7, 6, 5, 4, 3, 2, 1)
        val screen = Robolectric.buildActivity(NY21FvsFavoriteGifActivity::class.java).setup()
        // Eight favourites fill the first block exactly, so there is no ad row yet.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8), rows(screen.get()))

        screen.pause()
        favourite(9)
        prefs().removeFavorite("gifimgs/gif03.gif")
        screen.resume()
        favourite(10)
        screen.pause().resume()
        // Each resume rereads the store. Adding 9 and dropping 3 while paused, then adding 10,
        // gives nine GIFs with an ad after the eighth.
        assertEquals(listOf(1, 2, 4, 5, 6, 7, 8, 9, 0, 10), rows(screen.get()))
    }
}
