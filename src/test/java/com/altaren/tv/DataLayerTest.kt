/*
 * Checks the data layer against the local server that AppTest provides: loading channels and their
 * cache, the M3U, JSON and TXT list parsers, the series backend from search to a playable stream,
 * the scraped listing, the ordering of answers in PoseidonHDSearchManager, and reads, writes and
 * listeners on the Firebase database API. Suspending repository calls run inside runBlocking.
 * Callback-based APIs are polled with waitFor until their result appears. Tests that change server
 * data with dbPut or add response delays do so before the repository call that has to see the
 * change.
 */
package com.altaren.tv

import com.altaren.tv.data.model.ApiConfig
import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeServer
import com.altaren.tv.data.repository.ContentRepository
import com.altaren.tv.data.repository.FirebaseRepository
import com.altaren.tv.data.repository.PoseidonHDRepository
import com.altaren.tv.data.repository.SeriesRepository
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonArray
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The repositories and the database stand-in, through the local server. */
class DataLayerTest : AppTest() {

    /**
     * cacheLoaded and cachedChannels are read from the class rather than an instance, so they hold
     * the state that loadAllChannels on a fresh repository left behind.
     */
    @Test fun channelsComeFromTheDatabaseWithTheirHeaderString() {
        val channels = runBlocking { ContentRepository().loadAllChannels() }
        // The built-in test channel first, then the database's list, names upper-cased.
        assertEquals("test_iframe_1", channels.first().id)
        val news = channels.first { it.name == "NOTICIAS 24" }
        // The subtitle carries the stream's request headers as key=value pairs joined by '|'.
        assertEquals("referer=https://noticias.example/|origin=https://noticias.example|useragent=AltaRenTV-Test/1.0", news.subtitle)
        assertTrue(ContentRepository.cacheLoaded)
        assertEquals(6, ContentRepository.cachedChannels.size)
    }

    @Test fun anEmptyChannelDatabaseFallsBackToTheLocalList() {
        // Replacing the channels2 node with an empty array takes the fallback path: the built-in
        // channel plus the local list, with the cache flag left false.
        server.dbPut("sample-rtdb.example", "channels2", JsonArray())
        val channels = runBlocking { ContentRepository().loadAllChannels() }
        assertEquals(listOf("test_iframe_1", "local_1"), channels.map { it.id })
        assertFalse(ContentRepository.cacheLoaded)
    }

    @Test fun listParsersReadM3uJsonAndTxt() {
        val repo = ContentRepository()
        // The second argument picks the parser, and each URL is served with content in that
        // format.
        val m3u = repo.loadFromUrl("http://lists.example/peliculas.m3u", "m3u")
        assertEquals(listOf("Persecución Final (2021)", "Risas en Casa (2020)"), m3u.map { it.name })
        assertEquals("Acción", m3u[0].category)
        val json = repo.loadFromUrl("http://lists.example/peliculas.json", "json")
        assertEquals("Océano Azul", json.single().name)
        val txt = repo.loadFromUrl("http://lists.example/peliculas.txt", "txt")
        assertEquals(listOf("Canal 1", "Canal 2"), txt.map { it.name })
    }

    @Test fun m3uHeaderOptionsBecomeTheChannelSubtitle() {
        val text = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Canal H\n#EXTVLCOPT:http-referrer=https://r.example/\n#EXTVLCOPT:http-user-agent=UA/1\nhttp://stream.example/live/h.m3u8\n"
        // parseM3U is private, so it is reached by reflection; renaming it or changing its single
        // String parameter breaks this lookup at run time, not at compile time.
        val parse = ContentRepository::class.java.getDeclaredMethod("parseM3U", String::class.java).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val ch = (parse.invoke(ContentRepository(), text) as List<com.altaren.tv.data.model.Channel>).single()
        // Worked example: the http-referrer and http-user-agent options become the keys referer
        // and useragent, in the order they appear, joined by '|'.
        assertEquals("referer=https://r.example/|useragent=UA/1", ch.subtitle)
    }

    /**
     * With runBlocking as the body, the chain runs in order: search, then seasons from the first
     * hit's URL, then an episode's detail, then playback for each server index.
     */
    @Test fun seriesBackendChainGivesSeasonsServersAndAStream() = runBlocking {
        val repo = SeriesRepository()
        val found = repo.searchSeries("puerto")
        assertEquals(setOf("El Puerto", "Puerto Viejo"), found.map { it.title }.toSet())
        val seasons = repo.getSeriesSeasons(found.first { it.title == "El Puerto" }.seriesUrl)
        assertEquals(listOf(1, 2), seasons.map { it.number })
        val detail = repo.fetchEpisodeDetail(seasons[0].episodes[0])!!
        assertEquals("Episodio 1", detail.chapterTitle)
        assertEquals(2, detail.servers.size)
        // HLS goes through the proxy; a server with no video of its own opens as an embed.
        val hls = repo.resolveServerPlayback(detail, 0)!!
        assertTrue(hls.isHls && !hls.isEmbed && hls.url.startsWith(SeriesRepository.HLS_PROXY))
        val embed = repo.resolveServerPlayback(detail, 1)!!
        assertTrue(embed.isEmbed)
        assertEquals(detail.servers[1].finalUrl, embed.url)
        // An index past the end of the server list gives null instead of throwing: here index 3
        // against one server.
        assertNull(repo.resolveServerPlayback(EpisodeDetail("x", "", "", listOf(EpisodeServer("a", "b"))), 3))
        // The third episode of season 1 resolves its first server to a direct MP4 URL, without the
        // HLS proxy prefix.
        val mp4 = repo.resolveServerPlayback(repo.fetchEpisodeDetail(seasons[0].episodes[2])!!, 0)!!
        assertEquals("http://stream.example/vod/pelicula.mp4", mp4.url)
        // Category URLs from getCategories go straight into getSeriesByCategory. The first
        // category returns two series from its page.
        assertEquals(2, repo.getCategories().size)
        assertEquals(setOf("El Puerto", "Cielo Rojo"), repo.getSeriesByCategory(repo.getCategories()[0].url).map { it.title }.toSet())
        // An unpaged category URL gets its page appended instead of losing its last segment.
        assertEquals(setOf("La Frontera", "Puerto Viejo"), repo.getSeriesByCategory(repo.getCategories()[1].url).map { it.title }.toSet())
    }

    @Test fun scrapedListingGivesSeriesWithYearAndLink() = runBlocking {
        val series = PoseidonHDRepository().getSeries(1)
        // Series come back in listing order, and the year is read separately from the title.
        assertEquals(listOf("El Puerto", "Cielo Rojo", "La Frontera"), series.map { it.title })
        assertEquals("2021", series[0].year)
        assertEquals("https://www.poseidonhd2.co/serie/101-el-puerto", series[0].seriesUrl)
    }

    /**
     * The delay holds the first search's answer for two seconds. waitFor makes sure that request
     * has gone out before the second search starts, so the two really overlap.
     */
    @Test fun aSlowEarlierSearchNeverAnswersAfterTheNewerOne() {
        val answered = mutableListOf<String>()
        val manager = com.altaren.tv.data.repository.PoseidonHDSearchManager(PoseidonHDRepository())
        server.delays["/www.poseidonhd2.co/peliculas"] = 2_000
        manager.search("viaje") { _, _ -> answered += "viaje" }
        waitFor("the first search's request") { requestsTo("/www.poseidonhd2.co/peliculas") == 1 }
        server.delays.clear()
        manager.search("noche") { _, _ -> answered += "noche" }
        waitFor("the newer answer") { answered.isNotEmpty() }
        // Sleeping 2.5 s outlasts the delay, and idle() then runs anything posted to the main
        // looper, so a late 'viaje' answer would land in answered.
        Thread.sleep(2_500); idle()
        assertEquals(listOf("noche"), answered)
    }

    @Test fun databaseStandInReadsWritesAndListens() {
        // This reference maps to app/apis/movies in the config database, which is where the
        // written URL is read back below.
        val ref = FirebaseDatabase.getInstance().getReference("apis/movies")
        var seen: List<String> = emptyList()
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { seen = snapshot.children.mapNotNull { it.key } }
            override fun onCancelled(error: DatabaseError) {}
        }
        ref.addValueEventListener(listener)
        // The node starts with four children, the keys m3u, json, txt and off.
        waitFor("first read") { seen.size == 4 }
        var added = false
        // addApi reports success through its Boolean callback, and the same listener then sees a
        // fifth child under the key the write generated.
        FirebaseRepository().addApi(ApiConfig(section = "movies", url = "http://lists.example/nueva.m3u")) { added = it }
        waitFor("the write and the listener's new read") { added && seen.size == 5 }
        // The new key is the one child that is not among the four seeded names.
        val key = seen.first { it !in setOf("m3u", "json", "txt", "off") }
        assertEquals("http://lists.example/nueva.m3u", server.dbGet("config-db.example", "app/apis/movies/$key/url")!!.asString)
        var enabled: Boolean? = null
        // get() is a one-shot read, separate from the listener. getValue(Boolean) turns the stored
        // false into a Boolean, so null here only means the read has not arrived yet.
        ref.child("off").child("enabled").get().addOnSuccessListener { enabled = it.getValue(Boolean::class.java) }
        waitFor("a typed read") { enabled != null }
        assertEquals(false, enabled)
        // Removing the listener stops it from writing into seen after the test ends.
        ref.removeEventListener(listener)
    }
}
