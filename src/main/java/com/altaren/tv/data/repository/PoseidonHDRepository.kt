/*
 * Wraps one PoseidonHDScraper with four in-memory caches that keep movie and series lists for 30
 * minutes. Every fetch or search runs on the IO dispatcher and checks its cache first, unless
 * forceRefresh is set. On a miss it calls the scraper and stores the result with the current time.
 * Searches scrape pages 1 to 3 and filter the items locally, so each uncached search makes three
 * scraper calls. The maps are shared by all calls and are emptied in groups by the clear methods.
 */
package com.altaren.tv.data.repository

import android.util.Log
import com.altaren.tv.data.model.Movie
import com.altaren.tv.data.model.SeriesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repositorio para acceder a contenido de PoseidonHD
 * Usa el scraper en tiempo real como primary data source
 */
class PoseidonHDRepository {

    companion object {
        private const val TAG = "PoseidonHDRepository"
    }

    private val scraper = PoseidonHDScraper()

    // Cache separado para películas y series
    private val movieCache = mutableMapOf<Int, CacheEntry<Movie>>()
    /**
     * Keyed by page number. An entry is written only when the scraper returned a non-empty page.
     */
    private val seriesCache = mutableMapOf<Int, CacheEntry<SeriesItem>>()

    // Cache de búsqueda
    private val movieSearchCache = mutableMapOf<String, CacheEntry<Movie>>()
    /**
     * Keyed by the lowercased query, so "Matrix" and "matrix" share one entry. Unlike the page
     * caches, empty results are stored here too.
     */
    private val seriesSearchCache = mutableMapOf<String, CacheEntry<SeriesItem>>()

    // Cache TTL: 30 minutos
    private val CACHE_DURATION_MS = 30 * 60 * 1000L

    // ==================== PELÍCULAS ====================

    /**
     * Obtiene películas desde PoseidonHD
     */
    suspend fun getMovies(page: Int = 1, forceRefresh: Boolean = false): List<Movie> = withContext(Dispatchers.IO) {
        val cacheKey = page
        // A cached list is used only when the entry exists and is younger than 30 minutes.
        // forceRefresh skips this read but still overwrites the entry afterwards.
        if (!forceRefresh && isCacheValid(movieCache[cacheKey])) {
            Log.d(TAG, "Movies page $page from cache")
            return@withContext movieCache[cacheKey]?.data ?: emptyList()
        }

        Log.d(TAG, "Fetching movies page $page from PoseidonHD")
        val movies = scraper.getMovies(page)
        // An empty page is not cached, so the next call asks the scraper again instead of serving
        // an empty list for 30 minutes.
        if (movies.isNotEmpty()) {
            movieCache[cacheKey] = CacheEntry(movies, System.currentTimeMillis())
        }
        movies
    }

    /**
     * Busca películas por título o grupo
     */
    suspend fun searchMovies(query: String, forceRefresh: Boolean = false): List<Movie> = withContext(Dispatchers.IO) {
        val cacheKey = query.lowercase()
        if (!forceRefresh && isCacheValid(movieSearchCache[cacheKey])) {
            Log.d(TAG, "Movie search '$query' from cache")
            return@withContext movieSearchCache[cacheKey]?.data ?: emptyList()
        }

        Log.d(TAG, "Searching movies: '$query'")
        val allMovies = mutableListOf<Movie>()
        // Buscar en las primeras 3 páginas
        for (page in 1..3) {
            val movies = scraper.getMovies(page)
            // Matches on title or group, ignoring case. Results keep page order, and an item that
            // shows up on two pages is added twice.
            allMovies.addAll(movies.filter { it.title.contains(query, ignoreCase = true) || it.group.contains(query, ignoreCase = true) })
        }
        // Stored even when nothing matched, so a query with no hits is not scraped again until the
        // entry expires.
        movieSearchCache[cacheKey] = CacheEntry(allMovies, System.currentTimeMillis())
        allMovies
    }

    // ==================== SERIES ====================

    /**
     * Obtiene series desde PoseidonHD
     */
    suspend fun getSeries(page: Int = 1, forceRefresh: Boolean = false): List<SeriesItem> = withContext(Dispatchers.IO) {
        val cacheKey = page
        // Follows the same cache rule as getMovies.
        if (!forceRefresh && isCacheValid(seriesCache[cacheKey])) {
            Log.d(TAG, "Series page $page from cache")
            return@withContext seriesCache[cacheKey]?.data ?: emptyList()
        }

        Log.d(TAG, "Fetching series page $page from PoseidonHD")
        val series = scraper.getSeries(page)
        if (series.isNotEmpty()) {
            seriesCache[cacheKey] = CacheEntry(series, System.currentTimeMillis())
        }
        series
    }

    /**
     * Busca series por título o categoría
     */
    suspend fun searchSeries(query: String, forceRefresh: Boolean = false): List<SeriesItem> = withContext(Dispatchers.IO) {
        val cacheKey = query.lowercase()
        if (!forceRefresh && isCacheValid(seriesSearchCache[cacheKey])) {
            Log.d(TAG, "Series search '$query' from cache")
            return@withContext seriesSearchCache[cacheKey]?.data ?: emptyList()
        }

        Log.d(TAG, "Searching series: '$query'")
        val allSeries = mutableListOf<SeriesItem>()
        for (page in 1..3) {
            val series = scraper.getSeries(page)
            // Uses the same three-page scan as searchMovies, but matches on title or category.
            allSeries.addAll(series.filter { it.title.contains(query, ignoreCase = true) || it.category.contains(query, ignoreCase = true) })
        }
        seriesSearchCache[cacheKey] = CacheEntry(allSeries, System.currentTimeMillis())
        allSeries
    }

    // ==================== BÚSQUEDA GLOBAL ====================

    /**
     * Búsqueda global en películas y series
     */
    suspend fun searchGlobal(query: String): Pair<List<Movie>, List<SeriesItem>> = withContext(Dispatchers.IO) {
        Log.d(TAG, "Global search: '$query'")
        // The two searches run one after the other, each with its own cache. An uncached global
        // search makes six scraper calls, and a repeat within 30 minutes makes none.
        val movies = searchMovies(query)
        val series = searchSeries(query)
        Pair(movies, series)
    }

    // ==================== UTILIDADES ====================

    private fun <T> isCacheValid(entry: CacheEntry<T>?): Boolean {
        if (entry == null) return false
        // Example: an entry stored at time t is still valid at t + 1,799,999 ms and expires at t +
        // 1,800,000 ms, because the comparison is strict.
        val age = System.currentTimeMillis() - entry.timestamp
        return age < CACHE_DURATION_MS
    }

    fun clearCache() {
        Log.d(TAG, "Clearing cache")
        movieCache.clear()
        seriesCache.clear()
        movieSearchCache.clear()
        seriesSearchCache.clear()
    }

    /**
     * Clears the movie page and search entries and leaves all series entries in place.
     */
    fun clearMovieCache() {
        movieCache.clear()
        movieSearchCache.clear()
    }

    fun clearSeriesCache() {
        seriesCache.clear()
        seriesSearchCache.clear()
    }

    /**
     * timestamp holds System.currentTimeMillis() from the moment the list was stored, and
     * isCacheValid compares against it.
     */
    private class CacheEntry<T>(
        val data: List<T>,
        val timestamp: Long
    )
}
