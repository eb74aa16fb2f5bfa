/*
 * Frame layout that passes the width spec for both dimensions, so width and height are measured
 * against the same constraint.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NY21FvsSquareLayout : FrameLayout {
    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // height follows the width to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
