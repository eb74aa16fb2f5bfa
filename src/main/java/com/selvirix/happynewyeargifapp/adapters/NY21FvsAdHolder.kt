/*
 * Holds a list row that shows a native ad and exposes the layout the ad is built into.
 */
package com.selvirix.happynewyeargifapp.adapters

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.selvirix.happynewyeargifapp.R

class NY21FvsAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rlNativeAdContainer: RelativeLayout = itemView.findViewById(R.id.nativeAdContainer)
}
