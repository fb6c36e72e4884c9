/*
 * Loads user-defined series from a remote JSON tree and builds CustomSeries objects from it.
 * loadCustomSeries runs on the IO dispatcher, gets the text through fetchText, then walks series,
 * seasons, episodes and servers. Episodes with no servers and seasons with no episodes are
 * dropped. Seasons are sorted by number and series by title. Errors are logged and swallowed: a
 * broken series is skipped, and a failed fetch or unreadable root yields an empty list.
 */
package com.altaren.tv.data.repository

import android.util.Log
import com.altaren.tv.data.model.CustomEpisode
import com.altaren.tv.data.model.CustomSeason
import com.altaren.tv.data.model.CustomSeries
import com.altaren.tv.data.model.CustomServer
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class CustomSeriesRepository {

    private val TAG = "CustomSeriesRepo"
    private val FB_BASE = "https://sample-catalog-db.example"
    private val http: OkHttpClient = HttpClientFactory.createHttpClient(15L, 20L)

    // ── Carga series propias desde Firebase /altaren/custom_series ──
    suspend fun loadCustomSeries(): List<CustomSeries> = withContext(Dispatchers.IO) {
        try {
            val json = fetchText("$FB_BASE/altaren/custom_series.json") ?: return@withContext emptyList()
            // A body of literal text null is not a JSON object and would throw in JSONObject, so
            // it maps to an empty list.
            if (json == "null") return@withContext emptyList()

            val root = JSONObject(json)
            val result = mutableListOf<CustomSeries>()

            // Each top-level key becomes the series id; the inner try means one malformed series
            // is skipped without losing the rest.
            root.keys().forEach { key ->
                try {
                    val serieObj = root.getJSONObject(key)
                    // A missing active flag counts as true, so only an explicit false hides a
                    // series.
                    if (!serieObj.optBoolean("active", true)) return@forEach

                    // Temporadas
                    val seasonsObj = serieObj.optJSONObject("seasons")
                    val seasons = mutableListOf<CustomSeason>()

                    // A season entry that is not an object makes getJSONObject throw, which drops
                    // the whole series via the inner catch.
                    seasonsObj?.keys()?.forEach { sKey ->
                        val sObj = seasonsObj.getJSONObject(sKey)
                        // Without a number field the key is parsed instead: key "2" gives 2, key
                        // "s2" gives 1.
                        val sNum = sObj.optInt("number", sKey.toIntOrNull() ?: 1)

                        // Episodios de la temporada
                        val episodes = mutableListOf<CustomEpisode>()
                        val epsArr = sObj.optJSONArray("episodes")
                        if (epsArr != null) {
                            for (i in 0 until epsArr.length()) {
                                // Non-object array slots are skipped but still advance i, so
                                // fallback numbers follow array position.
                                val epObj = epsArr.optJSONObject(i) ?: continue
                                val servers = mutableListOf<CustomServer>()
                                val srvArr = epObj.optJSONArray("servers")
                                if (srvArr != null) {
                                    for (j in 0 until srvArr.length()) {
                                        val srv = srvArr.optJSONObject(j) ?: continue
                                        // A nameless server at index 0 becomes "Servidor 1"; a
                                        // missing url stays empty and is still kept.
                                        servers.add(CustomServer(
                                            name = srv.optString("name", "Servidor ${j+1}"),
                                            url  = srv.optString("url", "")
                                        ))
                                    }
                                }
                                // An episode counts only if it has at least one server object.
                                if (servers.isNotEmpty()) {
                                    episodes.add(CustomEpisode(
                                        number  = epObj.optInt("number", i+1),
                                        title   = epObj.optString("title", "Episodio ${i+1}"),
                                        servers = servers
                                    ))
                                }
                            }
                        }
                        if (episodes.isNotEmpty()) {
                            seasons.add(CustomSeason(number = sNum, episodes = episodes))
                        }
                    }

                    // Key order of the seasons object does not decide display order; sorting by
                    // number does.
                    seasons.sortBy { it.number }

                    // A series is added even when no season survived filtering.
                    result.add(CustomSeries(
                        id          = key,
                        title       = serieObj.optString("title", ""),
                        poster      = serieObj.optString("poster", ""),
                        description = serieObj.optString("description", ""),
                        year        = serieObj.optString("year", ""),
                        genre       = serieObj.optString("genre", ""),
                        seasons     = seasons
                    ))
                } catch (e: Exception) {
                    Log.e(TAG, "Error parseando serie $key: ${e.message}")
                }
            }

            // Ordering is a plain case-sensitive string comparison of titles.
            result.sortBy { it.title }
            Log.d(TAG, "Series propias cargadas: ${result.size}")
            result

        } catch (e: Exception) {
            Log.e(TAG, "Error cargando series propias: ${e.message}")
            emptyList()
        }
    }

    /**
     * Blocking call; callers must already be off the main thread, as loadCustomSeries is.
     */
    private fun fetchText(url: String): String? {
        return try {
            val req = Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (Android)")
                .build()
            // use closes the response; any non-2xx status returns null rather than throwing.
            http.newCall(req).execute().use { resp -> if (resp.isSuccessful) resp.body?.string() else null }
        } catch (e: Exception) {
            Log.e(TAG, "fetchText error: ${e.message}")
            null
        }
    }
}
