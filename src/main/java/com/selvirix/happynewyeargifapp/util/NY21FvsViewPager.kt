package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose page changes either scroll smoothly or jump, and whose pages can fade as they
 * slide.
 */
class NY21FvsViewPager : ViewPager {
    /**
     * On by default, so the pager scrolls like a plain ViewPager until told otherwise.
     */
    private var animationEnabled = true

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    /**
     * Example: position -0.25 gives alpha 0.75, and anything beyond ±1 stays at 0.
     */
    fun setFadeEnabled(enabled: Boolean) {
        // A page is opaque in the centre and fades out as it slides a full width away.
        setPageTransformer(false, if (enabled) PageTransformer { page: View, position: Float ->
            page.alpha = 1f - Math.min(Math.abs(position), 1f)
        } else null)
    }

    /**
     * Every one-argument call follows the flag: with animation off the page jumps straight to the
     * item.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, animationEnabled)
    }
}
