/*
 * Installs a vertical grid on a RecyclerView in which every item whose view type equals adType
 * fills a whole row and every other item takes one cell. With spanCount 3, an ad item that follows
 * two ordinary items wraps to a new row and spans all three columns.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NY21FvsCustomSpanSizeLookup {
    companion object {
        fun built(recyclerView: RecyclerView, context: Context, adType: Int, spanCount: Int) {
            val manager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The adapter must be set before the grid asks for span sizes, or the non-null
                    // assertion throws.
                    return when (recyclerView.adapter!!.getItemViewType(position)) {
                        adType -> spanCount
                        else -> 1
                    }
                }
            }
            recyclerView.layoutManager = manager
        }
    }
}
