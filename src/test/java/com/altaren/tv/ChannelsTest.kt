/*
 * Robolectric tests of the channel screen in a 960×540 landscape configuration, run against the
 * local server's five-channel list. channels() opens MainActivity, switches to the channel section
 * and waits for all five rows; row and chip lay out the views and pick a child by its visible
 * text. Tests cover the category chips and count, favourites, inline playback with the request
 * headers the server saw, the option sheet of a channel with several links, the full-screen
 * player's wrapping navigation and favourite, and restoring the last channel on a later start.
 * PlayerManager.currentUrl is the shared state most assertions read.
 */
package com.altaren.tv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.player.FullScreenPlayerActivity
import com.altaren.tv.ui.player.PlayerManager
import com.altaren.tv.ui.player.StreamInterceptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Live channels (jobs 13-16): the list, the inline player, multi-option channels, full screen. */
@Config(qualifiers = "w960dp-h540dp-land")
class ChannelsTest : AppTest() {

    private fun list(a: MainActivity) = a.findViewById<RecyclerView>(R.id.rvChannels)

    /**
     * Ready once all five channels are in the adapter.
     */
    private fun channels(): MainActivity = startMain().get().also { a ->
        a.click(R.id.navChannels)
        waitFor("the channel list") { (list(a).adapter?.itemCount ?: 0) == 5 }
    }

    /** The row showing [name], after a layout pass. */
    private fun row(a: MainActivity, name: String): View {
        // A 1200×3000 layout is tall enough for all five rows to exist as children.
        val rv = list(a); rv.measure(1200, 3000); rv.layout(0, 0, 1200, 3000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvChannelName).text.toString() == name }
    }

    /**
     * Category chips are matched by their text; non-TextView children are skipped.
     */
    private fun chip(a: MainActivity, text: String): View {
        val c = a.findViewById<ViewGroup>(R.id.categoryContainer)
        return (0 until c.childCount).map { c.getChildAt(it) }.first { (it as? TextView)?.text == text }
    }

    /**
     * The count reads 5 for all channels, 2 under Deportes, and 1 once CINE CLÁSICO is favourited
     * and the favourites filter is on.
     */
    @Test fun theListShowsCategoriesFavouritesAndTheCount() {
        val a = channels()
        assertEquals("Canales: 5", a.findViewById<TextView>(R.id.tvChannelCount).text.toString())
        chip(a, "Deportes").performClick(); idle()
        assertEquals("Canales: 2", a.findViewById<TextView>(R.id.tvChannelCount).text.toString())
        // The active chip's red text stands on a fill of another colour.
        val active = chip(a, "Deportes") as TextView
        assertTrue(active.isSelected)
        assertNotEquals(active.currentTextColor, (active.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        chip(a, "Todos").performClick(); idle()
        row(a, "CINE CLÁSICO").performClick(); idle()
        a.click(R.id.ivFavorite)
        a.click(R.id.btnFavoritosText)
        waitFor("the favourites list") { list(a).adapter!!.itemCount == 1 }
        assertEquals("Canales: 1", a.findViewById<TextView>(R.id.tvChannelCount).text.toString())
    }

    @Test fun aRowPlaysItsUrlWithTheHeadersItsSubtitleCarries() {
        val a = channels()
        row(a, "NOTICIAS 24").performClick(); idle()
        assertEquals("http://stream.example/live/noticias.m3u8", PlayerManager.currentUrl)
        assertEquals("NOTICIAS 24", a.findViewById<TextView>(R.id.tvCurrentChannelName).text.toString())
        waitFor("the player's request") { server.headers["/stream.example/live/noticias.m3u8"] != null }
        val h = server.headers["/stream.example/live/noticias.m3u8"]!!
        assertEquals("https://noticias.example/", h["Referer"])
        assertEquals("https://noticias.example", h["Origin"])
        assertEquals("AltaRenTV-Test/1.0", h["User-Agent"])
        a.click(R.id.ivMute)
        assertTrue(PlayerManager.isMuted())
    }

    /**
     * The sheet lists its options in feed order with their server names; picking the second sends
     * its embed URL to the stream finder.
     */
    @Test fun aMultiOptionChannelOffersItsOptionsInOrderAndPlaysThePick() {
        val a = channels()
        row(a, "ESPN").performClick(); idle()
        val sheet = a.supportFragmentManager.findFragmentByTag("ChannelOptions") as DialogFragment
        // The fragment manager brings a shown sheet back after a rotation through this.
        androidx.fragment.app.FragmentFactory().instantiate(app.classLoader, sheet.javaClass.name)
        // Rows are read from the dialog's RecyclerView after a fixed-size layout pass.
        val rv = sheet.dialog!!.findViewById<RecyclerView>(R.id.rvChannelOptions)
        rv.measure(800, 1200); rv.layout(0, 0, 800, 1200)
        val names = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvOptionName).text.toString() }
        val servers = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvServer).text.toString() }
        assertEquals(listOf("Opción 1", "Opción 2"), names)
        assertEquals(listOf("STREAMTP", "LA14HD"), servers)
        rv.getChildAt(1).performClick(); idle()
        val started = nextStarted()!!
        assertEquals(StreamInterceptActivity::class.java.name, started.component!!.className)
        assertEquals("http://embed.example/e/espn2", started.getStringExtra(StreamInterceptActivity.EXTRA_URL))
    }

    /**
     * Starting at DEPORTES UNO, next gives noticias, and two prevs go back to DEPORTES UNO and
     * then wrap to musica, so DEPORTES UNO is first in the list and musica last.
     */
    @Test fun fullScreenShowsTheChannelAndItsPrevNextChangeItWrappingAround() {
        val a = channels()
        row(a, "DEPORTES UNO").performClick(); idle()
        a.click(R.id.ivFullScreen)
        val intent = nextStarted()!!
        assertEquals(FullScreenPlayerActivity::class.java.name, intent.component!!.className)
        val fs = Robolectric.buildActivity(FullScreenPlayerActivity::class.java, intent).setup().get()
        assertEquals("DEPORTES UNO", fs.findViewById<TextView>(R.id.fsChannelName).text.toString())
        fs.findViewById<View>(R.id.fsNext).performClick(); idle()
        assertEquals("http://stream.example/live/noticias.m3u8", PlayerManager.currentUrl)
        fs.findViewById<View>(R.id.fsPrev).performClick(); idle()
        fs.findViewById<View>(R.id.fsPrev).performClick(); idle()
        // Before the first channel comes the last one.
        assertEquals("http://stream.example/live/musica.m3u8", PlayerManager.currentUrl)
        // The favourite is the channel now playing, not the one full screen opened with.
        fs.findViewById<View>(R.id.fsFavorite).performClick(); idle()
        val musica = com.altaren.tv.data.repository.ContentRepository.cachedChannels.first { it.url.endsWith("musica.m3u8") }
        // The favourites set must hold only musica's id.
        assertEquals(setOf(musica.id), prefs.getStringSet("favorites", emptySet()))
    }

    /**
     * The first instance is paused and stopped and playback stopped; a new instance, once its
     * start-up cache is loaded, must play CINE CLÁSICO again on opening the channels.
     */
    @Test fun theLastChannelIsRestoredAtTheNextStart() {
        val first = startMain()
        first.get().click(R.id.navChannels)
        waitFor("the channel list") { (list(first.get()).adapter?.itemCount ?: 0) == 5 }
        row(first.get(), "CINE CLÁSICO").performClick(); idle()
        first.pause().stop()
        PlayerManager.stop()
        val a = startMain().get()
        waitFor("the start-up cache") { com.altaren.tv.data.repository.ContentRepository.cacheLoaded }
        a.click(R.id.navChannels)
        waitFor("the restored channel") { PlayerManager.currentUrl == "http://stream.example/live/cine.m3u8" }
        assertEquals("CINE CLÁSICO", a.findViewById<TextView>(R.id.tvCurrentChannelName).text.toString())
    }
}
