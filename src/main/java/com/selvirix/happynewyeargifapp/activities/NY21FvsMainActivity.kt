/*
 * Main screen of the app: it lists every file in the assets folder gifimgs as a tappable GIF item
 * in a span-2 grid, wires the navigation drawer entries and shows a banner. A tap stores the item
 * in gif and, on every other tap, tries a full-screen ad before performActionAfterAd opens
 * NY21FvsViewGifActivity. Interstitials load as a chain: AdMob first, Facebook only when AdMob
 * fails to load, and StartApp only when Facebook reports an error. A shown AdMob ad is cleared on
 * display, and a new one is requested on the next tap that shows no ad. A non-cancelable loading
 * dialog appears at the start of onCreate and is dismissed two seconds after the grid is built.
 */
package com.selvirix.happynewyeargifapp.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.adapters.NY21FvsRcvMainGifAdapter
import com.selvirix.happynewyeargifapp.bottomsheet.NY21FvsExitBottomSheetDialog
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.model.NY21FvsGif
import com.selvirix.happynewyeargifapp.util.NY21FvsAdPlacer
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import com.selvirix.happynewyeargifapp.util.NY21FvsBannerAdLoader
import com.selvirix.happynewyeargifapp.util.NY21FvsCustomSpanSizeLookup
import com.selvirix.happynewyeargifapp.util.NY21FvsPrefManager
import com.selvirix.happynewyeargifapp.util.NY21FvsRedirectToChrome
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

/**
 * The adapter receives this activity as its listener, so every tapped item comes back through
 * onItemClick.
 */
class NY21FvsMainActivity : AppCompatActivity(), NY21FvsRcvMainGifAdapter.MainGifHolderListener {

    private val TAG = "NY21FvsMainActivity"
    private var rcvGifsContainer: RecyclerView? = null
    private lateinit var rcvMainGifAdapter: NY21FvsRcvMainGifAdapter

    // An interstitial is shown on every other item click
    var clickCount = 0
    /**
     * Null means no AdMob ad is ready: before the first load finishes, after a failed load, and
     * once an ad has shown or failed to show.
     */
    private var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Created in onCreate but loaded only by loadFacebookInterstitial, so isAdLoaded stays false
     * unless an AdMob load has failed.
     */
    private lateinit var facebookInterstitialAd: com.facebook.ads.InterstitialAd
    private lateinit var startAppAd: StartAppAd
    /**
     * Set by onItemClick and read by performActionAfterAd. Reading it before any tap would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var gif: NY21FvsGif

    private lateinit var navigationViewExit: LinearLayout
    private lateinit var navigationViewShareApp: LinearLayout
    private lateinit var navigationViewRateApp: LinearLayout
    private lateinit var navigationViewPrivacy: LinearLayout
    private lateinit var navigationFavorites: LinearLayout
    private lateinit var navigationQuiz: LinearLayout
    private var loadingDialog: AlertDialog? = null

    private var tvTotalFavorites: TextView? = null

    private lateinit var bannerAdContainerLayout: RelativeLayout


    /**
     * The views, both interstitial objects and the grid are all set up here, before any tap can
     * reach onItemClick, which uses them without checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ny21fvsactivity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // Runs before the rest of setup, so the blocking loader covers the screen while assets and
        // ads are prepared.
        initLoadingDialog()

        setSupportActionBar(toolbar)
        // The inflated custom view shows the app name as the toolbar title.
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val v: View = LayoutInflater.from(this).inflate(R.layout.ny21fvscustum_title, null)
        val text = v.findViewById<TextView>(R.id.action_bar_title)
        text.text = getString(R.string.app_name)
        supportActionBar!!.customView = v
        try {
            // When this throws, finish() only schedules closing. onCreate keeps running, and the
            // code below still uses NY21FvsAdsId.singleton.
            StartAppSDK.init(this, NY21FvsAdsId.singleton.startAppId, false)
            StartAppAd.disableSplash()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        facebookInterstitialAd = com.facebook.ads.InterstitialAd(this, NY21FvsAdsId.singleton.fbInterstitial)
        startAppAd = StartAppAd(this)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()


        tvTotalFavorites = findViewById(R.id.tvTotalAdded)
        // Shows the number of stored favorites. onResume refreshes it when the screen comes back
        // into view.
        tvTotalFavorites!!.setText(NY21FvsPrefManager.getSingleton(this).getFavotites().size.toString())
        navigationFavorites = findViewById(R.id.navigationViewMyStickers)
        navigationViewRateApp = findViewById(R.id.navigationViewRateApp)
        navigationViewShareApp = findViewById(R.id.navigationViewShareApp)
        navigationViewPrivacy = findViewById(R.id.navigationViewPrivacy)
        navigationViewExit = findViewById(R.id.navigationViewExit)
        navigationQuiz = findViewById(R.id.navigationQuiz)
        rcvGifsContainer = findViewById(R.id.rcvGifsContainer)
        navigationFavorites.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)

            startActivity(
                Intent(
                    this@NY21FvsMainActivity,
                    NY21FvsFavoriteGifActivity::class.java
                )
            )
        }

        navigationViewRateApp.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            // The market scheme needs a store app to handle it. When none is installed,
            // ActivityNotFoundException falls through to the same listing as a web page.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        navigationViewShareApp.setOnClickListener {

            drawerLayout.closeDrawer(GravityCompat.START)

            val appName = getString(R.string.app_name)
            val appLink = "https://play.google.com/store/apps/details?id=$packageName"
            // For an app name X the text reads "Download X App", a newline, then "At: " followed
            // by the store link.
            val shareTxt = "Download $appName App\n" + "At: $appLink"
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                putExtra(Intent.EXTRA_TEXT, shareTxt)
            }
            // The chooser asks the user to pick the target app on every share instead of using a
            // default.
            val shareIntent = Intent.createChooser(sendIntent, "Share with")
            startActivity(shareIntent)
        }
        navigationViewPrivacy.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)

            startActivity(Intent(this@NY21FvsMainActivity, NY21FvsPrivacyActivity::class.java))
        }
        navigationViewExit.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)

            // Opens the same exit sheet as onBackPressed.
            NY21FvsExitBottomSheetDialog.getInstance()!!.show(supportFragmentManager, "Exit")
        }
        navigationQuiz.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            NY21FvsRedirectToChrome().openChromeCustomTabUrl(
                this,
                NY21FvsAdsId.singleton.qurekaUrl,
                packageManager
            )
        }
        extractGifData()


        bannerAdContainerLayout = findViewById(R.id.bannerAdContainer)
        NY21FvsBannerAdLoader.build(this, bannerAdContainerLayout)

        // Starts the interstitial load chain, so an ad may be ready by the first tap.
        loadGoogleInterstitial()
    }

    internal var operationCode = -1

    /**
     * Builds the grid's data and adapter from the bundled assets, then schedules the loader to
     * close.
     */
    private fun extractGifData() {

        val gifFilesArray = ArrayList<NY21FvsGif>()

        // When assets.list returns null, the block is skipped and the grid gets no GIF items, but
        // the loader is still hidden later.
        assets.list("gifimgs")?.let { thumbPathsArr ->
            var index = 0
            for (path in thumbPathsArr) {
                Log.e(TAG, "index :: $index path :: $path")
                val gif = NY21FvsGif(
                    "gifimgs/" + path,
                    NY21FvsPrefManager.getSingleton(this).isFavorite(path)
                )
                gifFilesArray.add(gif)
                index++
            }

        }

        // NY21FvsAdPlacer gets the list along with an item of the native-ad type before the list
        // reaches the adapter. Its return value is not used.
        NY21FvsAdPlacer<NY21FvsGif>(4, 2, 10).placeAds(
            gifFilesArray,
            NY21FvsGif(NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE))

        rcvMainGifAdapter = NY21FvsRcvMainGifAdapter(this@NY21FvsMainActivity, gifFilesArray, this)
        rcvGifsContainer?.adapter = rcvMainGifAdapter
        // Keeps up to 50 off-screen item views before recycling them, so scrolling back does not
        // rebind those items.
        rcvGifsContainer?.setItemViewCacheSize(50)
        val span = 2

        // Span sizes are set according to the native-ad item type over the 2-column span.
        NY21FvsCustomSpanSizeLookup.built(
            rcvGifsContainer!!,
            this,
            NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE,
            span
        )


        // onCreate runs on the main thread, so myLooper is not null here and hideLoader runs on
        // the UI thread.
        Handler(Looper.myLooper()!!).postDelayed({
            hideLoader()
        }, 2000)
    }

    /**
     * Every tap leads to performActionAfterAd, either right away or from an ad callback. Only the
     * AdMob, Facebook or StartApp listener decides when.
     */
    override fun onItemClick(gif: NY21FvsGif) {
        this.gif = gif

        // Tap 1 sees 0 and tries an ad, tap 2 sees 1 and opens directly, tap 3 sees 2 and tries an
        // ad again. The counter rises before the ad, so callbacks see it as odd.
        if (clickCount % 2 == 0) {

            clickCount++
            if (googleInterstitialAd != null) {
                // The callback is attached before show, so dismissal, which is the normal path,
                // opens the GIF.
                googleInterstitialAd!!.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad was dismissed.")
                            performActionAfterAd()
                        }

                        // When the ad fails to show, it is dropped and the GIF still opens.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.d(TAG, "Ad failed to show.")
                            googleInterstitialAd = null
                            performActionAfterAd()
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d(TAG, "Ad showed fullscreen content.")
                            // Cleared once the ad appears so it is not shown again.
                            // performActionAfterAd requests a replacement on the next tap that
                            // shows no ad.
                            googleInterstitialAd = null
                        }
                    }
                if (googleInterstitialAd != null) {
                    googleInterstitialAd!!.show(this@NY21FvsMainActivity)
                }
            } else if (facebookInterstitialAd.isAdLoaded) {
                facebookInterstitialAd.show()
            } else {
                // Last resort. Both adHidden and adNotDisplayed open the GIF, so the tap still
                // reaches the viewer whether or not an ad appears.
                startAppAd.showAd(object : AdDisplayListener {
                    override fun adHidden(ad: Ad) {
                        performActionAfterAd()
                    }

                    override fun adDisplayed(ad: Ad) {}
                    override fun adClicked(ad: Ad) {}
                    override fun adNotDisplayed(ad: Ad) {
                        performActionAfterAd()
                    }
                })
            }
        } else {
            // Taps that show no ad open the viewer directly. Here the counter becomes even, which
            // triggers a reload in performActionAfterAd.
            clickCount++

            performActionAfterAd()
        }
    }

    /**
     * super is never called, so back closes an open drawer first and otherwise shows the exit
     * sheet rather than finishing the activity.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            NY21FvsExitBottomSheetDialog.getInstance()!!.show(supportFragmentManager, "Exit")
        }
    }

    /**
     * AdMob is the first link of the chain. Called from onCreate and again from
     * performActionAfterAd on non-ad taps.
     */
    private fun loadGoogleInterstitial() {

        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
            NY21FvsAdsId.singleton.googleAdMobInterstitialId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    googleInterstitialAd = null
                    // On a failed AdMob load, the chain moves on to Facebook. googleInterstitialAd
                    // stays null, so onItemClick checks the Facebook ad next.
                    loadFacebookInterstitial()
                }

                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    // Kept until the next ad tap in onItemClick shows it.
                    googleInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Called only from the AdMob onAdFailedToLoad callback.
     */
    private fun loadFacebookInterstitial() {
        // The listener travels in the load config handed to loadAd below. onInterstitialDismissed
        // is the only path that opens the GIF after a Facebook ad.
        val loadAdConfig = facebookInterstitialAd.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                Log.e(TAG, "Facebook Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                Log.e(TAG, "Facebook Interstitial ad dismissed.")
                performActionAfterAd()
            }

            override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                Log.e(TAG, "Facebook Interstitial ad failed to load: ${adError.errorMessage}")
                // Facebook errors move the chain on to StartApp, whose ad onItemClick shows when
                // neither other ad is available.
                loadStartappInterstitial()
            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                Log.d(TAG, "Facebook Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
                Log.d(TAG, "Facebook Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                Log.d(TAG, "Facebook Interstitial ad impression logged!")
            }
        })
        facebookInterstitialAd.loadAd(loadAdConfig.build())
    }

    /**
     * The listener ignores both outcomes. Success or failure shows up only when onItemClick calls
     * showAd, through adHidden or adNotDisplayed.
     */
    private fun loadStartappInterstitial() {
        startAppAd.loadAd(object : AdEventListener {
            override fun onReceiveAd(ad: Ad) {}
            override fun onFailedToReceiveAd(ad: Ad) {}
        })
    }


    /**
     * Shared end point for every tap: it may refresh the AdMob ad, then opens the tapped GIF.
     */
    private fun performActionAfterAd() {

        // After an ad tap the counter is odd, so there is no reload. After a plain tap it is even,
        // so the next ad tap finds a fresh ad.
        if (clickCount % 2 == 0) {
            loadGoogleInterstitial()
        }

        val intent = Intent(this@NY21FvsMainActivity, NY21FvsViewGifActivity::class.java)
        // The viewer receives the asset path stored in gif under the extra key "path".
        intent.putExtra("path", gif.gifUrl)
        startActivity(intent)
    }

    /**
     * Builds a dialog from the custom loading layout. It cannot be cancelled by back or outside
     * taps, so only hideLoader closes it.
     */
    private fun initLoadingDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.ny21fvsloading_dialog, null)
        builder.setView(view)
        builder.setCancelable(false)
        loadingDialog = builder.create()
        showLoader()
    }

    /**
     * Checks isShowing so repeated calls do not show the dialog again.
     */
    fun showLoader() {
        loadingDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Checks isShowing, so calling it when the dialog is already closed, as onDestroy may do, does
     * nothing.
     */
    fun hideLoader() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before the activity goes away, so it is not left attached to a
        // destroyed window.
        hideLoader()
        super.onDestroy()
    }

    /**
     * Reloads the favorites count from NY21FvsPrefManager each time this screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        if (tvTotalFavorites != null) {
            tvTotalFavorites!!.setText(NY21FvsPrefManager.getSingleton(this).getFavotites().size.toString())

        }
    }
}
