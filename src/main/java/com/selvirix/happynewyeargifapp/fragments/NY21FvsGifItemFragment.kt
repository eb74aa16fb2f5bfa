/*
 * A pager page that shows one animated GIF from the app's bundled assets. getInstant creates the
 * fragment, keeps the gif object and saves its path in the arguments. onCreateView inflates the
 * item layout, and onViewCreated then has Glide decode the asset as a GIF into ivImage. A
 * placeholder drawable shows until the GIF is ready.
 */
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
        // gif is set through getInstant; a fragment that the system recreates takes its path back
        // from the arguments that getInstant set.
        if (gif == null) gif = arguments?.getString("gifUrl")?.let { NY21FvsGif(it, false) }
        // If neither the field nor the arguments give a path, nothing is loaded into the image
        // view.
        if (gif != null) {
            val ivImage = view.findViewById<ImageView>(R.id.ivImage)
            Glide.with(requireContext()).asGif().placeholder(R.drawable.fvsplaceholder_glide).load("file:///android_asset/" + gif!!.gifUrl).into(ivImage)
        }
    }


    companion object {
        fun getInstant(gif: NY21FvsGif): NY21FvsGifItemFragment {
            val fragment = NY21FvsGifItemFragment()
            fragment.gif = gif
            // Only the path is saved, so a recreated page always comes back with isFavorite set to
            // false.
            fragment.arguments = Bundle().apply { putString("gifUrl", gif.gifUrl) }
            return fragment
        }
    }
}
