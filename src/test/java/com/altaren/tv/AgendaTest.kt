/*
 * Robolectric tests of the Agenda screen against a local server seeded with a two-event feed.
 * Before each test the default zone becomes UTC, and the database gets an events URL plus a feed
 * whose times are written in UTC-5 relative to one fixed instant, so the first event began 30
 * minutes ago and the second starts in two hours. The helpers open MainActivity, wait until both
 * rows are bound and force a layout pass so the rows exist as views. Tests then check time
 * conversion, the live label, favourite ordering, the option list and its path to the player and
 * back, and the error text for a failing feed.
 */
package com.altaren.tv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.fragments.AgendaFragment
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Agenda (jobs 11, 12): the feed in local time, live state, favourites, options and the way back. */
class AgendaTest : AppTest() {

    /**
     * Database host under which both the events URL and the feed itself are stored.
     */
    private val feedDb = "YOUR_FIREBASE_PROJECT-default-rtdb.firebaseio.com"

    /** One instant per test, so the feed and the expected times agree across a minute boundary. */
    private val now = System.currentTimeMillis()

    /** "HH:mm" in the feed's zone (UTC-5), [minutes] from now. */
    private fun feedTime(minutes: Int): String {
        // Worked example: with now at 15:10 UTC, GMT-5 gives 10:10, and minutes -30 gives "09:40",
        // which the app should show as 14:40 under the UTC default.
        val c = Calendar.getInstance(TimeZone.getTimeZone("GMT-5")).apply { timeInMillis = now; add(Calendar.MINUTE, minutes) }
        return "%02d:%02d".format(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }

    /**
     * Runs before every test, so each test starts in UTC with a feed that is fresh relative to its
     * own instant.
     */
    @Before fun feedRelativeToNow() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // The events URL points back into the same database with a .json suffix, so the app
        // fetches the feed from the local server.
        server.dbPut(feedDb, "altaren/events_url", JsonPrimitive("https://$feedDb/test/feed.json"))
        // The first event carries a links array, one entry with an empty name, and the second a
        // single link field, so both feed shapes are read.
        server.dbPut(feedDb, "test/feed", JsonParser.parseString("""[
            {"title": "Copa: Live FC vs Otro", "time": "${feedTime(-30)}", "category": "AMI",
             "links": [{"name": "", "url": "http://embed.example/e/espn1?stream=espn"}, {"name": "Directo", "url": "http://stream.example/live/agenda1.m3u8"}]},
            {"title": "Liga: Mañana FC vs Tarde", "time": "${feedTime(120)}", "category": "ES", "link": "http://embed.example/e/espn2"}]"""))
    }

    private fun rows(a: MainActivity) = a.findViewById<RecyclerView>(R.id.rvAgenda)
    /**
     * The RecyclerView is measured and laid out on every call so it has children; index i is a
     * child view, which matches the adapter position only while both rows fit.
     */
    private fun row(a: MainActivity, i: Int): View = rows(a).also { it.measure(1000, 2000); it.layout(0, 0, 1000, 2000) }.getChildAt(i)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Ready only once the adapter holds exactly the two feed events.
     */
    private fun agenda(): MainActivity = startMain().get().also { a -> waitFor("agenda rows") { (rows(a).adapter?.itemCount ?: 0) == 2 } }

    @Test fun eventTimesFollowTheZonesDaylightSaving() {
        // On any date one of the two observes daylight saving.
        for (zone in listOf("Europe/Madrid", "America/Santiago")) try {
            TimeZone.setDefault(TimeZone.getTimeZone(zone))
            // The expected time comes from the same instant minus 30 minutes in the current
            // default zone, compared with the conversion of the UTC-5 feed string.
            val local = Calendar.getInstance().apply { timeInMillis = now; add(Calendar.MINUTE, -30) }
            assertEquals("%02d:%02d".format(local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE)),
                com.altaren.tv.ui.notifications.EventNotificationService.toLocalTimeStr(feedTime(-30)))
        } finally { TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }
    }

    /**
     * Under the UTC default, row 0 must show the UTC time of the event that began 30 minutes ago
     * and be marked live; row 1, two hours ahead, falls on today or tomorrow depending on whether
     * that crosses midnight.
     */
    @Test fun eventsShowInLocalTimeWithLiveState() {
        val a = agenda()
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = now; add(Calendar.MINUTE, -30) }
        assertEquals("%02d:%02d".format(utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE)), text(row(a, 0), R.id.tvEventTime))
        assertEquals("● EN VIVO", text(row(a, 0), R.id.tvEventDate))
        assertTrue(text(row(a, 1), R.id.tvEventDate) in setOf("Hoy", "Mañana"))
        assertEquals("Copa: Live FC vs Otro", text(row(a, 0), R.id.tvEventName))
    }

    /**
     * Favouriting row 1 moves that event to index 0; a refresh must refetch the feed, at least a
     * second request, and still keep the favourite on top.
     */
    @Test fun aFavouriteMovesToTheTopAndStaysAfterReload() {
        val a = agenda()
        row(a, 1).findViewById<View>(R.id.ivFavoriteIcon).performClick(); idle()
        assertEquals("Liga: Mañana FC vs Tarde", text(row(a, 0), R.id.tvEventName))
        (a.section("frag_agenda") as AgendaFragment).onRefresh()
        waitFor("reload") { requestsTo("test/feed.json") >= 2 && (rows(a).adapter?.itemCount ?: 0) == 2 }
        // Extra main-looper time lets the reloaded rows bind before row 0 is read.
        idle(100)
        assertEquals("Liga: Mañana FC vs Tarde", text(row(a, 0), R.id.tvEventName))
    }

    /**
     * The first click opens the option list with labels in feed order; after Back closes it,
     * picking the second, direct option must lead through the stream finder to the player, each
     * carrying the agenda flag.
     */
    @Test fun anOptionOpensTheStreamFinderAsAnAgendaEventAndBackReturnsToAgenda() {
        val a = agenda()
        row(a, 0).performClick(); idle()
        val menu = row(a, 0).findViewById<ViewGroup>(R.id.submenuContainer)
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals(listOf("▶  ESPN", "▶  Directo"), (0 until menu.childCount).map { (menu.getChildAt(it) as TextView).text.toString() })
        // Back first closes the option list.
        assertTrue((a.section("frag_agenda") as AgendaFragment).onBackPressedInternal())
        row(a, 0).performClick(); idle()
        // Advances the main looper 400 ms before the started activity is read.
        row(a, 0).findViewById<ViewGroup>(R.id.submenuContainer).getChildAt(1).performClick(); idle(400)
        val finder = nextStarted()!!
        assertEquals(StreamInterceptActivity::class.java.name, finder.component!!.className)
        assertTrue(finder.getBooleanExtra(StreamInterceptActivity.EXTRA_FROM_AGENDA, false))
        // A direct stream goes straight to the player, which remembers it came from the agenda.
        val sia = Robolectric.buildActivity(StreamInterceptActivity::class.java, finder).setup().get()
        val player = shadowOf(sia).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.getBooleanExtra(PlayerActivity.EXTRA_FROM_AGENDA, false))
        val pa = Robolectric.buildActivity(PlayerActivity::class.java, player).setup().get()
        // Closing the player must reopen MainActivity with navigate_to set to agenda and finish
        // the player.
        pa.findViewById<View>(R.id.btnClose).performClick()
        val back = shadowOf(pa).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals("agenda", back.getStringExtra("navigate_to"))
        assertTrue(pa.isFinishing)
    }

    /**
     * The events URL names a file the server does not serve, so loading fails and no rows appear.
     */
    @Test fun aFeedThatFailsShowsTheErrorText() {
        server.dbPut(feedDb, "altaren/events_url", JsonPrimitive("https://events.example/missing.json"))
        val a = startMain().get()
        val msg = a.findViewById<TextView>(R.id.tvLoading)
        waitFor("the error text") { msg.text.toString() == "No se pudieron cargar los eventos" }
        assertEquals(View.VISIBLE, msg.visibility)
        assertFalse((rows(a).adapter?.itemCount ?: 0) > 0)
    }
}
