/*
 * Shows favorite GIFs from the app's assets in a RecyclerView, with native ad rows mixed into the
 * same list. Ads are gifList entries whose itemType marks them as native ads, so counts, view
 * types and positions all include them. Removals go through removeItem, which deletes the entry
 * and then calls the private swap. That swap moves ads back to their slots, inserts missing ones
 * and drops a trailing ad. The ad layout comes from fistAd, nextAd and span, which every public
 * change method takes as arguments.
 */
package com.selvirix.happynewyeargifapp.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.model.NY21FvsGif
import com.selvirix.happynewyeargifapp.util.NY21FvsAdPlacer
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import com.selvirix.happynewyeargifapp.util.NY21FvsNativeAdLoaderCombined
import com.selvirix.happynewyeargifapp.util.NY21FvsPrefManager

import kotlin.math.roundToInt

/**
 * gifList is the caller's list and is changed in place. Clicks and remove taps go to
 * favoriteGifHolderLister with the GIF and its current adapter position.
 */
class NY21FvsRcvFavoriteGifAdapter(
    var context: Context,
    var gifList: ArrayList<NY21FvsGif>,
    var favoriteGifHolderLister: FavoriteGifHolderLister
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions where an ad load has started or an ad was moved to. Every value is 1 and no entry
     * is ever removed, so the map acts as a set.
     */
    private var adsPos = HashMap<Int, Int>()
    private val TAG = "NY21FvsRcvFavoriteGifAdapter"

    interface FavoriteGifHolderLister {
        fun onItemClick(gif: NY21FvsGif, position: Int)
        fun onItemRemove(gif: NY21FvsGif, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.ny21fvsrcv_native_ad_layout_item, parent, false)
            return NY21FvsAdHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.ny21fvsrcv_favorite_gif_item, parent, false)
            return GifHolder(view)
        }
    }

    /**
     * Ad entries are counted too, because they live in gifList.
     */
    override fun getItemCount(): Int {
        return gifList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = gifList[position]
        return item.itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            // An ad is loaded only once per position. After the first bind at a position, later
            // binds there return without loading, whichever holder is bound.
            if (!adsPos.containsKey(position)) {
                adsPos[position] = 1
                val inflater = LayoutInflater.from(context)
                NY21FvsNativeAdLoaderCombined.build(context,
                    inflater,
                    (holder as NY21FvsAdHolder).rlNativeAdContainer,
                    "$TAG onBinfViewHolder Pos :: $position")
            }
            return
        }
        val gif = gifList[position]
        val holderNew = holder as GifHolder

        // The holder's current position is read at click time, since removals and ad moves shift
        // rows without a rebind.
        holderNew.ivFavorite.setOnClickListener { favoriteGifHolderLister.onItemRemove(gif, holderNew.adapterPosition) }
        holderNew.itemView.setOnClickListener { favoriteGifHolderLister.onItemClick(gif, holderNew.adapterPosition) }

        Glide.with(context).asGif().placeholder(R.drawable.fvsplaceholder_glide)
            .load("file:///android_asset/" + gif.gifUrl).into(holderNew.ivImage)
    }

    class GifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        var ivFavorite: ImageView = itemView.findViewById(R.id.ivFavorite)
    }

    /**
     * Deletes the entry at position, which must be a valid index. It then re-aligns the ads,
     * because every row after it has shifted up by one.
     */
    fun removeItem(
        position: Int,
        fistAd: Int,
        nextAd: Int,
        span: Int
    ) {
        gifList.removeAt(position)
        notifyItemRemoved(position)
        swap(fistAd, nextAd, span)
    }

    /**
     * Removes only the first normal entry whose gifUrl equals path, skipping ad entries. If no
     * entry matches, nothing happens, not even a re-alignment.
     */
    fun removeItem(
        path: String,
        fistAd: Int,
        nextAd: Int,
        span: Int
    ) {
        for (i in gifList.indices) {
            val item = gifList.get(i)
            if (item.itemType == NY21FvsAdapterItem.ITEM_TYPE_NORMAL) {
                if (item.gifUrl == path) {
                    removeItem(i, fistAd, nextAd, span)
                    break
                }
            }
        }
    }


    // Moves existing native ad items back to their expected slots and inserts or drops ads as needed
    private fun swap(fistAd: Int, nextAd: Int, span: Int) {

        // The caller's values count rows, and multiplying by span turns them into item indexes.
        // For example, fistAd 2 and span 2 put the first ad at index 4, and nextAd 3 leaves 6
        // items between ads.
        val fistAdActualPos = fistAd * span
        val nextAdActualPos = nextAd * span


        val adsPosition = ArrayList<Int>()
        for ((i, item) in gifList.withIndex()) {
            if (item.itemType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                adsPosition.add(i)
            }
        }

        // With no ads left in the list, placement starts over through NY21FvsAdPlacer and the
        // whole list is redrawn.
        if (adsPosition.isEmpty()) {
            Log.e(TAG, "Ads No Fount size :: " + gifList.size)
            val adPlacer = NY21FvsAdPlacer<NY21FvsGif>(
                fistAd,
                span,
                nextAd
            )
            adPlacer.placeAds(gifList, NY21FvsGif(NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE))
            notifyDataSetChanged()
            return
        }

        Log.e(TAG, "Apply Swaping")
        // If the first ad is off its slot, every ad moves by the same offset, and later ads are
        // not checked one by one. For example, removing a GIF before the first ad moves it from 4
        // to 3, so diff is 1 and each ad is exchanged with the entry after it.
        if (adsPosition[0] != fistAdActualPos) {
            val diff = fistAdActualPos - adsPosition[0]
            Log.e(TAG, "swap :: different :: $diff")
            for (value in adsPosition) {
                Log.e(TAG, "swap from :: $value toPos :: ${value + diff}")
                // Marking the target position keeps onBindViewHolder from starting a new ad load
                // there after the move.
                adsPos[value + diff] = 1
                swap(gifList, value, value + diff)
            }
        } else if (adsPosition.size > 1) {
            for (i in 1 until adsPosition.size) {
                val posAct: Int = adsPosition[i]
                // The i-th ad, counting from 0, comes after fistAdActualPos, i gaps and the i ads
                // before it. With 4 and 6 this gives 11 for the second ad and 18 for the third.
                val newpos = fistAdActualPos + nextAdActualPos * i + i
                Log.e(TAG, "Ads Pos :: $posAct ActualPos :: $newpos")
                if (newpos != posAct) {
                    adsPos[newpos] = 1
                    swap(gifList, posAct, newpos)
                }
            }
        }

        // Positions are collected again because the exchanges above may have moved ads.
        adsPosition.clear()
        for (i in gifList.indices) {
            if (gifList[i].itemType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                Log.e(TAG, "Ads Found at Pos :: $i")
                adsPosition.add(i)
            }
        }

        if (!adsPosition.isEmpty()) {
            val totalAds = adsPosition.size
            // Estimates how many ads fit the list: 30 items, first at 4 and 3 listed ads give
            // (30 - 4 - 3) / 6, which rounds to 4.
            val actualAdSize =
                ((gifList.size - fistAdActualPos - totalAds) / (nextAdActualPos * 1f)).roundToInt()
            Log.e(
                TAG,
                "totalAds :: $totalAds ActualAds :: $actualAdSize downloadedVideos.size() :: " + gifList.size
            )

            val lastAdSize = adsPosition.size
            // Missing ads up to the estimate are inserted at their slots over an inclusive range.
            // A slot at or past the end of the list is skipped, so no ad is ever appended. With 3
            // ads, an estimate of 4 and 30 items, i = 3 inserts at 25, and i = 4 gives 32, which
            // is past the 31 entries.
            if (lastAdSize <= actualAdSize) {
                for (i in lastAdSize..actualAdSize) {
                    val posAct = i * nextAdActualPos + fistAdActualPos + i
                    Log.e(TAG, "performSwap: ActualAd Pos :: $posAct i = $i")
                    if (gifList.size > posAct) {
                        gifList.add(posAct, NY21FvsGif(NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE))
                        notifyItemInserted(posAct)
                    }
                }
            }
        }

        // The list may not end with an ad. After removeAt, size equals the old last index, which
        // is the value notifyItemRemoved gets.
        if (!gifList.isEmpty()) {
            val lastItem = gifList[gifList.size - 1]
            if (lastItem.itemType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                gifList.removeAt(gifList.size - 1)
                notifyItemRemoved(gifList.size)
                Log.e(TAG, "Removed New Ad At pos :: " + gifList.size)
            }
        }
    }


    /**
     * Exchanges two entries and reports this as a single move. If either index is at or past the
     * end, it returns without changing anything.
     */
    private fun swap(list: ArrayList<NY21FvsGif>, fromPos: Int, toPos: Int) {
        if (fromPos >= list.size) {
            return
        }
        if (toPos >= list.size) {
            return
        }
        val temp = list[fromPos]
        list[fromPos] = list[toPos]
        list[toPos] = temp

        notifyItemMoved(fromPos, toPos)
    }


    /**
     * Appends each saved favorite not yet in the list, removes entries for gifimgs assets that are
     * no longer favorites, and then re-aligns the ads once more. Each removal also re-aligns on
     * its own, so one pass can fix the ad layout several times.
     */
    fun crossVerify(context: Context, fistAd: Int, nextAd: Int, span: Int) {
        val preferenceManager = NY21FvsPrefManager.getSingleton(context)
        for (favs in preferenceManager.getFavotites()) {
            add(NY21FvsGif(favs.toString(), true))
        }

        val list = context.assets.list("gifimgs")
        if (list != null) {
            for ((index, item) in list.withIndex()) {
                Log.e(TAG, "index :: $index path :: $item")
                if (!preferenceManager.isFavorite(item!!)) {
                    // The lookup path is gifimgs/ plus the asset name, compared exactly with the
                    // gifUrl of each normal entry.
                    removeItem("gifimgs/" + item, fistAd, nextAd, span)
                }
            }
        }

        swap(fistAd, nextAd, span)
    }

    /**
     * Skips a GIF whose gifUrl already belongs to a normal entry, so repeated crossVerify calls
     * add no duplicates. New entries go at the end, and the later swap call then fits ads around
     * them.
     */
    private fun add(newGif: NY21FvsGif) {
        for (oldGif in gifList) {
            if (oldGif.itemType != NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                if (oldGif.gifUrl == newGif.gifUrl) {
                    return
                }
            }
        }
        Log.e(TAG, "Add :: " + newGif.gifUrl)
        gifList.add(newGif)
        notifyItemInserted(gifList.size - 1)
    }


}
