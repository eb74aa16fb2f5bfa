/*
 * Checks the favourites store through its raw string in the preference file named pref. Names are
 * joined by ** with the newest first, removals leave no empty pieces, and a store left with only
 * separators reads as empty and is cleared.
 */
package com.selvirix.happynewyeargifapp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NY21FvsPrefManagerTest : NY21FvsTestBase() {
    /**
     * The raw stored string, or null when the key is absent.
     */
    private fun stored() = app.getSharedPreferences("pref", 0).getString("favorites", null)

    @Test
    fun favouritesAreNewestFirstAndRemovalLeavesNoEmptyPieces() {
        val favourites = prefs()
        listOf("a.gif", "b.gif", "c.gif").forEach { favourites.addFavorite(it) }
        assertEquals(listOf("c.gif", "b.gif", "a.gif"), favourites.getFavotites())

        favourites.removeFavorite("b.gif")
        // Removing the middle name leaves one separator between the others, not two.
        assertEquals("c.gif**a.gif", stored())
        favourites.removeFavorite("c.gif")
        assertEquals(listOf("a.gif"), favourites.getFavotites())
        assertTrue(favourites.isFavorite("a.gif"))
        assertFalse(favourites.isFavorite("c.gif"))
    }

    @Test
    fun onlySeparatorsLeftResetTheStore() {
        val favourites = prefs()
        favourites.addFavorite("a.gif")
        favourites.addFavorite("b.gif")
        favourites.removeFavorite("a.gif")
        favourites.removeFavorite("b.gif")
        assertEquals(emptyList<String>(), favourites.getFavotites())
        // The key is removed, not left as an empty string, so the next add starts with no
        // separator.
        assertNull(stored())
        favourites.addFavorite("c.gif")
        assertEquals("c.gif", stored())
    }
}
