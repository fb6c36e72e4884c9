/*
 * Covers movies, series, series detail and the three player screens, PlayerActivity,
 * StreamInterceptActivity and EmbedActivity, in the landscape layout. Lists are measured and laid
 * out by hand through rv() so their children can be read and clicked. Playback is checked through
 * the intents each screen starts, not by playing media. Episodes reach PlayerActivity as parallel
 * arrays of links, titles and numbers for the current and the next season, and these arrays drive
 * auto-next. Watched positions live in the altaren_progress preferences under keys shaped like
 * series|T<season>E<episode>; the detail screen reads them and the player writes them.
 */
package com.altaren.tv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.player.EmbedActivity
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.altaren.tv.ui.series.SeriesDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Movies, series, episodes and the players (jobs 17-24). */
@Config(qualifiers = "w960dp-h540dp-land")
class MediaTest : AppTest() {

    /**
     * Measures the list at exactly 1900x3000 px and lays it out, so RecyclerView binds enough
     * children for childCount and getChildAt to see them.
     */
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1900, 3000)
    }
    /**
     * Reads the text of the given view id from each bound child, in on-screen order.
     */
    private fun titles(r: RecyclerView, id: Int) = (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(id).text.toString() }
    /** Movie cards show titles in sentence case. */
    private fun movieTitles(r: RecyclerView) = titles(r, R.id.tvMovieTitle).map { it.lowercase() }.toSet()

    /**
     * Opens movies and waits for all 7 entries: the 2 custom movies plus the 5 from the API lists.
     */
    private fun movies(): MainActivity = startMain().get().also { a ->
        a.click(R.id.navMovies)
        waitFor("custom and API movies") { (a.findViewById<RecyclerView>(R.id.rvMovies).adapter?.itemCount ?: 0) == 7 }
    }

    @Test fun moviesComeFromTheCustomJsonAndEveryApiListWithGenreChips() {
        val a = movies()
        assertEquals(setOf("el viaje", "la noche", "persecución final (2021)", "risas en casa (2020)", "océano azul", "película 1", "película 2"),
            movieTitles(rv(a, R.id.rvMovies)))
        val chips = a.findViewById<android.view.ViewGroup>(R.id.filterContainer)
        val labels = (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() }
        // There is one chip per genre found in the API movies.
        assertEquals(listOf("Acción", "Comedia", "Documental"), labels)
        chips.getChildAt(0).performClick(); idle()
        // A chip keeps the custom movies and the API movies of its genre.
        waitFor("the chip's list (diffed off the main thread)") {
            // Acción keeps the one M3U movie of that genre plus both custom movies.
            movieTitles(rv(a, R.id.rvMovies)) == setOf("el viaje", "la noche", "persecución final (2021)")
        }
        a.click(R.id.ivSearch); idle(200)
        a.findViewById<android.widget.EditText>(R.id.etSidebarSearch).setText("zzzz"); idle()
        // "zzzz" matches nothing, so the list ends with no children.
        waitFor("a search with no match to empty the list") { rv(a, R.id.rvMovies).childCount == 0 }
    }

    @Test fun aDirectMoviePlaysAndACustomMovieOffersItsServers() {
        val a = movies()
        val list = rv(a, R.id.rvMovies)
        // Finds a card by its title, ignoring case, because cards show titles in sentence case.
        fun card(t: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvMovieTitle).text.toString().equals(t, true) }
        // A movie with a direct video URL goes straight to PlayerActivity with that URL.
        card("Océano Azul").performClick(); idle()
        val player = nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("http://stream.example/vod/oceano.mp4", player.getStringExtra(PlayerActivity.EXTRA_URL))
        card("El Viaje").performClick(); idle()
        // The custom movie opens a list dialog of its servers; the last alert that has a list view
        // is that picker.
        val picker = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().last { it.listView != null }
        assertEquals(2, picker.listView.adapter.count)
        // Picking the second server sends its URL to StreamInterceptActivity instead of the
        // player.
        shadowOf(picker).clickOnItem(1); idle()
        val finder = nextStarted()!!
        assertEquals(StreamInterceptActivity::class.java.name, finder.component!!.className)
        assertEquals("http://stream.example/vod/pelicula.mp4", finder.getStringExtra(StreamInterceptActivity.EXTRA_URL))
    }

    @Test fun seriesListTheCustomAndScrapedSeriesAndSearchThem() {
        val a = startMain().get()
        a.click(R.id.navSeries)
        val list = a.findViewById<RecyclerView>(R.id.rvSeries)
        // The grid holds 4 series, custom and scraped together.
        waitFor("the series grid") { list.adapter?.itemCount == 4 }
        a.click(R.id.ivSearch); idle(200)
        a.findViewById<android.widget.EditText>(R.id.etSidebarSearch).setText("zzz"); idle()
        // An empty search leaves zero items and shows the tvEmpty message.
        waitFor("an empty search") { list.adapter?.itemCount == 0 && a.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        a.findViewById<android.widget.EditText>(R.id.etSidebarSearch).setText(""); idle()
        // Clearing the query brings the grid back.
        waitFor("the grid again") { list.adapter!!.itemCount == 4 }
        // The grid itself must be visible again, not just refilled.
        assertEquals(View.VISIBLE, list.visibility)
        a.findViewById<android.widget.EditText>(R.id.etSidebarSearch).setText("frontera"); idle()
        waitFor("the search result") { list.adapter?.itemCount == 1 }
    }

    /**
     * Opens the detail screen for El Puerto by its series URL and waits for season 1's 3 episodes.
     */
    private fun detail(): SeriesDetailActivity {
        val i = Intent(app, SeriesDetailActivity::class.java)
            .putExtra(SeriesDetailActivity.EXTRA_SERIES_URL, "https://www.poseidonhd2.co/serie/101-el-puerto")
            .putExtra(SeriesDetailActivity.EXTRA_SERIES_TITLE, "El Puerto")
        return Robolectric.buildActivity(SeriesDetailActivity::class.java, i).setup().get()
            .also { d -> waitFor("the episodes") { d.findViewById<RecyclerView>(R.id.rvEpisodes).adapter?.itemCount == 3 } }
    }

    @Test fun seriesDetailShowsSeasonsEpisodesLastWatchedAndRecommendations() {
        // A saved position of 60 s for season 1 episode 2 is written before the screen opens,
        // under the same key shape the player uses.
        app.getSharedPreferences("altaren_progress", 0).edit().putLong("el_puerto|T1E2", 60_000L).apply()
        val d = detail()
        assertEquals(2, d.findViewById<RecyclerView>(R.id.rvSeasons).adapter!!.itemCount)
        assertEquals("3 episodios", d.findViewById<TextView>(R.id.tvEpisodeCount).text.toString())
        val eps = rv(d, R.id.rvEpisodes)
        // Only the episode with saved progress shows the subtitle; the first episode's subtitle is
        // hidden.
        assertEquals("Último visto", eps.getChildAt(1).findViewById<TextView>(R.id.tvEpisodeSub).text.toString())
        assertEquals(View.VISIBLE, eps.getChildAt(1).findViewById<View>(R.id.tvEpisodeSub).visibility)
        assertEquals(View.GONE, eps.getChildAt(0).findViewById<View>(R.id.tvEpisodeSub).visibility)
        waitFor("both recommendation rows") {
            d.findViewById<RecyclerView>(R.id.rvRecommendations).adapter?.itemCount == 1 &&
                // "Otros" draws from other categories picked at random.
                (d.findViewById<RecyclerView>(R.id.rvOtros).adapter?.itemCount ?: 0) > 0
        }
        assertEquals("Puerto Viejo", titles(rv(d, R.id.rvRecommendations), R.id.tvRecTitle).single())
        d.findViewById<View>(R.id.btnReportar).performClick()
        // The report button starts an intent that carries the report link as its data.
        assertEquals("https://t.me/examplechannel", nextStarted()!!.dataString)
        val seasons = d.findViewById<RecyclerView>(R.id.rvSeasons)
        // The season tabs must be laid out before a child can be clicked.
        waitFor("the season tabs on screen") { seasons.childCount == 2 }
        seasons.getChildAt(1).performClick()
        // Selecting season 2 replaces the episode list with that season's single episode.
        waitFor("season 2's episode") { d.findViewById<RecyclerView>(R.id.rvEpisodes).adapter?.itemCount == 1 }
    }

    @Test fun anEpisodeResolvesThroughTheBackendIntoThePlayerWithItsSeason() {
        val d = detail()
        // The third episode is at index 2, and its first server resolves to a direct MP4.
        rv(d, R.id.rvEpisodes).getChildAt(2).performClick()
        waitFor("the server picker") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor("the player") { shadowOf(d).peekNextStartedActivity() != null }
        val p = shadowOf(d).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, p.component!!.className)
        assertEquals("http://stream.example/vod/pelicula.mp4", p.getStringExtra(PlayerActivity.EXTRA_URL))
        // EXTRA_FORCE_VOD is set. The current index is the 0-based 2, the list holds all 3
        // season-1 links, and the next season is number 2, ready for auto-next.
        assertTrue(p.getBooleanExtra(PlayerActivity.EXTRA_FORCE_VOD, false))
        assertEquals(2, p.getIntExtra(PlayerActivity.EXTRA_CURRENT_EP, -1))
        assertEquals(3, p.getStringArrayExtra(PlayerActivity.EXTRA_EPISODE_LIST)!!.size)
        assertEquals(2, p.getIntExtra(PlayerActivity.EXTRA_NEXT_SEASON_NUM, -1))
    }

    @Test fun aCustomEpisodeGoesThroughTheStreamFinderWhichReportsBack() {
        val d = detail()
        // The custom series is read from the same JSON file the server serves, then passed in
        // twice: after the JSON tag as the series URL, and as raw JSON.
        val custom = org.json.JSONArray(java.io.File(System.getProperty("stubs.data"), "content.example/app/json/agregar-series.json").readText()).getJSONObject(0)
        val i = Intent(app, SeriesDetailActivity::class.java)
            .putExtra(SeriesDetailActivity.EXTRA_SERIES_URL, SeriesDetailActivity.JSON_SERIES_TAG + custom)
            .putExtra(SeriesDetailActivity.EXTRA_SERIES_TITLE, "Serie Propia")
            .putExtra("extra_custom_series_json", custom.toString())
        val c = Robolectric.buildActivity(SeriesDetailActivity::class.java, i).setup().get()
        // Each pick starts two activities. The first is discarded from the queue, and the stream
        // finder, started for a result, is returned.
        fun pickFirstServer(): Intent {
            rv(c, R.id.rvEpisodes).getChildAt(0).performClick(); idle()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); idle()
            shadowOf(c).nextStartedActivity
            return shadowOf(c).nextStartedActivityForResult.intent
        }
        val req = pickFirstServer()
        assertEquals(StreamInterceptActivity::class.java.name, req.component!!.className)
        // A custom episode goes to the stream finder with its embed URL instead of being resolved
        // through the backend.
        assertEquals("http://embed.example/e/serie1", req.getStringExtra("intercept_url"))
        // Handled (player or embed opened): nothing more. Cancelled: the link opens outside.
        shadowOf(c).receiveResult(req, Activity.RESULT_OK, null)
        assertNull(shadowOf(c).nextStartedActivity)
        shadowOf(c).receiveResult(pickFirstServer(), Activity.RESULT_CANCELED, null)
        // The cancelled case opens the episode's embed URL as the data of a new intent.
        assertEquals("http://embed.example/e/serie1", shadowOf(c).nextStartedActivity.dataString)
    }

    /**
     * Builds PlayerActivity for episode index current of season 1, with three episode links and a
     * one-episode season 2 for auto-next.
     */
    private fun seriesPlayer(current: Int): PlayerActivity {
        val hrefs = (1..3).map { "https://www.poseidonhd2.co/serie/el-puerto/1x$it" }.toTypedArray()
        val i = Intent(app, PlayerActivity::class.java)
            .putExtra(PlayerActivity.EXTRA_URL, "http://stream.example/vod/episodio.m3u8")
            .putExtra(PlayerActivity.EXTRA_TITLE, "El Puerto — Episodio ${current + 1}")
            .putExtra(PlayerActivity.EXTRA_FORCE_VOD, true)
            .putExtra(PlayerActivity.EXTRA_CONTENT_KEY, "el_puerto|T1E${current + 1}")
            .putExtra(PlayerActivity.EXTRA_SERIES_TITLE, "El Puerto")
            .putExtra(PlayerActivity.EXTRA_SEASON_NUM, 1)
            .putExtra(PlayerActivity.EXTRA_CURRENT_EP, current)
            .putExtra(PlayerActivity.EXTRA_EPISODE_LIST, hrefs)
            .putExtra(PlayerActivity.EXTRA_EPISODE_TITLES, arrayOf("Episodio 1", "Episodio 2", "Episodio 3"))
            .putExtra(PlayerActivity.EXTRA_EPISODE_NUMS, intArrayOf(1, 2, 3))
            .putExtra(PlayerActivity.EXTRA_NEXT_SEASON_NUM, 2)
            .putExtra(PlayerActivity.EXTRA_NEXT_SEASON_LIST, arrayOf("https://www.poseidonhd2.co/serie/el-puerto/2x1"))
            .putExtra(PlayerActivity.EXTRA_NEXT_SEASON_TITLES, arrayOf("Episodio 1"))
            .putExtra(PlayerActivity.EXTRA_NEXT_SEASON_NUMS, intArrayOf(1))
        return Robolectric.buildActivity(PlayerActivity::class.java, i).setup().get()
    }

    @Test fun autoNextGoesToTheNextEpisodeThenToTheNextSeason() {
        val p = seriesPlayer(1)
        // With EXTRA_FORCE_VOD set, the live badge stays hidden.
        assertEquals(View.GONE, p.findViewById<View>(R.id.tvLiveIndicator).visibility)
        // Watch now moves from index 1 to episode 3. A second press, at the season's last episode,
        // fetches season 2's first link from the backend.
        p.findViewById<View>(R.id.btnWatchNow).performClick()
        waitFor("episode 3") { p.findViewById<TextView>(R.id.tvTitle).text.toString() == "El Puerto — Episodio 3" }
        p.findViewById<View>(R.id.btnWatchNow).performClick()
        // The move to season 2 is confirmed both by the backend request for its URL-encoded link
        // and by the new title.
        waitFor("season 2") { requestsTo("tioplus_episode_servers.php?url=https%3A%2F%2Fwww.poseidonhd2.co%2Fserie%2Fel-puerto%2F2x1") > 0 &&
            p.findViewById<TextView>(R.id.tvTitle).text.toString() == "El Puerto — Episodio 1" }
    }

    @Test fun theOldEpisodeEndingWhileTheNextLoadsSkipsNoEpisode() {
        val p = seriesPlayer(1)
        // The player and the fields of its listener set are read by reflection, by name, so
        // renaming any of these fields breaks the test.
        val exo = PlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(p)!!
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)!!
        // The screen's own listener on the player, as the player calls it when the episode ends.
        val listener = (field(field(exo, "listeners"), "listeners") as Iterable<*>).map { field(it!!, "listener") }
            .first { it.javaClass.name.startsWith("com.altaren") } as androidx.media3.common.Player.Listener
        // Order matters: the next episode is requested first, and then the old episode reports its
        // end while that load is in progress; that end must not advance a second time.
        p.findViewById<View>(R.id.btnWatchNow).performClick()
        listener.onPlaybackStateChanged(androidx.media3.common.Player.STATE_ENDED)
        waitFor("episode 3") { p.findViewById<TextView>(R.id.tvTitle).text.toString() == "El Puerto — Episodio 3" }
        // No request touched season 2, so episode 3 was not skipped.
        assertEquals(0, requestsTo("2x1"))
    }

    @Test fun aPositionIsKeptFromThirtySecondsInUntilTwoMinutesBeforeTheEnd() {
        val p = seriesPlayer(0)
        val player = PlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }
        // The player has to know the one-hour duration before savePosition can judge the
        // two-minute end window.
        waitFor("the hour-long episode's duration") { ((player.get(p) as? androidx.media3.exoplayer.ExoPlayer)?.duration ?: 0) == 3_600_000L }
        // savePosition(Long) is private and is called by reflection.
        val save = PlayerActivity::class.java.getDeclaredMethod("savePosition", Long::class.java).apply { isAccessible = true }
        val progress = app.getSharedPreferences("altaren_progress", 0)
        // 45 s is past the 30 s start, so it is stored.
        save.invoke(p, 45_000L)
        assertEquals(45_000L, progress.getLong("el_puerto|T1E1", 0))
        // 29 s is under 30 s, so the stored key is removed.
        save.invoke(p, 29_000L)
        assertTrue(!progress.contains("el_puerto|T1E1"))
        // 3,400,000 ms is 200 s before the 3,600,000 ms end, more than two minutes away, so it is
        // stored.
        save.invoke(p, 3_400_000L)
        assertEquals(3_400_000L, progress.getLong("el_puerto|T1E1", 0))
        // 3,500,000 ms is 100 s before the end, inside the last two minutes, so the key is
        // removed.
        save.invoke(p, 3_500_000L)
        assertTrue(!progress.contains("el_puerto|T1E1"))
    }

    @Test fun theStreamFinderFallsBackToTheEmbedPlayerWhenNoStreamIsFound() {
        val i = Intent(app, StreamInterceptActivity::class.java)
            .putExtra(StreamInterceptActivity.EXTRA_URL, "http://embed.example/e/sinstream")
            .putExtra(StreamInterceptActivity.EXTRA_TITLE, "Sin stream")
            .putExtra(StreamInterceptActivity.EXTRA_FROM_AGENDA, true)
        val s = Robolectric.buildActivity(StreamInterceptActivity::class.java, i).setup().get()
        // Advancing the clock 11 s lets the finder's search run out with no stream found.
        idle(11_000)
        val embed = shadowOf(s).nextStartedActivity
        assertEquals(EmbedActivity::class.java.name, embed.component!!.className)
        assertEquals("http://embed.example/e/sinstream", embed.getStringExtra(EmbedActivity.EXTRA_URL))
        // The finder reports RESULT_OK once it has handed off to the embed player, which is the
        // handled case the series screen checks.
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        val e = Robolectric.buildActivity(EmbedActivity::class.java, embed).setup().get()
        // The WebView is the first child of the content view's first child, so this lookup depends
        // on the embed screen's view nesting.
        val web = (e.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.webkit.WebView
        assertEquals("http://embed.example/e/sinstream", shadowOf(web).lastLoadedUrl)
        e.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK))
        // Back in an embed player opened from the agenda starts the main screen with navigate_to
        // set to agenda, and finishes the embed player.
        assertEquals("agenda", shadowOf(e).nextStartedActivity.getStringExtra("navigate_to"))
        assertTrue(e.isFinishing)
    }
}
