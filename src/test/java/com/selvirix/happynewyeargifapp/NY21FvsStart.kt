package com.selvirix.happynewyeargifapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The README's start (`mvn -q test -Pstart`), not a test: Robolectric plays the host. With the
 * stand-in server running and the network check's host pointed at this machine (stubs/hosts), it
 * launches the manifest's launcher activity, follows the app as a user who grants what it asks
 * until a screen waits for the user, then writes target/start.png and prints the front activity.
 */
class NY21FvsStart : NY21FvsTestBase() {

    /**
     * The class is named by the intent; setup runs it through to resumed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun start() {
        var front = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var quiet = 0
        // Ends once 10 s of the app's clock pass with nothing started.
        while (quiet++ < 100) {
            idleFor(100)
            // Real time for background threads such as network lookups.
            Thread.sleep(30)
            // A round with nothing started counts towards the quiet limit.
            val next = shadowOf(front).nextStartedActivity ?: continue
            quiet = 0
            // The system's permission prompt: the user grants what the app asks.
            if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") answerPermissions(front, true)
            else front = open(next)
        }
        val screen = front.window.decorView
        // A fixed 1080×1920 layout, since nothing else lays out the window here.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        val picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // Relative to the directory the build runs in.
        val png = File(System.getProperty("user.dir"), "target/start.png")
        png.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Front activity: ${front.javaClass.name}; screen written to $png")
    }
}
