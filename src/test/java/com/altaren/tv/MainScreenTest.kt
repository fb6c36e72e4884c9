/*
 * Drives SplashActivity and MainActivity under Robolectric: launch routing, switching sections
 * through the landscape sidebar and the portrait bottom menu, search filtering of the agenda,
 * refresh, the share intent and the in-app web view. Most tests first wait until the agenda shows
 * its 3 feed rows, because the agenda loads asynchronously and any count taken earlier would read
 * zero. Sections are looked up by fragment tag through section(). Each test's qualifiers decide
 * whether the layout offers the sidebar or the bottom bar.
 */
package com.altaren.tv

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Start, sections, search, refresh, share and the internal web view (jobs 1-5, 34). */
class MainScreenTest : AppTest() {

    /**
     * Counts adapter items, not views on screen; a missing list or adapter counts as 0.
     */
    private fun agendaRows(a: MainActivity) = a.findViewById<RecyclerView>(R.id.rvAgenda)?.adapter?.itemCount ?: 0

    @Test fun launcherOpensSplashThenAgenda() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher intent has to resolve to the splash screen before the splash is built with
        // that same intent.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        assertEquals("Versión 1.8", splash.findViewById<TextView>(R.id.tvSplashVersion).text.toString())
        assertNotNull(splash.findViewById<ImageView>(R.id.ivSplashLogo).drawable)
        // Advancing the clock 800 ms lets the splash's delay pass, so it starts MainActivity and
        // finishes itself.
        idle(800)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // MainActivity is launched with the very intent the splash started.
        val main = startMain(next).get()
        waitFor("agenda rows") { agendaRows(main) == 3 }
        assertNotNull(main.section("frag_agenda"))
    }

    @Test @Config(qualifiers = "w960dp-h540dp-land")
    fun sidebarSectionsShowHighlightAndSurviveRecreation() {
        val c = startMain()
        // Each sidebar id is paired with the fragment tag it must show; navAgenda comes last, so
        // the loop ends on the starting section.
        for ((nav, tag) in listOf(R.id.navMovies to "frag_movies", R.id.navSeries to "frag_series",
                R.id.navRepeticiones to "frag_repeticiones", R.id.navStandings to "frag_standings", R.id.navAdult to "frag_adult",
                R.id.navMore to "frag_more", R.id.navSettings to "frag_settings", R.id.navAgenda to "frag_agenda")) {
            c.get().click(nav)
            assertNotNull(tag, c.get().section(tag))
        }
        c.get().click(R.id.navSeries)
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.barSeries).visibility)
        assertEquals(View.INVISIBLE, c.get().findViewById<View>(R.id.barAgenda).visibility)
        // recreate() rebuilds the activity as a configuration change would. The chosen section and
        // its highlight bar must come back from saved state, and c.get() now returns the new
        // instance.
        c.recreate(); idle()
        assertNotNull(c.get().section("frag_series"))
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.barSeries).visibility)
        // Channels last: its player is not released inside the test host.
        c.get().click(R.id.navChannels)
        assertNotNull(c.get().section("frag_channels"))
    }

    @Test @Config(qualifiers = "port")
    fun bottomMenuSelectsSections() {
        val c = startMain()
        val nav = c.get().findViewById<BottomNavigationView>(R.id.bottomNavBar)
        assertEquals(View.VISIBLE, nav.visibility)
        // Setting selectedItemId fires the menu's selection listener as a tap would, and idle()
        // lets the fragment transaction commit.
        nav.selectedItemId = R.id.menuRepeticiones; idle()
        assertNotNull(c.get().section("frag_repeticiones"))
        nav.selectedItemId = R.id.menuMore; idle()
        assertNotNull(c.get().section("frag_more"))
        c.recreate(); idle()
        assertNotNull(c.get().section("frag_more"))
        assertEquals(R.id.menuMore, c.get().findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId)
    }

    @Test @Config(qualifiers = "port")
    fun searchFiltersTheCurrentSectionAndClearingRestoresIt() {
        val main = startMain().get()
        waitFor("agenda rows") { agendaRows(main) == 3 }
        main.click(R.id.ivSearch)
        val et = main.findViewById<EditText>(R.id.etSearch)
        // Of the 3 agenda rows, only one matches "milan".
        et.setText("milan"); idle()
        assertEquals(1, agendaRows(main))
        main.click(R.id.ivCloseSearch)
        assertEquals(3, agendaRows(main))
    }

    @Test @Config(qualifiers = "port")
    fun aSectionLeftIsClearedAndTheStillCheckedBottomItemShowsItAgain() {
        val main = startMain().get()
        waitFor("agenda rows") { agendaRows(main) == 3 }
        main.click(R.id.ivSearch)
        main.findViewById<EditText>(R.id.etSearch).setText("milan"); idle()
        main.click(R.id.navMovies)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavBar)
        assertEquals(R.id.menuAgenda, nav.selectedItemId)
        nav.selectedItemId = R.id.menuAgenda; idle()
        assertNotNull(main.section("frag_agenda"))
        assertEquals(3, agendaRows(main))
    }

    @Test @Config(qualifiers = "w960dp-h540dp-land")
    fun sidebarSearchReachesTheSectionToo() {
        val main = startMain().get()
        waitFor("agenda rows") { agendaRows(main) == 3 }
        // In landscape the search icon opens the sidebar's own field, and idle(200) gives it time
        // to open before text is typed.
        main.click(R.id.ivSearch); idle(200)
        main.findViewById<EditText>(R.id.etSidebarSearch).setText("arsenal"); idle()
        assertEquals(1, agendaRows(main))
        main.click(R.id.ivSidebarCloseSearch)
        assertEquals(3, agendaRows(main))
    }

    @Test fun refreshLoadsTheSectionAgain() {
        val main = startMain().get()
        waitFor("agenda rows") { agendaRows(main) == 3 }
        // Comparing the feed's request count before and after the tap shows that refresh goes back
        // to the server instead of reusing the loaded list.
        val before = requestsTo("eventos.json")
        main.click(R.id.ivRefresh)
        waitFor("a second feed request") { requestsTo("eventos.json") > before }
    }

    @Test fun shareSendsTheDownloadLink() {
        val main = startMain().get()
        main.click(R.id.ivShare)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The SEND intent is carried inside the chooser as its EXTRA_INTENT.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://app-download.example/files/app.apk"))
    }

    @Test fun internalWebViewCoversTheSectionUntilBack() {
        val controller = startMain()
        val main = controller.get()
        val root = main.findViewById<View>(R.id.rootLayout) as android.view.ViewGroup
        val before = root.childCount
        // The web view is added as one more child of the root layout, on top of the current
        // section.
        main.openInternalWebView("https://appsite.example/", "Web")
        assertEquals(before + 1, root.childCount)
        // Coming back to the app, which syncs the bottom menu, leaves it open.
        controller.pause().resume(); idle()
        assertEquals(before + 1, root.childCount)
        // Back removes that child again and leaves the agenda section in place.
        @Suppress("DEPRECATION") main.onBackPressed(); idle()
        assertEquals(before, root.childCount)
        assertNotNull(main.section("frag_agenda"))
    }
}
