/*
 * Tests where NY21FvsAdPlacer inserts ads into a list of GIF names, given the first-ad row, the
 * span and the next-ad rows. Short lists get no ad, longer ones get one after each block, and no
 * list ends on an ad.
 */
package com.selvirix.happynewyeargifapp

import com.selvirix.happynewyeargifapp.util.NY21FvsAdPlacer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class NY21FvsAdPlacerTest {
    private val ad = "AD"

    private fun place(size: Int, firstAd: Int, span: Int, nextAd: Int): ArrayList<String> {
        val list = ArrayList((0 until size).map { "gif$it" })
        NY21FvsAdPlacer<String>(firstAd, span, nextAd).placeAds(list, ad)
        return list
    }

    /**
     * Compares by reference, so only the inserted `ad` object counts as an ad slot.
     */
    private fun ads(list: List<String>) = list.indices.filter { list[it] === ad }

    @Test
    fun listsNoLongerThanTheFirstBlockGetNoAd() {
        assertEquals(emptyList<Int>(), ads(place(0, 4, 2, 10)))
        assertEquals(emptyList<Int>(), ads(place(8, 4, 2, 10)))
    }

    @Test
    fun firstAdFollowsTheFirstRowsThenOneAfterEveryNextBlock() {
        // With 9 GIFs, 4 rows of 2 fill the first block, so the ad lands at index 8 and the ninth
        // GIF follows it.
        assertEquals(listOf(8), ads(place(9, 4, 2, 10)))
        // firstAd=2, span=2, nextAdPos=3 with 20 GIFs: ads after rows 2, 5 and 8.
        val list = place(20, 2, 2, 3)
        assertEquals(listOf(4, 11, 18), ads(list))
        assertEquals(23, list.size)
    }

    @Test
    fun noListEndsOnAnAd() {
        for (size in 9..60) assertNotEquals(ad, place(size, 4, 2, 5).last())
    }
}
