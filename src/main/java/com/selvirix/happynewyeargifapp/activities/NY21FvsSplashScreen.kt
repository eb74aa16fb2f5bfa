/*
 * Plays a two-second entrance animation on an icon and its label, then after 2.5 seconds checks
 * connectivity. With a network, it initializes the ad SDKs and fetches a remote record whose
 * "****"-separated fields fill the shared NY21FvsAdsId singleton; without one, it shows a
 * non-cancelable network bottom sheet. Coming back with REQ_INTERNET_SETTING rechecks after one
 * second and loads again. After a successful load, the code either fetches and shows an update
 * dialog, or requests storage permission and then opens NY21FvsMainActivity. The activity is its
 * own MainScope, and onDestroy cancels it.
 */
package com.selvirix.happynewyeargifapp.activities

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.bottomsheet.NY21FvsInternetBottomSheetDialog
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.util.NY21FvsAudienceNetworkInitializeHelper
import com.selvirix.happynewyeargifapp.util.NY21FvsInternetConnection
import com.selvirix.happynewyeargifapp.util.NY21FvsNativeHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.util.Locale

/**
 * Delegating CoroutineScope to MainScope() makes every bare launch here run on the main dispatcher
 * and tie it to this activity's lifetime through cancel() in onDestroy.
 */
class NY21FvsSplashScreen : AppCompatActivity(), CoroutineScope by MainScope() {

    private lateinit var ivIcon:ImageView
    private lateinit var tvIcon:TextView
    protected lateinit var job: Job


    companion object {
        /**
         * Runs once, when the companion is initialized, so the library is loaded before any
         * instance is created.
         */
        init {
            System.loadLibrary("native-lib")
        }

        /**
         * onActivityResult reacts only to this request code and ignores all others.
         */
        const val REQ_INTERNET_SETTING = 1012
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ny21fvsactivity_splash_screen)

         ivIcon = findViewById(R.id.ivIcon)
         tvIcon = findViewById(R.id.tvIcon)


        // With a single value, ofFloat animates from the view's current scale to 1.3, so the icon
        // grows by 30 percent.
        val anim1 = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1.3f)
        anim1.repeatCount = 0
        anim1.duration = 1000

        val anim2 = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1.3f)
        anim2.repeatCount = 0
        anim2.duration = 1000

        val anim3 = ObjectAnimator.ofFloat(ivIcon, "alpha", 0f, 1f)
        anim3.repeatCount = 0
        anim3.duration = 1000

        val anim4 = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1f)
        anim4.repeatCount = 0
        anim4.duration = 1000

        val anim5 = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1f)
        anim5.repeatCount = 0
        anim5.duration = 1000

        val anim6 = ObjectAnimator.ofFloat(tvIcon, "translationY", 0f)
        anim6.repeatCount = 0
        anim6.duration = 1000

        val anim7 = ObjectAnimator.ofFloat(tvIcon, "alpha", 0f, 1f)
        anim7.repeatCount = 0
        anim7.duration = 1000

        // anim1, anim2 and anim3 start together at 0 ms: the icon grows and fades in. When anim1
        // ends at 1000 ms, anim4, anim6 and anim7 start, and anim5 starts after anim2, also at
        // 1000 ms. Between 1000 and 2000 ms the icon shrinks back to 1 and the label slides to
        // translationY 0 while fading in. The whole set ends 500 ms before the delayed network
        // check below.
        val set1 = AnimatorSet()
        set1.play(anim4).after(anim1)
        set1.play(anim5).after(anim2)
        set1.play(anim6).after(anim1)
        set1.play(anim7).after(anim1)
        set1.play(anim1)
        set1.play(anim2)
        set1.play(anim3)
        set1.start()

        // The anonymous NY21FvsInternetConnection is only constructed here; its answer arrives
        // through OnComplete.
        Handler(Looper.myLooper()!!).postDelayed({
            object : NY21FvsInternetConnection() {
                override fun OnComplete(isNetworkAvailable: Boolean) {
                    if (isNetworkAvailable) {

                        // Initialize the Mobile Ads SDK and log each adapter's status
                        MobileAds.initialize(applicationContext) { initializationStatus: InitializationStatus ->
                            val statusMap = initializationStatus.adapterStatusMap
                            // status!! assumes every key in the adapter map has a value; a missing
                            // one would throw inside this callback.
                            for (adapterClass in statusMap.keys) {
                                val status = statusMap[adapterClass]
                                Log.d(
                                    "MyApp", String.format(
                                        "Adapter name: %s, Description: %s, Latency: %d",
                                        adapterClass, status!!.description, status.latency
                                    )
                                )
                            }
                        }

                        // Initialize the Audience Network SDK
                        NY21FvsAudienceNetworkInitializeHelper.initialize(applicationContext)
                        // The coroutine belongs to the activity's scope, so destroying the
                        // activity before it runs cancels it.
                        launch {
                            _loadIds()
                        }
                    } else {
                        showInternetSheet()
                    }
                }
            }
        }, 2500)
    }


    /**
     * withContext only covers building a fresh Volley queue and enqueueing the request, so the
     * function returns as soon as the request is queued. Volley delivers the response and error
     * lambdas on the main thread, which is why Handler(Looper.myLooper()!!) and the permission
     * calls below have a looper and a UI thread.
     */
    private suspend fun getData() {
        withContext(Dispatchers.Default) {
            val queue = Volley.newRequestQueue(this@NY21FvsSplashScreen)
            val helper = NY21FvsNativeHelper()
            val url = helper.getAdsUrl()
            val stringRequest = StringRequest(Request.Method.GET, url, { responseString ->
                try {
                    //creating json object with string
                    val response = JSONObject(responseString)

                    //getting array from response object
                    val array = response.getJSONArray("data")

                    //getting first element from data array
                    val element = array[0].toString()

                    //Getting the String As Splited String
                    val dataArray = element.split("****")

                    // Fields 0 to 7 and 9 are IDs or URLs, while field 8 is the update flag. For
                    // "a****b****c****d****e****f****g****h****yes****u", startAppId becomes "h",
                    // qurekaUrl "u" and isUpdateAvailable true. With only nine fields, indices 0
                    // to 7 are stored before dataArray[9] throws.
                    NY21FvsAdsId.singleton.googleAppOpenId = dataArray[0]
                    NY21FvsAdsId.singleton.googleAdMobBannerId = dataArray[1]
                    NY21FvsAdsId.singleton.googleAdMobInterstitialId = dataArray[2]
                    NY21FvsAdsId.singleton.googleNativeAd = dataArray[3]
                    NY21FvsAdsId.singleton.fbNativeId = dataArray[4]
                    NY21FvsAdsId.singleton.fbBannerId = dataArray[5]
                    NY21FvsAdsId.singleton.fbInterstitial = dataArray[6]
                    NY21FvsAdsId.singleton.startAppId = dataArray[7]
                    NY21FvsAdsId.singleton.qurekaUrl = dataArray[9]

                    // The check ignores case, so "YES" counts too. Any other value leaves the flag
                    // as it was rather than setting it to false.
                    if (dataArray[8].lowercase(Locale.ROOT) == "yes") {
                        NY21FvsAdsId.singleton.isUpdateAvailable = true
                    }

                    // Only the app-open ID is persisted, under key "appOpen" in "sharedPrefFile".
                    val preferences = getSharedPreferences("sharedPrefFile", MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.putString("appOpen", NY21FvsAdsId.singleton.googleAppOpenId)
                    editor.apply()
                    editor.commit()

                    // The code checks only WRITE_EXTERNAL_STORAGE but requests both storage
                    // permissions with code 1020. That code is answered in
                    // onRequestPermissionsResult, which then decides whether to open the main
                    // screen.
                    if (!NY21FvsAdsId.singleton.isUpdateAvailable) {
                        if (ContextCompat.checkSelfPermission(
                                this@NY21FvsSplashScreen,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this@NY21FvsSplashScreen,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                ), 1020
                            )
                        } else {
                            // When permission is already held, the main screen opens one second
                            // later, and finish() removes the splash from the back stack.
                            Handler(Looper.myLooper()!!).postDelayed({
                                startActivity(
                                    Intent(
                                        this@NY21FvsSplashScreen,
                                        NY21FvsMainActivity::class.java
                                    )
                                )
                                finish()
                            }, 1000)
                        }
                    } else {
                        // GlobalScope is not the activity's scope, so the cancel() in onDestroy
                        // does not stop this update fetch.
                        GlobalScope.async {
                            showupdatediload()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // A malformed record or one with fewer than ten fields only logs.
                    Log.e("Volley", "Json Error", e)
                }
            }, { error ->
                Log.e("Volley", "Json Error $error")
                // A failed request offers the network sheet, whose settings round trip loads again.
                showInternetSheet()
            })
            queue.add(stringRequest)
        }
    }

    /**
     * The function switches to Main and then calls getUpdateData. Any exception from that call is
     * caught and dropped.
     */
    suspend fun showupdatediload(){
        try {
            withContext(Dispatchers.Main) {
                getUpdateData()
            }
        } catch (ex: Exception) {

        }
    }



    /**
     * The request follows the same pattern as getData, but the fields differ: 0 is the dialog
     * message, 1 is the positive button label and 2 is the package ID used in the store links.
     */
    private suspend fun getUpdateData() {
        withContext(Dispatchers.Default) {
            val queue = Volley.newRequestQueue(this@NY21FvsSplashScreen)
            val helper = NY21FvsNativeHelper()
            val url = helper.getUpdateUrl()
            val stringRequest = StringRequest(Request.Method.GET, url, { responseString ->
                try {
                    //creating json object with string
                    val response = JSONObject(responseString)

                    //getting array from response object
                    val array = response.getJSONArray("data")

                    //getting first element from data array
                    val element = array[0].toString()

                    //Getting the String As Splited String
                    val dataArray = element.split("****")

                    Log.e("Volley", "Json Error " + dataArray[0])

                    // This posts the dialog onto the UI thread; because Volley already calls back
                    // on the main thread, it runs directly.
                    runOnUiThread {
                        val builder = AlertDialog.Builder(this@NY21FvsSplashScreen)
                        builder.setTitle(getString(R.string.app_name))
                        builder.setMessage(dataArray[0])
                        builder.setPositiveButton(dataArray[1]) { dialog, which ->
                            dialog.dismiss()
                            // The market: scheme is tried first. If no app handles it,
                            // ActivityNotFoundException leads to the same package opened through
                            // the Play Store web URL.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + dataArray[2])
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {

                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + dataArray[2])
                                    )
                                )
                            }
                        }

                        val dialog = builder.create()
                        // Touching outside the dialog dismisses it without opening the store.
                        dialog.setCanceledOnTouchOutside(true)
                        dialog.show()
                    }
                } catch (e: java.lang.Exception) {
                    Log.e("Volley", "Json Error", e)

                }
            }, { error ->
                Log.e("Volley", "Json Error $error")
                showInternetSheet()
            })
            queue.add(stringRequest)
        }
    }


    /**
     * Both the first network check and the settings round trip enter here. An exception thrown
     * while getData enqueues the request is caught, but failures inside the Volley callbacks never
     * reach this catch.
     */
    suspend fun _loadIds() {
        try {
            withContext(Dispatchers.Main) {
                getData()
            }
        } catch (ex: Exception) {
            ex.stackTrace
        }
    }
    /**
     * resultCode is not examined. Any return with REQ_INTERNET_SETTING waits one second, checks
     * connectivity again, and either reloads the IDs or shows the sheet again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_INTERNET_SETTING) {
            Handler(Looper.myLooper()!!).postDelayed({
                object : NY21FvsInternetConnection() {
                    override fun OnComplete(isNetworkAvailable: Boolean) {
                        if (isNetworkAvailable) {
                            launch {
                                _loadIds()
                            }
                        } else {
                            showInternetSheet()
                        }
                    }
                }
            }, 1000)
        }
    }

    /**
     * Making the sheet non-cancelable blocks dismissal by back press or outside touch, so the user
     * has to act through the sheet itself.
     */
    private fun showInternetSheet() {
        val dialog = NY21FvsInternetBottomSheetDialog.getInstance()
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "Dialog")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-checks the permission itself instead of reading grantResults, and asks again on a
        // denial that the system lets it ask again; otherwise the main screen opens without it.
        if (ContextCompat.checkSelfPermission(
                this@NY21FvsSplashScreen,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED || !ActivityCompat.shouldShowRequestPermissionRationale(
                this@NY21FvsSplashScreen, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // The one-second delay matches the delay on the already-granted path in getData before
            // the main screen opens.
            Handler(Looper.myLooper()!!).postDelayed({
                startActivity(Intent(this@NY21FvsSplashScreen, NY21FvsMainActivity::class.java))
                finish()
            }, 1000)
        } else{
            ActivityCompat.requestPermissions(this@NY21FvsSplashScreen, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, ), 1020)
        }
    }

    /**
     * cancel() stops coroutines launched in this scope. It does not stop Volley requests that are
     * already queued, nor the GlobalScope update work.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
