/*
 * Holds one list entry: either a GIF asset path with a favourite flag, always typed as a normal
 * item, or a bare item type such as a native ad slot.
 */
package com.selvirix.happynewyeargifapp.model

import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem

class NY21FvsGif {
    var gifUrl = ""
    var itemType = 0
        private set
    /**
     * Gives Java callers a getter named getIsFavorite.
     */
    @get:JvmName("getIsFavorite")
    var isFavorite = false

    constructor(itemType: Int) {
        this.itemType = itemType
    }

    constructor(gifUrl: String, isFavorite: Boolean) {
        this.gifUrl = gifUrl
        this.isFavorite = isFavorite
        itemType = NY21FvsAdapterItem.ITEM_TYPE_NORMAL
    }
}
