/*
 * Inserts one shared ad object into a grid-backed list: the first ad goes after firstAd rows of
 * span items, then one after every nextAdPos rows.
 */
package com.selvirix.happynewyeargifapp.util

class NY21FvsAdPlacer<E> (private var firstAd: Int, private var span: Int, private var nextAdPos: Int) {
    // Inserts adObject after the first firstAd rows, then after every nextAdPos rows; a trailing ad is removed
    fun placeAds(list: ArrayList<E>, adObject: E) {
        if (list.size > firstAd * span) {
            list.add(firstAd * span, adObject)
            // Estimates how many later ads fit. Example: firstAd=2, span=2, nextAdPos=3 and 12
            // items. The first ad goes at 4 (size 13), and masterK=round((9/2)/3)=2. For k=1 the
            // ad goes at 6+4+1=11, while k=2 gives 18, which is not below 14, so nothing is added.
            // Ads end up at 4 and 11, three rows apart.
            val masterK = Math.round(((list.size - (firstAd * span)) / (span * 1f)) / (nextAdPos * 1f))
            if (1 <= masterK) for (k in 1..masterK) {
                // Adding +k skips past the ads already inserted before this position.
                if (nextAdPos * k * span + (firstAd * span) + k < list.size) list.add(nextAdPos * k * span + (firstAd * span) + k, adObject)
            }
            // Uses === so that only the ad object itself, never an equal item, is treated as a
            // trailing ad.
            if (list[list.size - 1] === adObject) list.removeAt(list.size - 1)
        }
    }

    /**
     * The same placement for any MutableList that is not passed as an ArrayList.
     */
    fun placeAds(list: MutableList<E>, adObject: E) {
        if (list.size > firstAd * span) {
            list.add(firstAd * span, adObject)
            val masterK = Math.round(((list.size - (firstAd * span)) / (span * 1f)) / (nextAdPos * 1f))
            if (1 <= masterK) for (k in 1..masterK) {
                if (nextAdPos * k * span + (firstAd * span) + k < list.size) list.add(nextAdPos * k * span + (firstAd * span) + k, adObject)
            }
            if (list[list.size - 1] === adObject) list.removeAt(list.size - 1)
        }
    }

}
