/*
 * View-type constants that tell a GIF row (0) from a native ad row (1).
 */
package com.selvirix.happynewyeargifapp.util

class NY21FvsAdapterItem {
    companion object {
		val ITEM_TYPE_NORMAL = 0
		val ITEM_TYPE_AD_NATIVE = 1
    }
}
