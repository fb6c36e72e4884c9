/*
 * Fetches series data over HTTP from fixed backend JSON endpoints and turns it into app models:
 * categories, paged series lists, search results, seasons with episodes, an episode's servers and
 * finally a playable URL. Each public suspend method that makes a request runs it on
 * Dispatchers.IO through fetchText, and answers with an empty list, null or 1 instead of throwing
 * when the request or the parsing fails. The usual path is getSeriesSeasons, then getEpisodeDetail
 * for an episode's href, then resolveServerPlayback for one server, which calls resolveVideoUrl
 * and wraps HLS links in the proxy. A target page URL is always URL-encoded and appended as a
 * query parameter of an endpoint.
 */
package com.altaren.tv.data.repository

import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeItem
import com.altaren.tv.data.model.EpisodeServer
import com.altaren.tv.data.model.SeasonData
import com.altaren.tv.data.model.SeriesCategory
import com.altaren.tv.data.model.SeriesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class SeriesRepository {

    /**
     * One client is shared by every request, and each request passes through the backendRouting
     * interceptor before it is sent; redirects are followed.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .followRedirects(true)
        .addInterceptor(com.altaren.tv.util.HttpClientFactory.backendRouting)
        .build()

    companion object {
        private const val API_CAT      = "https://backend.example/scraper/public_html/apis/tioplus/api_categoria_series.php"
        private const val API_CAT_V2   = "https://backend.example/scraper/public_html/apis/tioplus/api_categoria_v2.php?url="
        private const val API_SEARCH   = "https://backend.example/scraper/public_html/apis/tioplus/tioapibuscador_series.php?q="
        private const val API_SERIES   = "https://backend.example/scraper/public_html/tioplus/series/testjson.php?url="
        private const val API_EPISODE  = "https://backend.example/scraper/public_html/apis/tioplus/tioplus_episode_servers.php?url="
        private const val API_VIDEO    = "https://backend.example/scraper/public_html/apis/tioplus/url_real.php?url="
        // Every endpoint but API_CAT ends in an open query parameter, so callers append an encoded
        // URL or query directly. HLS_PROXY is public, unlike the rest.
        const val HLS_PROXY            = "https://backend.example/scraper/public_html/apis/tioplus/proxys/dynamic_hls_proxy_v2.php?url="
    }

    // ── Categorías ────────────────────────────────────────────────────────────
    suspend fun getCategories(): List<SeriesCategory> = withContext(Dispatchers.IO) {
        try {
            val response = fetchText(API_CAT) ?: return@withContext emptyList()
            val json = JSONObject(response)
            // A missing "categories" array gives an empty list, and entries without both a name
            // and a url are skipped one by one rather than failing the whole list.
            val arr = json.optJSONArray("categories") ?: return@withContext emptyList()
            val list = mutableListOf<SeriesCategory>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name", "")
                val url  = o.optString("url", "")
                if (name.isNotEmpty() && url.isNotEmpty()) list.add(SeriesCategory(name, url))
            }
            list
        } catch (_: Exception) { emptyList() }
    }

    // ─── Series por categoría ─────────────────────────────────────────────────
    suspend fun getSeriesByCategory(categoryUrl: String, page: Int = 1): List<SeriesItem> = withContext(Dispatchers.IO) {
        try {
            // The page number is put into the site URL before encoding, so the endpoint receives
            // the already paged address as its url parameter.
            val pagedUrl = replacePageInUrl(categoryUrl, page)
            val apiUrl = "${API_CAT_V2}${encode(pagedUrl)}"
            val response = fetchText(apiUrl) ?: return@withContext emptyList()
            parseSeriesList(response)
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Uses the unpaged category URL, and falls back to 1 when the request fails, the JSON is bad
     * or "total_pages" is missing.
     */
    suspend fun getTotalPages(categoryUrl: String): Int = withContext(Dispatchers.IO) {
        try {
            val apiUrl = "${API_CAT_V2}${encode(categoryUrl)}"
            val response = fetchText(apiUrl) ?: return@withContext 1
            val json = JSONObject(response)
            json.optInt("total_pages", 1)
        } catch (_: Exception) { 1 }
    }

    // ─── Búsqueda ─────────────────────────────────────────────────────────────
    suspend fun searchSeries(query: String): List<SeriesItem> = withContext(Dispatchers.IO) {
        try {
            val url = "$API_SEARCH${encode(query)}"
            val response = fetchText(url) ?: return@withContext emptyList()
            parseSeriesList(response)
        } catch (_: Exception) { emptyList() }
    }

    // ── Temporadas y episodios de una serie ──────────────────────────────────
    suspend fun getSeriesSeasons(seriesUrl: String): List<SeasonData> = withContext(Dispatchers.IO) {
        try {
            val url = "$API_SERIES${encode(seriesUrl)}"
            val response = fetchText(url) ?: return@withContext emptyList()
            val json = JSONObject(response)
            val seasonsObj = json.optJSONObject("seasons") ?: return@withContext emptyList()

            // Season keys sort by numeric value, so "10" comes after "2"; keys that are not
            // numbers sort as 999. Example: "2", "10", "1", "x" gives 1, 2, 10, x.
            val seasonKeys = seasonsObj.keys().asSequence().toList()
                .sortedBy { it.toIntOrNull() ?: 999 }

            seasonKeys.mapNotNull { key ->
                val eps = seasonsObj.optJSONArray(key) ?: return@mapNotNull null
                val episodes = (0 until eps.length()).mapNotNull { i ->
                    val e = eps.optJSONObject(i) ?: return@mapNotNull null
                    val href = e.optString("href", "")
                    if (href.isEmpty()) return@mapNotNull null
                    // The episode number is the position in the JSON array, not a value from the
                    // server, so a skipped entry at index 1 leaves the next episode numbered 3. A
                    // non-numeric season key becomes season 1.
                    EpisodeItem(
                        title         = e.optString("title", "Episodio ${i + 1}"),
                        href          = href,
                        image         = e.optString("image", ""),
                        seasonNumber  = key.toIntOrNull() ?: 1,
                        episodeNumber = i + 1
                    )
                }
                // Seasons whose episodes were all skipped are dropped entirely.
                if (episodes.isNotEmpty()) SeasonData(key.toIntOrNull() ?: 1, episodes) else null
            }
        } catch (_: Exception) { emptyList() }
    }

    // ── Servidores de un episodio ─────────────────────────────────────────────
    suspend fun getEpisodeDetail(episodeUrl: String): EpisodeDetail? = withContext(Dispatchers.IO) {
        try {
            val url = "$API_EPISODE${encode(episodeUrl)}"
            val response = fetchText(url) ?: return@withContext null
            val json = JSONObject(response)

            val servers = mutableListOf<EpisodeServer>()
            // A missing "servers" array still yields a detail with an empty server list; null
            // comes only from a failed request or unparsable JSON.
            json.optJSONArray("servers")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    val title = o.optString("title", "Servidor ${i + 1}")
                    val finalUrl = o.optString("final_url", "")
                    if (finalUrl.isNotEmpty()) servers.add(EpisodeServer(title, finalUrl))
                }
            }

            return@withContext EpisodeDetail(
                chapterTitle = json.optString("chapter_title", ""),
                description = json.optString("description", ""),
                image       = json.optString("image", ""),
                servers     = servers
            )
        } catch (_: Exception) { null }
    }

    /**
     * Delegates to getEpisodeDetail with the episode's href.
     */
    suspend fun fetchEpisodeDetail(episode: EpisodeItem): EpisodeDetail? = getEpisodeDetail(episode.href)

    /** What the player opens for one server of an episode. */
    data class ServerPlayback(val url: String, val isEmbed: Boolean, val isHls: Boolean = false, val captions: String = "")

    /**
     * The server's video URL, HLS through the proxy so its headers travel; when no video URL can
     * be resolved, the server's own page is opened as an embed. Null for an index out of range.
     */
    suspend fun resolveServerPlayback(detail: EpisodeDetail, index: Int): ServerPlayback? {
        // An out-of-range index returns null before any network request is made.
        val server = detail.servers.getOrNull(index) ?: return null
        // When no video URL resolves, the server's final_url itself is returned for opening as an
        // embed.
        val video = resolveVideoUrl(server.finalUrl) ?: return ServerPlayback(server.finalUrl, isEmbed = true)
        // HLS is detected by ".m3u8" anywhere in the URL, ignoring case; a match is encoded and
        // appended to HLS_PROXY, while other URLs, such as MP4, are played as they are. Captions
        // keep their empty default.
        val isHls = video.contains(".m3u8", ignoreCase = true)
        return ServerPlayback(if (isHls) HLS_PROXY + encode(video) else video, isEmbed = false, isHls = isHls)
    }

    // ── URL real del vídeo: primero HLS, si no MP4 ───────────────────────────
    suspend fun resolveVideoUrl(serverFinalUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            val url = "${API_VIDEO}${encode(serverFinalUrl)}"
            val response = fetchText(url) ?: return@withContext null
            val json = JSONObject(response)

            val videos = json.optJSONObject("videos") ?: return@withContext null
            // HLS is preferred over MP4 and only the first entry of a list is used; an empty "hls"
            // array falls through to the "mp4" check.
            videos.optJSONArray("hls")?.let { arr ->
                if (arr.length() > 0) return@withContext arr.optString(0, null)
            }
            videos.optJSONArray("mp4")?.let { arr ->
                if (arr.length() > 0) return@withContext arr.optString(0, null)
            }
            null
        } catch (_: Exception) { null }
    }

    // ── Parsear lista de series ───────────────────────────────────────────────
    private fun parseSeriesList(json: String): List<SeriesItem> {
        // The body may be a bare array or an object holding the list under "movies", "series",
        // "data" or "results", tried in that order with the first present key winning; anything
        // else gives an empty list.
        val arr = try {
            JSONArray(json)
        } catch (_: Exception) {
            try {
                val obj = JSONObject(json)
                obj.optJSONArray("movies")
                    ?: obj.optJSONArray("series")
                    ?: obj.optJSONArray("data")
                    ?: obj.optJSONArray("results")
                    ?: return emptyList()
            } catch (_: Exception) { return emptyList() }
        }

        return try {
            (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null

                val rawTitle = o.optString("title", "").ifEmpty { o.optString("name", "") }
                // Splits a trailing four-digit year out of the title: "Example (2017)" gives title
                // "Example" and year "2017"; without it the raw title is kept and the year comes
                // from the "year" field.
                val yearRegex = Regex("""^(.+?)\s*\((\d{4})\)\s*$""")
                val yearMatch = yearRegex.find(rawTitle)
                val title = yearMatch?.groupValues?.get(1)?.trim() ?: rawTitle
                val year  = yearMatch?.groupValues?.get(2) ?: o.optString("year", "")

                val poster = o.optString("poster", "")
                    .ifEmpty { o.optString("image", "") }
                    .ifEmpty { o.optString("thumbnail", "") }

                val category = o.optString("category", "")
                    .ifEmpty { o.optString("genre", "") }

                val url = o.optString("url", "")
                    .ifEmpty { o.optString("href", "") }
                    .ifEmpty { o.optString("link", "") }

                // Items lacking a title or a URL are skipped, and the id is the array index, so
                // ids are unique only within one response and can have gaps.
                if (title.isEmpty() || url.isEmpty()) return@mapNotNull null

                SeriesItem(
                    id       = i.toString(),
                    title    = title,
                    poster   = poster,
                    year     = year,
                    category = category,
                    seriesUrl = url
                )
            }
        } catch (_: Exception) { emptyList() }
    }

    // ── Helpers HTTP ──────────────────────────────────────────────────────────
    // A paged URL ends in its page number; an unpaged category URL gets "/page/N" appended.
    private fun replacePageInUrl(url: String, page: Int): String = url.trimEnd('/').let {
        // Trailing slashes are trimmed first. Example for page 3: "/cat/2/" becomes "/cat/3",
        // while "/cat" becomes "/cat/page/3".
        if (it.substringAfterLast('/').toIntOrNull() != null) it.replaceAfterLast("/", page.toString()) else "$it/page/$page"
    }

    /**
     * Blocking call that each caller runs inside withContext(Dispatchers.IO). A network failure
     * gives null, but OkHttp does not throw on an error status, so an error page body is returned
     * and left for the JSON parsing to reject.
     */
    private fun fetchText(url: String): String? = try {
        http.newCall(
            Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 Chrome/120 Safari/537.36")
                .header("Referer", "https://backend.example")
                .build()
        ).execute().body?.string()
    } catch (_: Exception) { null }

    /**
     * Form-style UTF-8 encoding, so spaces become "+" and reserved characters such as "/", "?" and
     * "&" are percent-escaped, keeping the target URL intact as a single parameter.
     */
    private fun encode(url: String) = URLEncoder.encode(url, "UTF-8")
}
