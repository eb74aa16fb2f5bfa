/*
 * Pages through the GIF list with one NY21FvsGifItemFragment per entry, all built up front in the
 * constructor. fragmentList and gifList share indices: the page count comes from fragmentList
 * while lookups read gifList. destroyItem sets a page's fragment to null, and getItem rebuilds it
 * from the matching gif when that page is requested again.
 */
package com.selvirix.happynewyeargifapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.selvirix.happynewyeargifapp.fragments.NY21FvsGifItemFragment
import com.selvirix.happynewyeargifapp.model.NY21FvsGif

class NY21FvsVpGifAdapter(
    private var context: Context,
    gifList: ArrayList<NY21FvsGif>,
    private var layoutInflater: LayoutInflater,
    fm: FragmentManager?
) : FragmentStatePagerAdapter(fm!!) {

    private var gifList: ArrayList<NY21FvsGif>
    var fragmentList: ArrayList<Fragment?> = ArrayList()

    init {
        this.gifList = gifList

        for (gif in gifList) {
            fragmentList.add(NY21FvsGifItemFragment.getInstant(gif))
        }

    }

    override fun getItem(position: Int): Fragment {
        // Recreate fragments released in destroyItem
        if (fragmentList[position] == null) {
            fragmentList[position] = NY21FvsGifItemFragment.getInstant(gifList[position])
        }
        return fragmentList[position]!!
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun getItemType(position: Int): Int {
        return gifList[position].itemType
    }

    fun getItemAt(position: Int): NY21FvsGif {
        return gifList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragmentList[position] = null
    }

}
