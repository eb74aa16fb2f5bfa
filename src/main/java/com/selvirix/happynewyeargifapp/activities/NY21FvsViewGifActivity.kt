/*
 * Shows a swipeable, full-screen pager of the GIFs bundled in the gifimgs assets folder, opened at
 * the page whose asset path arrives in the "path" extra, with buttons to share, send to one app,
 * favorite or save the current GIF. onCreate wires the views and ad objects, then extractGifData
 * builds the adapter and picks the start page. Each page change then runs proccessCurrentPage to
 * sync the buttons and loadAd to count swipes toward interstitials. Sharing and saving go through
 * shareGif, which copies the asset once into a folder under the app's external Pictures directory
 * and returns that File for a FileProvider URI. Interstitials load in a Google, then Facebook,
 * then StartApp fallback chain and are shown on a fixed swipe cadence.
 */
package com.selvirix.happynewyeargifapp.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.adapters.NY21FvsVpGifAdapter
import com.selvirix.happynewyeargifapp.bottomsheet.NY21FvsInternetBottomSheetDialog
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.model.NY21FvsGif
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import com.selvirix.happynewyeargifapp.util.NY21FvsBannerAdLoader
import com.selvirix.happynewyeargifapp.util.NY21FvsInternetConnection
import com.selvirix.happynewyeargifapp.util.NY21FvsPrefManager
import com.selvirix.happynewyeargifapp.util.NY21FvsViewPager
import com.startapp.sdk.adsbase.StartAppAd

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The activity is its own pager listener; only onPageSelected does work, and the two scroll
 * callbacks are empty.
 */
class NY21FvsViewGifActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {
    /**
     * The gif on the visible page, or null while a native ad page is shown. proccessCurrentPage
     * also reads null as the sign that the action buttons are hidden and must be brought back.
     */
    var currentPageGif: NY21FvsGif? = null
    private lateinit var facebookInterstitialAd: InterstitialAd
    private lateinit var startAppAd: com.startapp.sdk.adsbase.StartAppAd
    /**
     * Holds a loaded Google interstitial until it is shown. It is cleared on display or on a
     * failed load, so a non-null value means an ad is ready to show.
     */
    private var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    lateinit var vpGifAdapter: NY21FvsVpGifAdapter
    lateinit var vpGifContainer: NY21FvsViewPager
    private lateinit var ivShare: ImageView
    private lateinit var ivWhatsapp: ImageView
    private lateinit var ivFacebook: ImageView
    private lateinit var ivInstagram: ImageView
    private lateinit var ivFavorite: ImageView
    private lateinit var ivDownload: ImageView
    private lateinit var tvCurrentPage: TextView
    private lateinit var tvTotalPage: TextView
    /**
     * Passed to setPackage, so each send intent goes only to the app with this package name.
     */
    val CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp"
    val CONSUMER_FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
    val CONSUMER_INSTAGRAM_PACKAGE_NAME = "com.instagram.android"
    private val TAG = "NY21FvsViewGifActivity"
    /**
     * The swipe-counter value at which the next interstitial is shown. It moves up by
     * interstitialAfterEveryScroll after each show.
     */
    private var interstitialCount = 5
    private var interstitialAfterEveryScroll = 5
    /**
     * The gap between a show and the next Google load, so with the defaults each load happens two
     * swipes before the next show.
     */
    private var interstitialLoadAfterEveryScroll = 3
    /**
     * The swipe-counter value at which the Google interstitial is loaded. It starts at 3, so the
     * first load comes before the first show at 5.
     */
    private var interstitialLoadCount = 3
    /**
     * Starts at 1 and grows by one per page selection. This is the value passed to loadAd, not the
     * page index.
     */
    private var scrollCount = 1
    private lateinit var bannerAdContainerLayout: RelativeLayout

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Runs for each newly selected page: it bumps the swipe counter first, then refreshes the
     * buttons and checks the ad cadence with the new count.
     */
    override fun onPageSelected(position: Int) {
        Log.e(TAG, "onPageSelected($position: Int)")
        scrollCount += 1

        proccessCurrentPage(position)
        loadAd(scrollCount)

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Receives the swipe counter, not a page position. With the defaults: counter 3 loads; 5 shows
     * and moves the targets to 10 (show) and 8 (load); then 8 loads, 10 shows, 13 loads, 15 shows,
     * and so on. Matching is by equality, which works because the counter grows by exactly one per
     * call.
     */
    private fun loadAd(position: Int) {
        if (position == interstitialCount) {
            interstitialCount += interstitialAfterEveryScroll
            interstitialLoadCount = position + interstitialLoadAfterEveryScroll

            // The non-cancelable loading dialog covers the 1500 ms wait before the ad appears.
            showLoader()

            Handler(Looper.getMainLooper()).postDelayed({
                // A screen closed during the delay shows no ad.
                if (isDestroyed) return@postDelayed

                hideLoader()

                // The fallback order at show time is a ready Google ad first, then a loaded
                // Facebook ad, otherwise the StartApp ad.
                if (googleInterstitialAd != null) {

                    googleInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                Log.d(TAG, "Ad failed to show.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad showed fullscreen content.")
                                // Dropping the reference after display means the next cycle loads
                                // a fresh ad when the counter reaches the next load target.
                                googleInterstitialAd = null
                            }
                        }

                    googleInterstitialAd?.show(this)

                } else {

                    // The Facebook ad is loaded only after a Google load fails, so this is true
                    // only after that has happened.
                    if (facebookInterstitialAd.isAdLoaded()) {
                        facebookInterstitialAd.show()
                    } else {
                        // The display listener ignores every outcome, including a failed display.
                        startAppAd.showAd(object : com.startapp.sdk.adsbase.adlisteners.AdDisplayListener {
                            override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                            }

                            override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                            }

                            override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {
                            }

                            override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                            }

                        })
                    }

                }
            }, 1500)
        } else if (position == interstitialLoadCount)
            // Loading only when the counter equals interstitialLoadCount keeps it to one Google
            // request per show cycle instead of one per swipe.
            loadGoogleInterstitial()
    }

    /**
     * Starts an asynchronous Google interstitial load. Success stores the ad for the next show;
     * failure clears the field and falls back to loading the Facebook interstitial.
     */
    private fun loadGoogleInterstitial() {
        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            NY21FvsAdsId.singleton.googleAdMobInterstitialId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    googleInterstitialAd = null
                    loadFacebookInterstitial()
                }

                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    googleInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Loads the Facebook interstitial created in onCreate. Its onError is the only path that
     * starts a StartApp load, which completes the three-step fallback chain.
     */
    private fun loadFacebookInterstitial() {

        val loadAdConfig =
            facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.e(TAG, "Facebook Interstitial ad displayed.")
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        Log.e(TAG, "Facebook Interstitial ad dismissed.")
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.errorMessage)
                        loadStartappInterstitial()
                    }

                    override fun onAdLoaded(ad: Ad) {
                        Log.d(TAG, "Facebook Interstitial ad is loaded and ready to be displayed!")
                    }

                    override fun onAdClicked(ad: Ad) {
                        Log.d(TAG, "Facebook Interstitial ad clicked!")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        Log.d(TAG, "Facebook Interstitial ad impression logged!")
                    }
                })
                .build()
        facebookInterstitialAd.loadAd(loadAdConfig)
    }

    /**
     * Preloads a StartApp ad. Both the success and the failure callback are empty.
     */
    private fun loadStartappInterstitial() {
        startAppAd.loadAd(object : com.startapp.sdk.adsbase.adlisteners.AdEventListener {
            override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
            }

            override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
            }
        } )
    }

    /**
     * Syncs the toolbar counter and the six action buttons with the page at position. Ad pages
     * shrink the buttons to zero scale over 200 ms and disable them, so listeners that dereference
     * currentPageGif cannot fire there. Content pages restore the buttons only when coming from
     * the hidden state.
     */
    private fun proccessCurrentPage(position: Int) {

        // The counter is one-based: item 0 shows "1".
        tvCurrentPage.setText((vpGifContainer.getCurrentItem() + 1).toString())

        if (vpGifAdapter == null)
            return

        if (vpGifAdapter.getItemType(position) == NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            currentPageGif = null
            ivShare.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivShare.isEnabled = false

            ivWhatsapp.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivWhatsapp.isEnabled = false

            ivFacebook.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivFacebook.isEnabled = false

            ivInstagram.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivInstagram.isEnabled = false

            ivFavorite.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivFavorite.isEnabled = false
            ivDownload.animate().scaleX(0F).scaleY(0F).setDuration(200).start()
            ivDownload.isEnabled = false
        } else {

            // Null here means the previous page was an ad, or no page was processed yet, so the
            // buttons are scaled back to full size and re-enabled.
            if (currentPageGif == null) {
                ivShare.isEnabled = true
                ivShare.animate().scaleX(1F).scaleY(1F).setDuration(200).start()

                ivWhatsapp.isEnabled = true
                ivWhatsapp.animate().scaleX(1F).scaleY(1F).setDuration(200).start()

                ivFacebook.isEnabled = true
                ivFacebook.animate().scaleX(1F).scaleY(1F).setDuration(200).start()

                ivInstagram.isEnabled = true
                ivInstagram.animate().scaleX(1F).scaleY(1F).setDuration(200).start()

                ivFavorite.isEnabled = true
                ivFavorite.animate().scaleX(1F).scaleY(1F).setDuration(200).start()

                ivDownload.isEnabled = true
                ivDownload.animate().scaleX(1F).scaleY(1F).setDuration(200).start()
            }

            // The favorite icon is re-read from preferences by asset path on every page, so it
            // reflects toggles made on other pages.
            currentPageGif = vpGifAdapter.getItemAt(position)
            if (NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity).isFavorite(currentPageGif!!.gifUrl)) {
                ivFavorite.setImageResource(R.drawable.fvsfavorite)
            } else {
                ivFavorite.setImageResource(R.drawable.fvsunfavorite_second)
            }
        }
    }

    /**
     * Created once in initLoadingDialog and null until then, a case both showLoader and hideLoader
     * check for.
     */
    private var loadingDialog: android.app.AlertDialog? = null

    /**
     * Setup order matters: the buttons, counters and both ad objects must exist before
     * extractGifData runs, because it sets the favorite icon and counters and may call
     * proccessCurrentPage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ny21fvsactivity_view_gif)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Makes sure the share folder exists before any button uses it; shareGif repeats the same
        // check.
        createExternalStoragePrivateFile()
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val inflater = LayoutInflater.from(this@NY21FvsViewGifActivity)
        val v = inflater.inflate(R.layout.ny21fvscustum_title, null)
        val abTitle = v.findViewById<TextView>(R.id.action_bar_title)
        abTitle.text = getString(R.string.app_name)
        supportActionBar!!.setCustomView(v)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initLoadingDialog()

        // After 2.5 s an NY21FvsInternetConnection is created. When its OnComplete reports no
        // network, a non-cancelable bottom sheet is shown under the tag "Dialog".
        Handler(Looper.myLooper()!!).postDelayed({
            object : NY21FvsInternetConnection(){
                override fun OnComplete(isNetworkAvailable: Boolean) {
                    if (!isNetworkAvailable){
                        NY21FvsInternetBottomSheetDialog.getInstance().apply {
                            isCancelable = false
                        }.show(supportFragmentManager, "Dialog")

                    }
                }
            }
        }, 2500)


        val mContext: Context = this@NY21FvsViewGifActivity

        // Facebook Interstitial
        // Built here but only loaded when a Google load fails.
        facebookInterstitialAd = InterstitialAd(mContext, NY21FvsAdsId.singleton.fbInterstitial)

        //Startapp
        startAppAd = StartAppAd(mContext)


        vpGifContainer = findViewById(R.id.vpGifContainer)
        // The activity listens to its own pager, so onPageSelected drives both the buttons and the
        // ads.
        vpGifContainer.addOnPageChangeListener(this)

        ivShare = findViewById(R.id.ivShare)
        ivWhatsapp = findViewById(R.id.ivWhatsapp)
        ivFacebook = findViewById(R.id.ivFacebook)
        ivInstagram = findViewById(R.id.ivInstagram)

        ivFavorite = findViewById(R.id.ivFavorite)
        ivDownload = findViewById(R.id.ivDownload)

        tvCurrentPage = findViewById(R.id.tvCurrentPage)
        tvTotalPage = findViewById(R.id.tvTotalPage)

        // The "path" extra must equal an asset path of the form gifimgs/<name> to open on that
        // page; otherwise the pager starts at the first page.
        extractGifData(intent.getStringExtra("path"))

        // Generic share: copies the gif out with shareGif, wraps it in a content URI and opens a
        // chooser. A failed copy shows a toast and stops.
        ivShare.setOnClickListener {
            val file = shareGif(currentPageGif!!.gifUrl)
            if (file == null){
                Toast.makeText(
                    this@NY21FvsViewGifActivity,
                    "Problem while sharing gif...",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            // SEND INTENT
            val uriForFile = FileProvider.getUriForFile( this,
               "${this.packageName}.provider", file
            )

            // The authority "<package>.provider" above must match a FileProvider declared in the
            // manifest. The read-permission flag lets the receiving app open the content URI.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share with"))

        }

        // Uses the same copy-and-URI steps as the generic share, but setPackage targets one app.
        // If that app is missing, startActivity throws ActivityNotFoundException and a toast is
        // shown instead.
        ivWhatsapp.setOnClickListener {

            val file = shareGif(currentPageGif!!.gifUrl)
            if (file == null){
                Toast.makeText(this@NY21FvsViewGifActivity, "Problem while sharing gif...", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // SEND INTENT
            val uriForFile = FileProvider.getUriForFile(
                mContext,
                "${mContext.packageName}.provider", file
            )

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            shareIntent.setPackage(CONSUMER_WHATSAPP_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "Whatsapp not installed", Toast.LENGTH_LONG).show()
            }

        }

        // Same flow as the previous button, addressed to CONSUMER_FACEBOOK_PACKAGE_NAME.
        ivFacebook.setOnClickListener {

            val file = shareGif(currentPageGif!!.gifUrl)
            if (file == null){
                Toast.makeText(this@NY21FvsViewGifActivity, "Problem while sharing gif...", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // SEND INTENT
            val uriForFile = FileProvider.getUriForFile(
                mContext,
                "${mContext.packageName}.provider", file
            )

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            shareIntent.setPackage(CONSUMER_FACEBOOK_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "Facebook not installed", Toast.LENGTH_LONG).show()
            }

        }

        // Same flow again, addressed to CONSUMER_INSTAGRAM_PACKAGE_NAME.
        ivInstagram.setOnClickListener {

            val file = shareGif(currentPageGif!!.gifUrl)
            if (file == null){
                Toast.makeText(this@NY21FvsViewGifActivity, "Problem while sharing gif...", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // SEND INTENT
            val uriForFile = FileProvider.getUriForFile(
                mContext,
                "${mContext.packageName}.provider", file
            )

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            shareIntent.setPackage(CONSUMER_INSTAGRAM_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


            try {
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "Instagram not installed", Toast.LENGTH_LONG).show()
            }

        }

        // Toggles the favorite stored under the gif's asset path and flips the icon to match. The
        // current state is read from preferences, not from the icon.
        ivFavorite.setOnClickListener {
            val isFavorite = NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity)
                .isFavorite(currentPageGif!!.gifUrl)

            if (isFavorite) {
                ivFavorite.setImageResource(R.drawable.fvsunfavorite_second)
                NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity)
                    .removeFavorite(currentPageGif!!.gifUrl)
                Toast.makeText(this@NY21FvsViewGifActivity, "Removed from favorite", Toast.LENGTH_LONG).show()
            } else {
                ivFavorite.setImageResource(R.drawable.fvsfavorite)
                NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity)
                    .addFavorite(currentPageGif!!.gifUrl)
                Toast.makeText(this@NY21FvsViewGifActivity, "Added to favorite", Toast.LENGTH_LONG).show()
            }
        }

        // Saving reuses shareGif, so a gif copied earlier by any button is reported as saved
        // without being copied again. The extra scan passes no MIME type and ignores its result.
        ivDownload.setOnClickListener {
            val file = shareGif(currentPageGif!!.gifUrl)
            if (file == null){
                Toast.makeText(
                    this@NY21FvsViewGifActivity,
                    "Not Store GIF In Local Storage, Try Again",
                    Toast.LENGTH_LONG
                ).show()
            }else{
                Toast.makeText(
                    this@NY21FvsViewGifActivity,
                    "GIF Saved In Local Storage",
                    Toast.LENGTH_LONG
                ).show()
                MediaScannerConnection.scanFile(
                    this@NY21FvsViewGifActivity, arrayOf(file.path), null
                ) { s, uri -> }

            }
        }

        bannerAdContainerLayout = findViewById(R.id.bannerAdContainer);
        // NY21FvsBannerAdLoader.build receives the container that hosts the banner.
        NY21FvsBannerAdLoader.build(mContext, bannerAdContainerLayout);
    }

    /**
     * Dismisses the loading dialog before the window goes away; the delayed ad task separately
     * checks isDestroyed.
     */
    override fun onDestroy() {
        hideLoader()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one NY21FvsGif per file in assets/gifimgs, in the order assets.list returns them. It
     * then hands the list to the adapter and picks the start page.
     */
    private fun extractGifData(moveToPage: String?) {
        val gifs: ArrayList<NY21FvsGif> = ArrayList()
        val gifList = assets.list("gifimgs")
        if (gifList != null) {
            for ((index, gifName) in gifList.withIndex()) {
                Log.e(TAG, "index :: $index path :: $gifName")
                // Stored urls carry the gifimgs/ prefix; shareGif opens the asset with this path
                // and strips the prefix for the saved file name.
                val gifUrl = "gifimgs/$gifName"
                val isFav = NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity).isFavorite(gifName)
                gifs.add(NY21FvsGif(gifUrl, isFav))
            }
        }

        Log.e(TAG, "moveToPage :: $moveToPage")

        vpGifAdapter = NY21FvsVpGifAdapter(
            this@NY21FvsViewGifActivity,
            gifs,
            layoutInflater, supportFragmentManager
        )

        vpGifContainer.adapter = vpGifAdapter

        // Keeps a quarter of the page count, truncated, as the offscreen limit: 10 gifs give 2,
        // and 7 give 1.
        vpGifContainer.offscreenPageLimit = (gifs.size/4f).toInt()

        // Finds the first non-ad entry whose url equals moveToPage, jumps to it and sets the
        // favorite icon. The loop stops at the first match.
        for ((index, gif) in gifs.withIndex()) {
            if (gif.itemType != NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                if (gif.gifUrl == moveToPage) {
                    vpGifContainer.currentItem = index
                    currentPageGif = vpGifAdapter.getItemAt(vpGifContainer.currentItem)
                    if (NY21FvsPrefManager.getSingleton(this@NY21FvsViewGifActivity)
                            .isFavorite(currentPageGif!!.gifUrl)
                    ) {
                        ivFavorite.setImageResource(R.drawable.fvsfavorite)
                    } else {
                        ivFavorite.setImageResource(R.drawable.fvsunfavorite_second)
                    }
                    Log.e(TAG, "moveToPage :: $moveToPage pos :: $index")
                    break
                }
            }
        }

        // Page 0 gets no selection event, so with no matching path it is processed here.
        if (currentPageGif == null && gifs.isNotEmpty()) proccessCurrentPage(vpGifContainer.currentItem)

        vpGifContainer.setAnimationEnabled(true)
        vpGifContainer.setFadeEnabled(false)

        // The counters reflect the final start page; the total counts every entry in gifs.
        tvCurrentPage.setText((vpGifContainer.getCurrentItem() + 1).toString())
        tvTotalPage.setText("${gifs.size}")
    }

    /**
     * setCancelable(false) means the back key cannot dismiss the dialog; it closes only through
     * hideLoader.
     */
    private fun initLoadingDialog() {
        val builder = AlertDialog.Builder(this@NY21FvsViewGifActivity)
        builder.setView(
            LayoutInflater.from(this@NY21FvsViewGifActivity)
                .inflate(R.layout.ny21fvsloading_dialog, null)
        )
        builder.setCancelable(false)
        loadingDialog = builder.create()
    }

    /**
     * Both showLoader and hideLoader check isShowing first, so a repeated call does nothing.
     */
    fun showLoader() {
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    fun hideLoader() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }
    /**
     * Ensures the folder <external Pictures dir>/<app_name without spaces> exists. For example,
     * "My App" becomes the folder MyApp.
     */
    fun createExternalStoragePrivateFile() {
        try {
            val path = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val folderName = getString(R.string.app_name).replace(" ", "")
            val file = File(path, folderName)
            if (!file.exists()) {
                file.mkdir()
                Log.d("zzz", "Folder Path Create$file")
            } else {
                Log.d("zzz", "Folder Path exists$file")
            }
        } catch (e: IOException) {
            Log.d("zzz", "Error writing", e)
        }
    }

    /**
     * Returns a real file for the asset at fileName inside the share folder, copying it only the
     * first time; a file already present is returned as is. It returns null when opening or
     * copying the asset throws IOException.
     */
    private fun shareGif(fileName: String): File? {

        val path = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val folderName = getString(R.string.app_name).replace(" ", "")
        val file = File(path, folderName)
        if (!file.exists()) {
            file.mkdir()
        }

        // Example: gifimgs/a.gif is saved as a.gif in the share folder.
        val replaceFileName = fileName.replace("gifimgs/", "")
        val gifFile = File(file, replaceFileName)
        if (gifFile.exists()) {
            return gifFile
        } else if (!gifFile.exists()) {
            gifFile.createNewFile()
        }
        try {

            // Copy the asset into the external file
            val buffer = ByteArray(5242880) // 5 MiB
            val inputStream = assets.open(fileName)
            val outputStream = FileOutputStream(gifFile)
            // Copies in chunks of up to the buffer size until read returns -1 at the end of the
            // stream.
            var read = inputStream.read(buffer)
            while (read != -1) {
                outputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            inputStream.close()
            outputStream.close()

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // Registers the new copy with the media store as image/gif. This is reached only after a
        // fresh copy, never for a file that already existed.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(gifFile.toString()),
            arrayOf("image/gif")
        ) { path, uri ->
            Log.d("ExternalStorage", "Scanned $path:")
            Log.d("ExternalStorage", "-> uri=$uri")
        }

        return gifFile
    }
}
