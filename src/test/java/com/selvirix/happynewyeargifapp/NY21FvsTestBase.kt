/*
 * Gives each test a fresh start. Before every test it clears statics the app and libraries keep,
 * resets the process lifecycle owner, creates the manifest's content providers and clears the log.
 * One server is kept for all tests. Helpers launch activities and answer permission requests. They
 * also run the main looper either by virtual time (idleFor) or until a condition holds, with real
 * time for background threads (idleUntil).
 */
package com.selvirix.happynewyeargifapp

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.selvirix.happynewyeargifapp.model.NY21FvsAdsId
import com.selvirix.happynewyeargifapp.util.NY21FvsPrefManager
import com.sun.net.httpserver.HttpServer
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Shared by the tests: each test is a new process of the app (Robolectric keeps statics across
 * tests), with the stand-in server running; helpers drive the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class NY21FvsTestBase {
    /**
     * Robolectric's application for the current test, cast to the app's own class.
     */
    val app: NY21FvsApp get() = RuntimeEnvironment.getApplication() as NY21FvsApp

    @Before
    @Suppress("UNCHECKED_CAST")
    fun startProcess() {
        // Drops the cached pref manager, so the next getSingleton builds one for this test.
        ReflectionHelpers.setStaticField(NY21FvsPrefManager::class.java, "prefManager", null)
        // The update flag lives in a singleton that outlives each test, so it is reset here.
        NY21FvsAdsId.singleton.isUpdateAvailable = false
        // FileProvider caches path strategies by authority; clearing the cache keeps an earlier
        // test's strategy from being reused.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val owner = ProcessLifecycleOwner.get()
        // A new registry, zeroed counters and both sent flags set to true put the process owner
        // back in its starting state, so the next activity start dispatches ON_START again.
        ReflectionHelpers.setField(owner, "mRegistry", LifecycleRegistry(owner))
        ReflectionHelpers.setField(owner, "mStartedCounter", 0)
        ReflectionHelpers.setField(owner, "mResumedCounter", 0)
        ReflectionHelpers.setField(owner, "mPauseSent", true)
        ReflectionHelpers.setField(owner, "mStopSent", true)
        // Android creates the manifest's content providers at process start; Robolectric doesn't.
        for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!)
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<ContentProvider>).create(p)
        ShadowLog.clear()
        // Started once and kept across tests; tests that serve another folder restore dataDir
        // themselves.
        if (server == null) serve(dataDir)
    }

    fun prefs() = NY21FvsPrefManager.getSingleton(app)

    /**
     * `path` becomes the "path" extra the viewer reads; setup runs create through resume and
     * visible.
     */
    fun <T : Activity> launch(type: Class<T>, path: String? = null): T {
        val intent = Intent(app, type)
        if (path != null) intent.putExtra("path", path)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Answers the last permission request as the system does: the pending request ends first. */
    fun answerPermissions(activity: Activity, grant: Boolean) {
        val asked = shadowOf(activity).lastRequestedPermission
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Activity ignores new permission requests while this flag is set, so clearing it lets the
        // screen ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { answer })
    }

    /**
     * Advances the looper's clock by ms and runs everything due, with no real waiting.
     */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds; background threads (lookup, Volley) get real time. */
    fun idleUntil(done: () -> Boolean): Boolean {
        // Gives up after ten seconds of real time and returns false, which callers assert on.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The real sleep lets background threads progress between looper runs.
            Thread.sleep(20)
        }
        return false
    }

    fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    companion object {
        /**
         * Both can be set as system properties; otherwise port 18765 and the stubs directory are
         * used.
         */
        val port: Int = Integer.getInteger("stub.server.port", 18765)
        val dataDir = File(System.getProperty("stub.server.dir", "stubs/java/stubserver"))
        private var server: HttpServer? = null

        /** Serves [dir] where native-lib's addresses point. */
        fun serve(dir: File) {
            // Stops any running server at once so the same port is free for the new one.
            server?.stop(0)
            server = StubServer.start(port, dir)
        }
    }
}
