package com.altaren.tv

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.altaren.stubs.Host
import com.altaren.stubs.StubServer
import com.altaren.tv.data.repository.ContentRepository
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.player.PlayerManager
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Every test runs the app against a fresh local stand-in server, as the start command does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("altaren_prefs", 0)

    @Before fun startHost() { ContentRepository.invalidateCache(); server = Host.start() }

    @After fun stopHost() {
        // The player singleton outlives the test; a fresh one is made next time (releasing it
        // would wait on a clock that Robolectric does not advance).
        PlayerManager::class.java.getDeclaredField("player").apply { isAccessible = true }.set(PlayerManager, null)
        PlayerManager::class.java.getDeclaredField("currentUrl").apply { isAccessible = true }.set(PlayerManager, "")
        Host.stop(server)
    }

    fun waitFor(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) = Host.waitFor(what, timeoutMs, done)

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun startMain(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    fun MainActivity.section(tag: String): Fragment? =
        supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded && !it.isHidden }

    fun MainActivity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** The activity this one started last, as Robolectric records it. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun requestsTo(fragment: String) = server.requests.count { it.contains(fragment) }
}
