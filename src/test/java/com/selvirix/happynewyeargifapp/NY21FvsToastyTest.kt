/*
 * Checks that NY21FvsToasty.info builds a toast whose custom view shows the message in its
 * toast_text field and keeps the requested duration.
 */
package com.selvirix.happynewyeargifapp

import android.widget.TextView
import android.widget.Toast
import com.selvirix.happynewyeargifapp.util.NY21FvsToasty
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class NY21FvsToastyTest : NY21FvsTestBase() {

    @Test
    fun infoToastShowsTheMessageInTheAppsLayout() {
        // Calling show() is what makes ShadowToast record this toast as the latest one.
        NY21FvsToasty.info(app, "Saved", Toast.LENGTH_LONG, true).show()
        val toast = ShadowToast.getLatestToast()
        assertEquals("Saved", toast.view!!.findViewById<TextView>(R.id.toast_text).text)
        assertEquals(Toast.LENGTH_LONG, toast.duration)
    }
}
