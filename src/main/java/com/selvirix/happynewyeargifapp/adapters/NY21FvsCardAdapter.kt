/*
 * Contract for a card source: a card count, a base elevation and an optional card at each
 * position.
 */
package com.selvirix.happynewyeargifapp.adapters

import androidx.cardview.widget.CardView

interface NY21FvsCardAdapter {
    fun getCount():Int

    fun getBaseElevation():Float

    fun getCardViewAt(position: Int): CardView?
}
