/*
 * Builds a paged grid of movies from two sources: stream lists named by a remote config document,
 * and a separately hosted JSON list of custom entries. When the view is created, one coroutine
 * resolves the custom list's URL, loads and parses the custom entries, and then starts loadMovies.
 * loadMovies fetches every active API entry off the main thread, parses each one as M3U, JSON or
 * plain text, shuffles the result and builds genre chips. applyFilter combines the chosen genre
 * and the search query from onSearch into filteredMovies, and loadNextPage copies that into
 * displayedMovies one PAGE_SIZE slice at a time as the user scrolls. Tapping a card shows an ad
 * first, then opens the player directly or, for custom entries, picks a server and opens the
 * intercept screen.
 */
package com.altaren.tv.ui.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.altaren.tv.R
import com.altaren.tv.data.model.Movie
import com.altaren.tv.databinding.FragmentMoviesBinding
import com.altaren.tv.ui.AdManager
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.adapter.MovieAdapter
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.altaren.tv.util.HttpClientFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

/**
 * Implements Searchable and Refreshable so the host can push search text through onSearch and
 * reload requests through onRefresh.
 */
class MoviesFragment : Fragment(), Searchable, Refreshable {

    /**
     * Non-null only between onCreateView and onDestroyView; background loads check it before
     * touching views, because they can finish after the view is gone.
     */
    private var _binding: FragmentMoviesBinding? = null
    /**
     * Throws if used outside that window, so only main-thread code that runs while the view exists
     * reads it directly.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: MovieAdapter
    /**
     * Guards loadNextPage against re-entry; since loadNextPage runs synchronously, the flag is set
     * and cleared within a single call.
     */
    private var isLoading = false
    private var allMovies = listOf<Movie>()          // API movies
    private var customJsonMovies = listOf<Movie>()   // JSON custom movies
    /**
     * filteredMovies holds every match for the current genre and query, while displayedMovies is
     * the prefix already handed to the adapter.
     */
    private var filteredMovies = listOf<Movie>()
    private val displayedMovies = mutableListOf<Movie>()
    /**
     * An empty string means no genre filter; currentQuery uses the same convention for no search.
     */
    private var currentFilter = ""
    private var currentQuery = ""
    /**
     * The first page shows up to 30 items, and scrolling within 15 of the end asks for the next
     * 30.
     */
    private val PAGE_SIZE = 30
    /**
     * Marks Movie.url values that carry a whole custom JSON object instead of a stream URL;
     * openMovie branches on this prefix.
     */
    private val CUSTOM_TAG = "__json_movie__"

    // Firebase fallback URL
    private var customJsonUrl = "https://content.example/json/agregar-peliculas.json"
    /**
     * This endpoint is expected to return the custom list's URL as a JSON string; a valid value
     * replaces customJsonUrl.
     */
    private val FB_URL = "https://config-db.example/app/config/json_urls/movies.json"
    /**
     * One client serves every fetch in this fragment, with a 15 s connect timeout and a 30 s read
     * timeout.
     */
    private val http = HttpClientFactory.createHttpClient(connectTimeoutSeconds = 15, readTimeoutSeconds = 30)

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    /**
     * A device with the leanback feature counts as a TV; this choice sets the column count and
     * side padding.
     */
    private fun isTV(): Boolean = requireActivity().packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMoviesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the loads, because applyFilter and loadNextPage use the lateinit
        // adapter.
        setupRecyclerView()
        // The steps run in order, so the custom list is fetched only after its URL is resolved;
        // loadMovies launches its own coroutine and returns at once.
        lifecycleScope.launch {
            loadJsonUrlFromFirebase()
            loadCustomJsonMovies()
            loadMovies()
        }
    }

    private suspend fun loadJsonUrlFromFirebase() {
        withContext(Dispatchers.IO) {
            try {
                // A quoted JSON string becomes bare text; a literal null, a blank body or text not
                // starting with http leaves the default URL in place.
                val body = fetchText(FB_URL)?.trim()?.removeSurrounding("\"") ?: ""
                if (body.isNotBlank() && body != "null" && body.startsWith("http")) customJsonUrl = body
            } catch (e: Exception) { Log.e("MoviesFragment", "Firebase URL error: ${e.message}") }
        }
    }

    private suspend fun loadCustomJsonMovies() {
        val movies = withContext(Dispatchers.IO) {
            try {
                // Any thrown error, including one for a malformed URL, yields an empty list, so
                // the API movies still load.
                val text = http.newCall(Request.Builder().url(customJsonUrl).get().build())
                    .execute().body?.string() ?: ""
                parseCustomJson(text)
            } catch (e: Exception) {
                Log.e("MoviesFragment", "Error cargando JSON custom: ${e.message}")
                emptyList()
            }
        }
        customJsonMovies = movies
        withContext(Dispatchers.Main) {
            // Re-applies the current filter so custom entries can appear before the API list
            // arrives; this is skipped once the view is destroyed.
            if (_binding != null) applyFilter(currentFilter)
        }
    }

    /**
     * Expects a top-level JSON array, and any other text returns an empty list. Non-object items
     * and items with an empty title are skipped. An entry at index 3 with no id gets the id
     * "json_3".
     */
    private fun parseCustomJson(text: String): List<Movie> {
        return try {
            val arr = org.json.JSONArray(text)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val title = obj.optString("title", "")
                    if (title.isEmpty()) continue
                    // A custom entry keeps its whole JSON object in url behind CUSTOM_TAG so
                    // openMovie can later read its servers; the year is kept as the year.
                    add(Movie(
                        id = "json_${obj.optString("id", i.toString())}",
                        title = title,
                        poster = obj.optString("poster", ""),
                        year = obj.optString("year", ""),
                        url = "$CUSTOM_TAG${obj}",
                        group = obj.optString("genre", "")
                    ))
                }
            }
        } catch (e: Exception) {
            Log.e("MoviesFragment", "Error parseando JSON custom: ${e.message}")
            emptyList()
        }
    }

    private fun setupRecyclerView() {
        // TV takes precedence over orientation, so a TV in landscape gets 10 columns rather than
        // 8.
        val cols = when {
            isTV() -> 10
            isLandscape -> 8
            else -> 4
        }
        val lm = GridLayoutManager(requireContext(), cols)
        adapter = MovieAdapter { openMovie(it) }
        binding.rvMovies.apply {
            layoutManager = lm; adapter = this@MoviesFragment.adapter
            setHasFixedSize(true)
            val sidePad = when { isTV() -> dp(40); isLandscape -> dp(24); else -> dp(6) }
            // With clipToPadding off, items scroll through the padded edges instead of being cut
            // at them.
            setPadding(sidePad, dp(8), sidePad, dp(8)); clipToPadding = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger paging.
                    if (dy <= 0 || isLoading) return
                    val total = lm.itemCount; val visible = lm.childCount
                    val first = lm.findFirstVisibleItemPosition()
                    // Example: with total 60, visible 12 and first 33, 45 >= 60 - 15, so the next
                    // page loads.
                    if (visible + first >= total - PAGE_SIZE / 2) loadNextPage()
                }
            })
        }
    }

    /**
     * Also runs from onRefresh. Each call launches a new coroutine that shows the spinner and
     * replaces allMovies with a freshly shuffled list.
     */
    private fun loadMovies() {
        showLoading(true)
        lifecycleScope.launch {
            try {
                val movies = withContext(Dispatchers.IO) { loadAllMovieApis() }
                allMovies = movies.shuffled()
                // Catch-all group names are kept out of the chips; comparison uses the lowercased,
                // trimmed name, and any name containing "budtv" is dropped too.
                val excludeGroups = setOf(
                    "peliculas", "películas", "pelicula", "película",
                    "movies", "movie", "films", "all", "todos", "todo",
                    "budtv ultra", "budtv"
                )
                // Empty groups are dropped, duplicates removed and the rest sorted with
                // case-sensitive String ordering.
                val groups = allMovies
                    .mapNotNull { it.group.ifEmpty { null } }
                    .filter { g ->
                        val lower = g.lowercase().trim()
                        lower !in excludeGroups && !lower.contains("budtv")
                    }
                    .distinct().sorted()
                withContext(Dispatchers.Main) {
                    if (_binding != null) {
                        // The error text shows only when both sources are empty; otherwise the
                        // chips are rebuilt and the current filter is re-applied from the top.
                        if (allMovies.isEmpty() && customJsonMovies.isEmpty()) showError()
                        else { setupFilters(groups); applyFilter(currentFilter, true); showLoading(false) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { if (_binding != null) showError() }
            }
        }
    }


    /**
     * Runs on the IO dispatcher. Reads a JSON object of API entries keyed by name, each with url,
     * type, active and enabled; missing flags default to true. A failing API is logged and
     * skipped, so the others still contribute.
     */
    private fun loadAllMovieApis(): List<Movie> {
        val movies = mutableListOf<Movie>()
        try {
            val FB_APIS = "https://config-db.example/app/apis/movies.json"
            val apisText = fetchText(FB_APIS) ?: return emptyList()
            if (apisText == "null" || apisText.isBlank()) return emptyList()

            val apis = org.json.JSONObject(apisText)
            apis.keys().forEach { key ->
                val api = apis.optJSONObject(key) ?: return@forEach
                val active = api.optBoolean("active", true)
                val enabled = api.optBoolean("enabled", true)
                if (!active || !enabled) return@forEach
                val url = api.optString("url", "")
                val type = api.optString("type", "m3u").lowercase()
                if (url.isEmpty()) return@forEach

                try {
                    val text = fetchText(url) ?: return@forEach
                    // Content sniffing wins over the declared type: M3U markers are checked first,
                    // then a leading bracket or brace or type json, then txt. For example, a type
                    // "txt" body that begins with "[" is parsed as JSON.
                    val parsed = when {
                        text.trim().startsWith("#EXTM3U") || text.trim().contains("#EXTINF") -> parseM3U(text)
                        text.trim().startsWith("[") || text.trim().startsWith("{") || type == "json" -> parseMoviesJson(text)
                        type == "txt" -> parseMoviesTxt(text)
                        else -> parseM3U(text) // default M3U
                    }
                    movies.addAll(parsed)
                    Log.d("MoviesFragment", "API $key → ${parsed.size} películas")
                } catch (e: Exception) {
                    Log.e("MoviesFragment", "Error API $key: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e("MoviesFragment", "Error cargando APIs: ${e.message}")
        }
        return movies
    }

    /**
     * Accepts a bare array, or an object holding a "movies" or "data" array. Fallback keys are
     * name, stream_url, logo and group. Entries without a title or URL are skipped, and any other
     * parse failure gives an empty list.
     */
    private fun parseMoviesJson(text: String): List<Movie> {
        return try {
            val arr = try { org.json.JSONArray(text) } catch (e: Exception) {
                org.json.JSONObject(text).let { obj ->
                    obj.optJSONArray("movies") ?: obj.optJSONArray("data") ?: org.json.JSONArray()
                }
            }
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val title = obj.optString("title", "").ifEmpty { obj.optString("name", "") }
                    if (title.isEmpty()) continue
                    val url = obj.optString("url", "").ifEmpty { obj.optString("stream_url", "") }
                    if (url.isEmpty()) continue
                    add(Movie(
                        id = obj.optString("id", i.toString()),
                        title = title,
                        poster = obj.optString("poster", "").ifEmpty { obj.optString("logo", "") },
                        year = obj.optString("year", ""),
                        url = url, group = obj.optString("genre", "").ifEmpty { obj.optString("group", "") }
                    ))
                }
            }
        } catch (e: Exception) { emptyList() }
    }

    /**
     * Each line starting with http becomes an entry. Numbering counts only kept lines, so the
     * third URL line is titled "Película 3".
     */
    private fun parseMoviesTxt(text: String): List<Movie> {
        return text.lines().filter { it.trim().startsWith("http") }
            .mapIndexed { i, url -> Movie(id = i.toString(), title = "Película ${i+1}", poster = "", year = "", url = url.trim(), group = "") }
    }

    private fun setupFilters(groups: List<String>) {
        // Chips are rebuilt from scratch on every load; each chip's tag holds its label, which
        // applyFilter compares with the filter.
        binding.filterContainer.removeAllViews()
        groups.forEach { label ->
            val chip = TextView(requireContext()).apply {
                text = label; tag = label; textSize = 11f; setPadding(dp(10), dp(5), dp(10), dp(5))
                setTypeface(null, android.graphics.Typeface.NORMAL); isClickable = true; isFocusable = true
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = dp(6) }
                // Tapping the active chip clears the filter; tapping any other chip selects it and
                // scrolls back to the top.
                setOnClickListener { applyFilter(if (currentFilter == label) "" else label, resetScroll = true) }
                // A focused chip gets a red outline. Losing focus restores the active or inactive
                // background, based on currentFilter at that moment.
                setOnFocusChangeListener { v, hasFocus ->
                    v.background = if (hasFocus)
                        android.graphics.drawable.GradientDrawable().apply { setColor(android.graphics.Color.TRANSPARENT); setStroke(3, 0xFFE53935.toInt()) }
                    else
                        androidx.core.content.ContextCompat.getDrawable(requireContext(), if (v.tag == currentFilter && currentFilter.isNotEmpty()) R.drawable.chip_active_bg else R.drawable.chip_inactive_bg)
                }
            }
            updateChipStyle(chip, label == currentFilter); binding.filterContainer.addView(chip)
        }
    }

    /**
     * Recomputes filteredMovies, empties displayedMovies and shows the first page; it needs the
     * view, so it runs on the main thread only while _binding is set.
     */
    private fun applyFilter(filter: String, resetScroll: Boolean = false) {
        currentFilter = filter
        for (i in 0 until binding.filterContainer.childCount) { (binding.filterContainer.getChildAt(i) as? TextView)?.let { chip -> updateChipStyle(chip, chip.tag == filter && filter.isNotEmpty()) } }
        // Filter API movies
        val filteredAll = when {
            filter.isEmpty() && currentQuery.isEmpty() -> allMovies
            filter.isEmpty() -> allMovies.filter { it.title.contains(currentQuery, true) }
            currentQuery.isEmpty() -> allMovies.filter { it.group == filter }
            else -> allMovies.filter { it.group == filter && it.title.contains(currentQuery, true) }
        }
        // Filter JSON custom movies (always show if no filter, otherwise by search only)
        val jsonFiltered = if (currentQuery.isEmpty()) customJsonMovies
        else customJsonMovies.filter { it.title.contains(currentQuery, true) || it.group.contains(currentQuery, true) }
        // API results come first and custom entries after them, so custom entries appear only once
        // the earlier pages are shown.
        filteredMovies = filteredAll + jsonFiltered
        // Clearing the list makes loadNextPage start again from index 0.
        displayedMovies.clear()
        if (resetScroll) binding.rvMovies.scrollToPosition(0)
        loadNextPage()
    }

    private fun updateChipStyle(chip: TextView, active: Boolean) {
        chip.setTextColor(if (active) androidx.core.content.ContextCompat.getColor(requireContext(), R.color.white) else androidx.core.content.ContextCompat.getColor(requireContext(), R.color.text_secondary))
        chip.background = androidx.core.content.ContextCompat.getDrawable(requireContext(), if (active) R.drawable.chip_active_bg else R.drawable.chip_inactive_bg)
    }

    private fun loadNextPage() {
        if (isLoading) return
        // Example: with 70 filtered and 60 displayed, start is 60 and end is 70, so 10 are added;
        // the next call has start 70 >= 70 and returns.
        val start = displayedMovies.size; val end = minOf(start + PAGE_SIZE, filteredMovies.size)
        // Start 0 always proceeds, so an empty result still submits an empty list and clears the
        // grid.
        if (start > 0 && start >= filteredMovies.size) return; isLoading = true
        // Passes a copy, so later additions to displayedMovies do not alter the list already
        // submitted.
        displayedMovies.addAll(filteredMovies.subList(start, end)); adapter.submitList(displayedMovies.toList()); isLoading = false
    }

    /**
     * Each #EXTINF line sets pending attributes, and the next non-blank, non-# line becomes that
     * entry's URL and resets them. URL lines that arrive while no title is pending are ignored.
     * The id is the running index.
     */
    private fun parseM3U(text: String): List<Movie> {
        val movies = mutableListOf<Movie>(); var title = ""; var logo = ""; var year = ""; var group = ""
        text.lines().forEach { raw ->
            val line = raw.trim()
            when {
                line.startsWith("#EXTINF") -> {
                    logo  = Regex("""tvg-logo="([^"]+)"""").find(line)?.groupValues?.get(1) ?: ""
                    group = Regex("""group-title="([^"]+)"""").find(line)?.groupValues?.get(1) ?: ""
                    // The title is the text after the last comma.
                    val comma = line.lastIndexOf(',')
                    if (comma != -1) {
                        val rawTitle = line.substring(comma + 1).trim()
                        // A raw title such as "1999|Name" splits into year 1999 and title Name;
                        // without the four-digit prefix, the whole text is the title and the year
                        // stays empty.
                        val yearMatch = Regex("""^(\d{4})\|(.+)$""").find(rawTitle)
                        year  = yearMatch?.groupValues?.get(1) ?: ""
                        title = (yearMatch?.groupValues?.get(2) ?: rawTitle).trim()
                    }
                }
                // Other # lines match neither branch and are passed over.
                !line.startsWith("#") && line.isNotEmpty() && title.isNotEmpty() -> {
                    movies.add(Movie(id = movies.size.toString(), title = title, poster = logo, year = year, url = line, group = group))
                    title = ""; logo = ""; year = ""; group = ""
                }
            }
        }
        return movies
    }

    private fun openMovie(movie: Movie) {
        // The ad is shown first, and the chosen action runs in its callback.
        AdManager.showAdThenDo(requireActivity()) {
            when {
                movie.url.startsWith(CUSTOM_TAG) -> openCustomJsonMovie(movie)
                else -> startActivity(Intent(requireContext(), PlayerActivity::class.java).apply {
                    putExtra("player_url", movie.url)
                    putExtra("player_title", movie.title)
                })
            }
        }
    }

    private fun openCustomJsonMovie(movie: Movie) {
        // Strips the tag to recover the JSON object that parseCustomJson stored in url.
        val jsonStr = movie.url.removePrefix(CUSTOM_TAG)
        try {
            val obj = JSONObject(jsonStr)
            val servers = obj.optJSONArray("servers")
            // No servers shows a toast. One server launches directly if its URL is non-empty.
            // Several servers open a picker whose missing names default to 1-based "Servidor n".
            if (servers == null || servers.length() == 0) {
                Toast.makeText(requireContext(), "No hay servidores disponibles", Toast.LENGTH_SHORT).show(); return
            }
            if (servers.length() == 1) {
                val url = servers.optJSONObject(0)?.optString("url", "") ?: ""
                if (url.isNotEmpty()) launchMovieServer(url, movie.title)
            } else {
                val names = Array(servers.length()) { servers.optJSONObject(it)?.optString("name", "Servidor ${it+1}") ?: "Servidor ${it+1}" }
                AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Dialog)
                    .setTitle("Seleccionar servidor")
                    .setItems(names) { _, which ->
                        val url = servers.optJSONObject(which)?.optString("url", "") ?: ""
                        if (url.isNotEmpty()) launchMovieServer(url, movie.title)
                    }.setNegativeButton("Cancelar", null).show()
            }
        } catch (e: Exception) { Log.e("MoviesFragment", "Error abriendo película JSON: ${e.message}") }
    }

    /**
     * Every custom entry is opened through StreamInterceptActivity with both origin flags false
     * and player_force_vod set to true.
     */
    private fun launchMovieServer(url: String, title: String) {
        startActivity(Intent(requireContext(), StreamInterceptActivity::class.java).apply {
            putExtra("intercept_url", url)
            putExtra("intercept_title", title)
            putExtra("intercept_from_agenda", false)
            putExtra("intercept_from_series", false)
            putExtra("player_force_vod", true)
        })
    }

    /**
     * Blocking call, used only from IO-dispatcher code here. It sends a fixed User-Agent header,
     * and any exception returns null.
     */
    private fun fetchText(url: String): String? {
        return try {
            http.newCall(Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Android; Mobile)").build()).execute().body?.string()
        } catch (e: Exception) { null }
    }

    /**
     * Both helpers do nothing once the view is gone. The spinner and the grid are mutually
     * exclusive, and the empty text is hidden.
     */
    private fun showLoading(show: Boolean) { val b = _binding ?: return; b.progressMovies.visibility = if (show) View.VISIBLE else View.GONE; b.rvMovies.visibility = if (show) View.GONE else View.VISIBLE; b.tvEmpty.visibility = View.GONE }
    private fun showError() { val b = _binding ?: return; b.progressMovies.visibility = View.GONE; b.rvMovies.visibility = View.GONE; b.tvEmpty.visibility = View.VISIBLE; b.tvEmpty.text = "No se pudo cargar el contenido" }
    /**
     * Converts dp to pixels, truncating; with density 2.0, dp(6) gives 12.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
    /**
     * A new query keeps the chosen genre and restarts the grid from the top.
     */
    override fun onSearch(query: String) { currentQuery = query; applyFilter(currentFilter, resetScroll = true) }
    /** Mueve el foco al primer card de la lista. */
    fun focusFirstItem() {
        val rv = _binding?.rvMovies ?: return
        rv.post {
            val vh = rv.findViewHolderForAdapterPosition(0)
            val target = vh?.itemView ?: rv.layoutManager?.findViewByPosition(0)
            if (target != null) target.requestFocus()
            else rv.requestFocus()
        }
    }
    /**
     * Nulling the binding lets pending loads see that the view is gone.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
    /**
     * Refresh reloads only the API movies; the custom list and the current genre and query are
     * kept.
     */
    override fun onRefresh() { loadMovies() }
}
