/*
 * Shows a single RecyclerView list where each NY21FvsGif entry is either a native ad slot or a GIF
 * tile, depending on its itemType. Both onCreateViewHolder and onBindViewHolder branch on that
 * type, so ad rows get an NY21FvsAdHolder and every other row gets a GifHolder. GIF tiles load
 * from the app's assets through Glide and report taps through MainGifHolderListener, while ad
 * slots hand their container to NY21FvsNativeAdLoaderCombined.
 */
package com.selvirix.happynewyeargifapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.model.NY21FvsGif
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import com.selvirix.happynewyeargifapp.util.NY21FvsNativeAdLoaderCombined

class NY21FvsRcvMainGifAdapter(
    context: Context,
    gifList: ArrayList<NY21FvsGif>,
    mainGifHolderListener: MainGifHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context
    var mainGifHolderListener: MainGifHolderListener
    var gifList: ArrayList<NY21FvsGif>

    private val TAG = "NY21FvsRcvMainGifAdapter"
    // Positions whose native ad has already been requested
    private val adsPos:HashMap<Int, Int> = HashMap()
    class GifHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView

        init {
            ivImage = itemView.findViewById(R.id.ivImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.ny21fvsrcv_native_ad_layout_item, parent, false)
            NY21FvsAdHolder(view)
        } else {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.ny21fvsrcv_main_gif_item, parent, false)
            GifHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return gifList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The entry's own itemType picks the layout, so any value other than ITEM_TYPE_AD_NATIVE
        // falls through to the GIF layout in onCreateViewHolder.
        return gifList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            // Because of adsPos, the ad request runs only the first time a given position is
            // bound, and later binds of that position, such as after scrolling back, skip the
            // build call.
            if (!adsPos.containsKey(position)){
                adsPos[position] = 1
                val from = LayoutInflater.from(context)
                // The cast to NY21FvsAdHolder holds because onCreateViewHolder creates that holder
                // for the same view type, and the last argument is a tag string with the position
                // appended.
                NY21FvsNativeAdLoaderCombined.build(
                    context,
                    from,
                    (holder as NY21FvsAdHolder).rlNativeAdContainer,
                    TAG+" onBinfViewHolder Pos :: "+position
                )
            }



        } else {
            val gif = gifList[position]
            val itemHolder = holder as GifHolder
            // The lambda captures this position's gif, so a recycled holder gets a fresh listener
            // on every bind.
            holder.itemView.setOnClickListener { mainGifHolderListener.onItemClick(gif) }
            Glide.with(context).asGif().placeholder(R.drawable.fvsplaceholder_glide)
                .load("file:///android_asset/" + gif.gifUrl)
                .into(itemHolder.ivImage)
        }
    }

    init {
        this.context = context
        this.gifList = gifList
        this.mainGifHolderListener = mainGifHolderListener
    }

    interface MainGifHolderListener {
        fun onItemClick(gif: NY21FvsGif)
    }
}
