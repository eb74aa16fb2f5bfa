/*
 * Shows the favorite gifs from the preference manager in a RecyclerView, with native-ad
 * placeholder items mixed in, plus a banner ad. It also shows an interstitial on every other gif
 * click before opening the viewer. Interstitials load as a chain: Google first, then Facebook if
 * Google fails to load, then StartApp if Facebook fails. A click shows whichever one is available,
 * in that same order. The ad's close or failure callback then calls performActionAfterAd. That
 * method relies on the gif field having been set by the click and on clickCount parity, so both
 * are updated before any ad is shown.
 */
package com.selvirix.happynewyeargifapp.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.adapters.NY21FvsRcvFavoriteGifAdapter
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.model.NY21FvsGif
import com.selvirix.happynewyeargifapp.util.NY21FvsAdPlacer
import com.selvirix.happynewyeargifapp.util.NY21FvsAdapterItem
import com.selvirix.happynewyeargifapp.util.NY21FvsBannerAdLoader
import com.selvirix.happynewyeargifapp.util.NY21FvsCustomSpanSizeLookup
import com.selvirix.happynewyeargifapp.util.NY21FvsPrefManager
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

/**
 * Acts as its own adapter's listener, so clicks and remove requests on gif cells arrive in
 * onItemClick and onItemRemove.
 */
class NY21FvsFavoriteGifActivity : AppCompatActivity(),
    NY21FvsRcvFavoriteGifAdapter.FavoriteGifHolderLister {
    private val TAG = "NY21FvsFavoriteGifActivity"
    private lateinit var rcvFavoriteGifAdapter: NY21FvsRcvFavoriteGifAdapter
    private lateinit var rcvGifsContainer: RecyclerView
    private lateinit var bannerAdContainerLayout: RelativeLayout

    //Google
    private var googleInterstitialAd: InterstitialAd? = null

    //Facebook
    private var facebookInterstitialAd: com.facebook.ads.InterstitialAd? = null

    //Startapp
    private var startAppAd: StartAppAd? = null
    /**
     * This flag is never reset, so the first onResume straight after onCreate skips the re-check,
     * but every resume after any pause runs it.
     */
    var isPausedCalled = false
    /**
     * Even values mean the next click shows an ad; odd values mean the next click opens the gif
     * directly.
     */
    var clickCount = 0
    /**
     * These three values go to the ad placer here and to the adapter's crossVerify and removeItem
     * later, so the later calls work from the same settings as the initial placement. span is also
     * handed to the span-size lookup.
     */
    val firstAd = 4
    val span = 2
    val nextAd = 5
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ny21fvsactivity_favorite_gif)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val inflater = LayoutInflater.from(this)
        @SuppressLint("InflateParams") val v =
            inflater.inflate(R.layout.ny21fvscustum_title, null)
        val customTitle = v.findViewById<TextView>(R.id.action_bar_title)
        customTitle.text = "My Favorites"
        supportActionBar!!.setCustomView(v)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The Facebook and StartApp objects are created before loadGoogleInterstitial runs,
        // because the fallback loaders act on these fields and do nothing while they are null.
        facebookInterstitialAd = com.facebook.ads.InterstitialAd(this, NY21FvsAdsId.singleton.fbInterstitial)
        startAppAd = StartAppAd(this)
        val gifList = ArrayList<NY21FvsGif>()
        val prefManager: NY21FvsPrefManager = NY21FvsPrefManager.getSingleton(this)
        for (item in prefManager.getFavotites()) {
            val gif = NY21FvsGif(item, true)
            gifList.add(gif)
        }
        // The empty-state layout is chosen from the real favorites, before any ad placeholders are
        // added to the list.
        if (gifList.isNotEmpty()) {
            val relativeLayout = findViewById<RelativeLayout>(R.id.rlZeroSize)
            relativeLayout.visibility = View.INVISIBLE
        } else {
            val relativeLayout = findViewById<RelativeLayout>(R.id.rlZeroSize)
            relativeLayout.visibility = View.VISIBLE
        }
        // Placement uses a dedicated gif entry built with the native-ad item type as the
        // placeholder.
        val adPlacer = NY21FvsAdPlacer<NY21FvsGif>(firstAd, span, nextAd)
        adPlacer.placeAds(
            gifList,
            NY21FvsGif(NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE)
        )
        rcvGifsContainer = findViewById<RecyclerView>(R.id.rcvGifsContainer)
        rcvFavoriteGifAdapter = NY21FvsRcvFavoriteGifAdapter(this, gifList, this)
        NY21FvsCustomSpanSizeLookup.built(
            rcvGifsContainer,
            this,
            NY21FvsAdapterItem.ITEM_TYPE_AD_NATIVE,
            span
        )
        rcvGifsContainer.adapter = rcvFavoriteGifAdapter
        // The view cache is sized to the whole list, so cells scrolled off screen are kept and
        // reused without being rebound.
        rcvGifsContainer.setItemViewCacheSize(gifList.size)
        bannerAdContainerLayout = findViewById(R.id.bannerAdContainer)
        NY21FvsBannerAdLoader.build(this, bannerAdContainerLayout)
        // Starts the interstitial chain; a load failure cascades to Facebook and then to StartApp.
        loadGoogleInterstitial()
    }

    override fun onPause() {
        super.onPause()
        isPausedCalled = true
        Log.e(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the adapter with the stored favorites, then updates the empty-state layout from
        // the adapter's item count.
        if (isPausedCalled) {
            rcvFavoriteGifAdapter.crossVerify(
                this@NY21FvsFavoriteGifActivity,
                firstAd, nextAd, span
            )
            if (rcvFavoriteGifAdapter.itemCount > 0) {
                val relativeLayout = findViewById<RelativeLayout>(R.id.rlZeroSize)
                relativeLayout.visibility = View.INVISIBLE
            } else {
                val relativeLayout = findViewById<RelativeLayout>(R.id.rlZeroSize)
                relativeLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    lateinit var gif: NY21FvsGif

    /**
     * The dialog cannot be dismissed by tapping outside it, so only Yes or No closes it.
     */
    override fun onItemRemove(gif: NY21FvsGif, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.app_name))
        builder.setMessage("Are you sure you want remove this gif from favorite list ?")
        builder.setPositiveButton("Yes") { dialog, _ ->
            dialog.dismiss()
            // The favorite is removed from storage by its URL first, then from the adapter using
            // the same ad settings. Then the empty-state layout is updated from the new item
            // count.
            NY21FvsPrefManager.getSingleton(this@NY21FvsFavoriteGifActivity)
                .removeFavorite(gif.gifUrl)
            rcvFavoriteGifAdapter.removeItem(position, firstAd, nextAd, span)
            if (rcvFavoriteGifAdapter.itemCount > 0) {
                val relativeLayout =
                    findViewById<RelativeLayout>(R.id.rlZeroSize)
                relativeLayout.visibility = View.INVISIBLE
            } else {
                val relativeLayout =
                    findViewById<RelativeLayout>(R.id.rlZeroSize)
                relativeLayout.visibility = View.VISIBLE
            }
        }
        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Stores the clicked gif first, because every path below ends in performActionAfterAd, which
     * reads this field. Reading it before it is set would throw.
     */
    override fun onItemClick(gif: NY21FvsGif, position: Int) {
        this.gif = gif
        // The count is incremented before the ad shows. Example: click 1 (count 0) takes the ad
        // path and leaves 1, so performActionAfterAd does not reload. Click 2 (count 1) opens the
        // gif directly and leaves 2, which triggers a Google reload. Click 3 takes the ad path
        // again.
        if (clickCount%2==0) {
            clickCount++
            if (googleInterstitialAd != null) {
                // The callback is attached just before show, so whether the ad is dismissed or
                // fails to show, the gif opens for this click.
                googleInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(TAG, "Ad was dismissed.")
                        performActionAfterAd()
                    }

                    // A failed show drops the ad and still opens the gif for this click.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d(TAG, "Ad failed to show.")
                        googleInterstitialAd = null
                        performActionAfterAd()
                    }

                    // The field is cleared once the ad is on screen, so the same ad object is not
                    // shown twice. A new one is loaded only by a later even-count call to
                    // performActionAfterAd.
                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "Ad showed fullscreen content.")
                        googleInterstitialAd = null
                    }
                }
                if (googleInterstitialAd != null)
                    googleInterstitialAd!!.show(this)
            } else {
                // Facebook is used only when its ad has finished loading. Its dismissal listener,
                // set in loadFacebookInterstitial, then opens the gif.
                if (facebookInterstitialAd != null && facebookInterstitialAd!!.isAdLoaded) {
                    facebookInterstitialAd!!.show()
                } else {
                    if (startAppAd != null) {
                        // StartApp is the last fallback. Both adHidden and adNotDisplayed open the
                        // gif, so the click still proceeds when no StartApp ad could be shown.
                        startAppAd!!.showAd(object : AdDisplayListener {
                            override fun adClicked(ad: Ad?) {
                            }

                            override fun adDisplayed(ad: Ad?) {
                            }

                            override fun adHidden(ad: Ad?) {
                                performActionAfterAd()
                            }

                            override fun adNotDisplayed(ad: Ad?) {
                                performActionAfterAd()
                            }
                        })
                    }
                }
            }
        } else {
            clickCount++
            performActionAfterAd()
        }

    }


    /**
     * A successful load only stores the ad, for the next ad-path click. A failure clears the field
     * and moves on to loading Facebook.
     */
    private fun loadGoogleInterstitial() {
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this, NY21FvsAdsId.singleton.googleAdMobInterstitialId, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.getMessage())
                    googleInterstitialAd = null
                    loadFacebookInterstitial()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    googleInterstitialAd = interstitialAd
                }
            })
    }

    private fun loadFacebookInterstitial() {
        val interstitialAdConfig =
            facebookInterstitialAd?.buildLoadAdConfig()
                ?.withAdListener(object : InterstitialAdListener {
                    override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                        Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.errorMessage)
                        // A Facebook load error passes the chain on to StartApp.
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

                    override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                        Log.e(TAG, "Facebook Interstitial ad displayed.")
                    }

                    // Dismissing the Facebook ad continues the click that showed it.
                    override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                        Log.e(TAG, "Facebook Interstitial ad dismissed.")
                        performActionAfterAd()
                    }

                }
                )

        // The config is null only if the Facebook object was never created, and then nothing is
        // loaded.
        if (interstitialAdConfig != null) {
            facebookInterstitialAd?.loadAd(interstitialAdConfig.build())
        }
    }

    /**
     * The load callbacks are empty, so a StartApp load result changes no state here. At click
     * time, showAd is called whether or not this load succeeded.
     */
    private fun loadStartappInterstitial() {
        if (startAppAd != null) {
            startAppAd!!.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: Ad) {

                }

                override fun onFailedToReceiveAd(ad: Ad?) {

                }
            })
        }
    }

    private fun performActionAfterAd() {
        // Reloads Google only on even counts, which are reached after a no-ad click. The ad-path
        // click leaves the count odd.
        if (clickCount%2==0) {
            loadGoogleInterstitial()
        }
        // Opens the viewer with the stored gif's URL under the "path" extra.
        val intent = Intent(this, NY21FvsViewGifActivity::class.java)
        intent.putExtra("path", gif.gifUrl)
        startActivity(intent)
    }
}
