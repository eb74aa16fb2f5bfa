/*
 * Shows the privacy policy, an HTML file bundled in the app's assets, in a WebView below a toolbar
 * with an up arrow, along with a banner ad. onCreate sets up the toolbar, builds the banner into
 * its container and then loads the page. The pause, resume and destroy callbacks pass the
 * container to the banner lifecycle helper before calling the superclass. If finding or loading
 * the WebView throws, a short toast appears and the screen closes.
 */
package com.selvirix.happynewyeargifapp.activities

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.util.NY21FvsBannerAdLoader
import com.selvirix.happynewyeargifapp.util.NY21FvsBannerLifeCycle

class NY21FvsPrivacyActivity : AppCompatActivity() {
    private var wbPolicy: WebView? = null
    private var bannerAdLayoutContainer: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ny21fvsactivity_privacy)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        supportActionBar!!.title = "Privacy & Policy"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The container is kept so the pause, resume and destroy calls below reach the banner.
        bannerAdLayoutContainer = findViewById<RelativeLayout>(R.id.bannerAdContainer)
        NY21FvsBannerAdLoader.build(this, bannerAdLayoutContainer!!)
        // Any exception from the lookup or loadUrl closes the screen with a toast rather than
        // crashing, and the banner built above is then released in onDestroy.
        try {
            wbPolicy = findViewById<WebView>(R.id.wvPrivacy)
            wbPolicy!!.loadUrl("file:///android_asset/FVSPrivacyPolicy.html")
        } catch (ex: Exception) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen, and the superclass still receives the item.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        NY21FvsBannerLifeCycle.pauseBanner(bannerAdLayoutContainer)
        super.onPause()
    }

    override fun onResume() {
        NY21FvsBannerLifeCycle.resumeBanner(bannerAdLayoutContainer)
        super.onResume()
    }

    override fun onDestroy() {
        NY21FvsBannerLifeCycle.destroyBanner(bannerAdLayoutContainer)
        super.onDestroy()
    }
}
