/*
 * Builds a Toast for the message and swaps its view for an inflated custom layout whose toast_text
 * field shows the same message. The duration goes straight to Toast.makeText. The toast is
 * returned unshown, so the caller must call show().
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.selvirix.happynewyeargifapp.R

class NY21FvsToasty {
    companion object {
        fun info(context: Context, message: String, duration: Int, withIcon: Boolean): Toast {
            val toast = Toast.makeText(context, message, duration)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: View = inflater.inflate(R.layout.ny21fvstoast_layout, null)
            val text = layout.findViewById<TextView>(R.id.toast_text)
            text.text = message
            toast.view = layout
            return toast
        }
    }
}
