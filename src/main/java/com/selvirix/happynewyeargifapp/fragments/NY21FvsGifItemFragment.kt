package com.selvirix.happynewyeargifapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.model.NY21FvsGif

class NY21FvsGifItemFragment : Fragment() {
    private var gif: NY21FvsGif? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ny21fvsfragment_vp_gif_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // gif is only set through getInstant; a fragment created any other way inflates the layout
        // but loads no image.
        if (gif != null) {
            val ivImage = view.findViewById<ImageView>(R.id.ivImage)
            Glide.with(requireContext()).asGif().placeholder(R.drawable.fvsplaceholder_glide).load("file:///android_asset/" + gif!!.gifUrl).into(ivImage)
        }
    }


    companion object {
        fun getInstant(gif: NY21FvsGif): NY21FvsGifItemFragment {
            val fragment = NY21FvsGifItemFragment()
            fragment.gif = gif
            return fragment
        }
    }
}
