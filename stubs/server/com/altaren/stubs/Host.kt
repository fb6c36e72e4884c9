// The host's part of running the app under Robolectric, shared by the tests and the README's start
// command (AppLauncher): the local stand-in server over a copy of stubs/data, the app's setting
// pointed at it, WorkManager started through the manifest's InitializationProvider (Robolectric
// creates no content provider by itself), a main-looper wait, and screenshots.
package com.altaren.stubs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.startup.InitializationProvider
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object Host {

    fun start(): StubServer {
        val server = StubServer(File(System.getProperty("stubs.data") ?: "stubs/data")).install()
        // Plain-http stream and image requests (ExoPlayer, Glide) reach the same server as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.url.substringAfterLast(':'))
        // App Startup and WorkManager keep their instances in statics, which outlive one run's
        // application: cleared so each run initialises its own.
        for ((cls, name) in listOf("androidx.startup.AppInitializer" to "sInstance",
                "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance", "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance")) {
            Class.forName(cls).getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.altaren.tv.androidx-startup")
        return server
    }

    fun stop(server: StubServer) {
        server.close()
        System.clearProperty("http.proxyHost"); System.clearProperty("http.proxyPort")
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds, or fails after [timeoutMs]. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Draws the activity's window into a PNG under the `screenshots` folder; returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root: View = activity.window.decorView
        val dm = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, dm.widthPixels, dm.heightPixels)
        val bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screenshots") ?: "target/screenshots").apply { mkdirs() }
        return File(dir, "$name.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
