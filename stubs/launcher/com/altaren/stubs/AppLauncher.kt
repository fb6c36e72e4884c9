// The README's start command: starts the app as its launcher does, under Robolectric, against the
// local stand-in server, and saves screenshots of the splash and the main screen in portrait and
// landscape. Not a test (Surefire only runs it when named: -Dtest=AppLauncher).
package com.altaren.stubs

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R
import com.altaren.tv.ui.MainActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test @Config(qualifiers = "w411dp-h891dp-port-xhdpi") fun portrait() = launch("port")

    @Test @Config(qualifiers = "w960dp-h540dp-land-xhdpi") fun landscape() = launch("land")

    private fun launch(tag: String) {
        val server = Host.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val component = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
            val splashClass = Class.forName(component.name).asSubclass(android.app.Activity::class.java)
            val splash = Robolectric.buildActivity(splashClass, launcher).setup()
            println("screenshot: " + Host.screenshot(splash.get(), "splash-$tag"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
            val next = shadowOf(splash.get()).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
            Host.waitFor("the agenda") {
                (main.get().findViewById<RecyclerView>(R.id.rvAgenda)?.adapter?.itemCount ?: 0) > 0
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            println("screenshot: " + Host.screenshot(main.get(), "main-$tag"))
        } finally {
            Host.stop(server)
        }
    }
}
