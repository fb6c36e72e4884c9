/*
 * Shows a grid of series in a fragment, merging a remote listing fetched through
 * PoseidonHDRepository with extra series read from a custom JSON file. The address of that file
 * may be replaced by one read from a config URL. On view creation, the config URL, then the custom
 * JSON, then the first remote page load in that order, all on lifecycleScope with network work on
 * the IO dispatcher. allSeries holds the merged list and displayedSeries the part handed to the
 * adapter; filter chips, scrolling, search and refresh rebuild or extend these lists and check the
 * shared isLoadingPage flag before starting work. Tapping an item goes through AdManager and then
 * opens SeriesDetailActivity, with custom items carrying their whole JSON object in the intent.
 */
package com.altaren.tv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altaren.tv.R
import com.altaren.tv.data.model.EpisodeItem
import com.altaren.tv.data.model.SeasonData
import com.altaren.tv.data.model.SeriesItem
import com.altaren.tv.data.repository.PoseidonHDRepository
import com.altaren.tv.data.repository.SeriesRepository
import com.altaren.tv.databinding.FragmentSeriesBinding
import com.altaren.tv.ui.AdManager
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.adapter.SeriesItemAdapter
import com.altaren.tv.ui.series.SeriesDetailActivity
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Searchable through onSearch and Refreshable through onRefresh; the coroutines check
 * _binding after their network call returns, because the view may be gone by then.
 */
class SeriesFragment : Fragment(), Searchable, Refreshable {

    /**
     * Set in onCreateView and nulled in onDestroyView.
     */
    private var _binding: FragmentSeriesBinding? = null
    /**
     * Throws if read while the view is gone, so code that can run after onDestroyView reads
     * _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: SeriesItemAdapter
    private val seriesRepo = SeriesRepository()
    private val poseidonRepo = PoseidonHDRepository()

    // Lista completa local
    private var allSeries: MutableList<SeriesItem> = mutableListOf()
    // Series mostradas actualmente (paginadas)
    private var displayedSeries: MutableList<SeriesItem> = mutableListOf()

    /**
     * Compared against each chip's tag to decide which chip is drawn active.
     */
    private var currentFilter = "Últimas"
    private var currentQuery  = ""
    private var currentPage   = 1
    private var totalPages    = 10
    private var isLoadingPage = false
    private var isSearchMode  = false
    private var startPage     = 1

    /**
     * Number of items loadNextPage appends per step; half of it is also how close to the end
     * scrolling must get before the next step is asked for.
     */
    private val PAGE_SIZE = 24

    private var categoryUrlMap: Map<String, String> = emptyMap()

    // ─── JSON custom ─────────────────────────────────────────────────────────
    private var customJsonUrl =
        "https://content.example/app/json/agregar-series.json"

    /**
     * Address whose text body may name a different custom JSON URL; it is read once before the
     * custom list is fetched.
     */
    private val FB_URL =
        "https://config.example/app/config/json_urls/series.json"

    /**
     * Items parsed from the custom JSON, kept apart so they can be re-appended after each remote
     * reload and searched locally.
     */
    private var customJsonSeries: List<SeriesItem> = emptyList()
    /**
     * Prefix put on the seriesUrl of custom items, followed by the item's full JSON object;
     * openSeries tests for it to choose the custom path.
     */
    private val CUSTOM_TAG = "__json_custom__"
    private val http: OkHttpClient = HttpClientFactory.createHttpClient(15L, 20L)
    private var isInitialized = false  // gate de inicialización (evita doble carga al entrar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the root is returned to the fragment manager.
        _binding = FragmentSeriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    // ─── Detección de orientación ────────────────────────────────────────────
    // Usa configuration.orientation directamente — solo devuelve true cuando
    // el dispositivo ESTÁ en modo landscape.
    // isTV detectado por leanback para líneas 10-col.
    private val isLandscape get() =
        resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    /**
     * The leanback feature marks a TV device, and it wins over orientation when choosing columns
     * and padding.
     */
    private val isTV get() =
        requireActivity().packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInitialized = false  // reset del gate de entrada
        setupRecyclerView()
        lifecycleScope.launch {
            loadJsonUrlFromFirebase()
            // The URL lookup is awaited first because loadCustomJsonSeries reads customJsonUrl.
            // The custom series are in before the listing loads, since the listing appends them
            // to its first page (run side by side, a late custom list was never shown).
            loadCustomJsonSeries()
            loadPoseidonSeries()
            isInitialized = allSeries.isNotEmpty()  // marca carga completa — onResume no recargará (sí tras un fallo)
        }
    }

    /**
     * onResume recarga SOLO si la carga inicial falló (grid vacío) o hubo error.
     * NUNCA recarga si el grid ya tiene series.
     * Si isInitialized=true, el onViewCreated ya cargó todo correctamente.
     */
    override fun onResume() {
        super.onResume()
        // Nothing to do once the view is destroyed; adapter is only read when a binding exists.
        val b = _binding ?: return
        if (isLoadingPage) return
        val gridIsEmpty = adapter.itemCount == 0
        val hasError = b.tvEmpty.isVisible
        val isLoading = b.progressSeries.isVisible
        // Reloads only when the grid shows nothing or an error message, no spinner is up and no
        // earlier load finished with items; a failed first load leaves isInitialized false and
        // tvEmpty visible, so coming back to the fragment retries.
        if ((gridIsEmpty || hasError) && !isLoading && !isInitialized) {
            isInitialized = false
            lifecycleScope.launch {
                loadPoseidonSeries()
                isInitialized = allSeries.isNotEmpty()
            }
        }
    }

    // ── Firebase URL ─────────────────────────────────────────────────────────

    private suspend fun loadJsonUrlFromFirebase() {
        // Runs the blocking OkHttp call off the main thread; any failure only logs and keeps the
        // default URL.
        withContext(Dispatchers.IO) {
            try {
                val text = fetchText(FB_URL) ?: return@withContext
                // The body is treated as a JSON string literal with whitespace and surrounding
                // quotes stripped; blank text, the literal text null, or anything not starting
                // with http leaves customJsonUrl unchanged.
                val url = text.trim().removeSurrounding("\"")
                if (url.isNotBlank() && url != "null" && url.startsWith("http")) {
                    customJsonUrl = url
                }
            } catch (e: Exception) {
                android.util.Log.e("SeriesFragment", "Firebase URL error: ${e.message}")
            }
        }
    }

    // ── JSON custom ───────────────────────────────────────────────────────────

    private suspend fun loadCustomJsonSeries() {
        // A network or parse failure yields an empty list, so the merged listing simply has no
        // custom items.
        val result = withContext(Dispatchers.IO) {
            try {
                val req = Request.Builder().url(customJsonUrl).get().build()
                // A missing body becomes an empty string, which JSONArray rejects, so
                // parseCustomJson returns an empty list.
                val body = http.newCall(req).execute().body?.string() ?: ""
                parseCustomJson(body)
            } catch (e: Exception) {
                android.util.Log.e("SeriesFragment", "Error cargando JSON custom: ${e.message}")
                emptyList()
            }
        }
        customJsonSeries = result
        withContext(Dispatchers.Main) {
            // Runs only while the view exists; allSeries may still be empty here, and the custom
            // items reach the grid when loadPoseidonSeries appends them.
            if (_binding != null) refreshDisplayList()
        }
    }

    /**
     * Expects a top-level array and skips non-object entries and entries with an empty or absent
     * title. A missing id falls back to the index, so a third entry with no id becomes json_2, and
     * seriesUrl keeps CUSTOM_TAG plus the whole object for openCustomJsonSeries to rebuild.
     */
    private fun parseCustomJson(body: String): List<SeriesItem> {
        return try {
            val arr = JSONArray(body)
            val list = mutableListOf<SeriesItem>()
            for (i in 0 until arr.length()) {
                val obj   = arr.optJSONObject(i) ?: continue
                val id    = obj.optString("id", i.toString())
                val title = obj.optString("title", "")
                if (title.isEmpty()) continue
                list.add(SeriesItem(
                    id        = "json_$id",
                    title     = title,
                    poster    = obj.optString("poster", ""),
                    year      = obj.optString("year", ""),
                    category  = obj.optString("genre", ""),
                    seriesUrl = CUSTOM_TAG + obj.toString()
                ))
            }
            list
        } catch (e: Exception) {
            android.util.Log.e("SeriesFragment", "Error parseando JSON custom: ${e.message}")
            emptyList()
        }
    }

    /**
     * Makes displayedSeries a copy of the whole of allSeries and submits another copy, so later
     * changes to either list don't alter what the adapter holds; afterwards loadNextPage finds
     * both lists the same length and adds nothing.
     */
    private fun refreshDisplayList() {
        val combined = allSeries.toMutableList()
        displayedSeries.clear()
        displayedSeries.addAll(combined)
        adapter.submitList(combined.toList())
    }

    // ── Poseidon series ───────────────────────────────────────────────────────

    private suspend fun loadPoseidonSeries() {
        // When another load holds the flag, this returns at once and callers read allSeries as it
        // stands.
        if (isLoadingPage) return
        isLoadingPage = true
        showLoading(true)
        // The work runs in its own launched coroutine that is joined, so the finally block has
        // cleared isLoadingPage before the caller resumes.
        lifecycleScope.launch {
            try {
                val firstPage = withContext(Dispatchers.IO) {
                    poseidonRepo.getSeries(1)
                }
                // If the view died during the request, the lists are left as they were, and
                // finally still clears the flag.
                if (_binding == null) return@launch
                allSeries.clear()
                allSeries.addAll(firstPage)
                // Custom items follow the first remote page: 20 remote and 3 custom items give 23
                // entries, with the custom ones at positions 20 to 22.
                allSeries.addAll(customJsonSeries) // JSON custom al final de página 1
                currentPage = 1
                refreshDisplayList()
                // allSeries already holds the custom items, so the error shows only when both
                // sources gave nothing.
                if (allSeries.isEmpty() && customJsonSeries.isEmpty()) {
                    showError("No hay series disponibles")
                } else {
                    showLoading(false)
                }
            } catch (e: Exception) {
                android.util.Log.e("SeriesFragment", "Error loading Poseidon series: ${e.message}")
                if (_binding != null) showError("Error cargando series")
            } finally {
                isLoadingPage = false
            }
        }.join()  // callers go on once the load is over
    }

    /**
     * Returns null for any exception or a missing body, letting the caller keep its default;
     * browser-style User-Agent and Referer headers go with the request.
     */
    private fun fetchText(url: String): String? = try {
        val req = Request.Builder().url(url)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 Chrome/120 Safari/537.36")
            .header("Referer", "https://www.poseidonhd2.co")
            .build()
        http.newCall(req).execute().body?.string()
    } catch (_: Exception) { null }

    // ── UI Setup ──────────────────────────────────────────────────────────────

    private fun setupRecyclerView() {
        // TV=10, Celular portrait=4, Celular landscape(rotado)=8
        val cols = when {
            isTV       -> 10
            isLandscape -> 8
            else        -> 4
        }
        // Columns are 10 on TV, 8 in landscape and 4 in portrait; this same layout manager is
        // captured by the scroll listener below to read counts and positions.
        val layoutManager = GridLayoutManager(requireContext(), cols)
        // Item clicks go to openSeries.
        adapter = SeriesItemAdapter { openSeries(it) }
        binding.rvSeries.layoutManager = layoutManager

        binding.rvSeries.adapter = adapter
        // Tells the RecyclerView that adapter changes don't alter its own size.
        binding.rvSeries.setHasFixedSize(true)

        // Padding lateral según dispositivo; el RecyclerView usa clipToPadding=false
        val sidePad = when {
            isTV       -> dp(40)
            isLandscape -> dp(24)   // landscape celular: padding lateral moderado
            else        -> dp(6)    // portrait: mínimo para que el card no toque el borde
        }
        binding.rvSeries.setPadding(sidePad, dp(8), sidePad, dp(8))
        binding.rvSeries.clipToPadding = false

        binding.rvSeries.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, and paging is off during a load or a search, since
                // search results replace the adapter list.
                if (dy <= 0 || isLoadingPage || isSearchMode) return
                val total = layoutManager.itemCount
                val visible = layoutManager.childCount
                val first = layoutManager.findFirstVisibleItemPosition()
                // Fires when the visible window gets within PAGE_SIZE/2 of the end: with 48 items,
                // 12 visible and the first at 24, 24+12=36 reaches 48−12=36, so the next step
                // loads.
                if (visible + first >= total - PAGE_SIZE / 2) loadNextPage()
            }
        })
        setupFilterChips()
    }

    private fun setupFilterChips() {
        // Cleared first so a second call leaves a single set of chips.
        binding.filterContainer.removeAllViews()
        // Filtros: Últimas / Estrenos / Populares
        for (title in listOf("Últimas", "Estrenos", "Populares")) {
            val chip = TextView(requireContext()).apply {
                text = title
                // The tag holds the title, which updateAllChips and the focus listener compare
                // with currentFilter.
                tag  = title
                textSize = 13f
                setPadding(dp(12), dp(6), dp(12), dp(6))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { it.marginEnd = dp(6) }
                setOnClickListener {
                    // Taps on the already active chip, or during a load, are ignored.
                    if (currentFilter == title || isLoadingPage) return@setOnClickListener
                    currentFilter = title
                    currentPage = 1
                    updateAllChips()
                    loadFilteredSeries(title)
                }
                // Focus draws a red outline on a transparent background; losing focus restores the
                // active or inactive background by comparing the tag with currentFilter.
                onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    v.background = if (hasFocus) {
                        android.graphics.drawable.GradientDrawable().apply {
                            setColor(android.graphics.Color.TRANSPARENT)
                            setStroke(3, android.graphics.Color.parseColor("#E53935"))
                        }
                    } else {
                        ContextCompat.getDrawable(
                            requireContext(),
                            if (v.tag == currentFilter && currentFilter.isNotEmpty())
                                R.drawable.chip_active_bg else R.drawable.chip_inactive_bg
                        )
                    }
                }
            }
            // Only the Últimas chip starts active, matching the initial currentFilter.
            updateChipStyle(chip, title == "Últimas")
            binding.filterContainer.addView(chip)
        }
    }

    /**
     * Reloads the first remote page, re-appends the custom items, then fills the grid with the
     * first PAGE_SIZE items through loadNextPage.
     */
    private fun loadFilteredSeries(filter: String) {
        // Evitar llamadas simultáneas
        if (isLoadingPage) return
        isLoadingPage = true
        showLoading(true)
        lifecycleScope.launch {
            try {
                // Cargar página 1
                val filtered = withContext(Dispatchers.IO) {
                    poseidonRepo.getSeries(1)
                }
                if (_binding == null) return@launch
                allSeries.clear()
                allSeries.addAll(filtered)
                allSeries.addAll(customJsonSeries)
                currentPage = 1
                // Emptying displayedSeries makes loadNextPage start at index 0; with 30 items it
                // shows positions 0 to 23.
                displayedSeries.clear()
                // The load itself is over: loadNextPage refuses to page while the flag is up.
                isLoadingPage = false
                loadNextPage()
                if (allSeries.isEmpty()) {
                    showError("No hay series para este filtro")
                } else {
                    showLoading(false)
                }
            } catch (e: Exception) {
                // The retry message appears only while the view exists; finally clears the flag
                // either way.
                if (_binding != null) showError("Error cargando series")
            } finally {
                isLoadingPage = false
            }
        }
    }

    private fun updateAllChips() {
        // Walks every child of the container, skips any that is not a TextView, and marks active
        // the one whose tag equals currentFilter.
        for (i in 0 until binding.filterContainer.childCount) {
            val chip = binding.filterContainer.getChildAt(i) as? TextView ?: continue
            updateChipStyle(chip, chip.tag == currentFilter)
        }
    }

    /**
     * Active chips get white text and the active background; others get secondary text and the
     * inactive background.
     */
    private fun updateChipStyle(chip: TextView, active: Boolean) {
        chip.setTextColor(ContextCompat.getColor(requireContext(),
            if (active) R.color.white else R.color.text_secondary))
        chip.background = ContextCompat.getDrawable(requireContext(),
            if (active) R.drawable.chip_active_bg else R.drawable.chip_inactive_bg)
    }

    // ── Paginación local ──────────────────────────────────────────────────────

    private fun loadNextPage() {
        // Appends the next slice of allSeries: start is how many are shown and end is capped at
        // the list size, so 24 shown out of 30 gives positions 24 to 29. When everything is shown
        // it returns without touching the adapter.
        if (isLoadingPage || isSearchMode) return
        val start = displayedSeries.size
        val end   = (start + PAGE_SIZE).coerceAtMost(allSeries.size)
        if (start >= allSeries.size) return
        displayedSeries.addAll(allSeries.subList(start, end))
        // A copy is submitted so later appends to displayedSeries don't alter the list already
        // handed to the adapter.
        adapter.submitList(displayedSeries.toList())
    }

    // ── Search (incluye JSON custom) ──────────────────────────────────────────

    override fun onSearch(query: String) {
        currentQuery = query
        if (query.isEmpty()) {
            isSearchMode = false
            // Search never changes displayedSeries, so clearing the query restores the grid from
            // it and lets scroll paging run again.
            adapter.submitList(displayedSeries.toList())
            // A search with no result hid the grid behind its message; bring the grid back.
            showLoading(false)
            return
        }
        // Search mode blocks loadNextPage and the scroll trigger while results are shown.
        isSearchMode = true
        showLoading(true)
        lifecycleScope.launch {
            try {
                val results = withContext(Dispatchers.IO) {
                    poseidonRepo.searchMovies(query)
                    // Remote matches come first; custom items match locally when the query appears
                    // in their title or category, ignoring case, so a query of drama matches a
                    // custom item whose genre is Drama.
                    val remote = poseidonRepo.searchSeries(query)
                    val localCustom = customJsonSeries.filter { s ->
                        s.title.contains(query, ignoreCase = true) ||
                        s.category.contains(query, ignoreCase = true)
                    }
                    // JSON custom al final
                    remote + localCustom
                }
                if (_binding == null) return@launch
                withContext(Dispatchers.Main) {
                    adapter.submitList(results)
                    showLoading(false)
                    // showError also installs the tap-to-retry handler, which reloads the listing
                    // rather than repeating the search.
                    if (results.isEmpty()) showError("No se encontraron series para \"$query\"")
                }
            } catch (e: Exception) {
                android.util.Log.e("SeriesFragment", "Search error: ${e.message}")
                // A failed search keeps whatever list the adapter had and only drops the spinner.
                if (_binding != null) showLoading(false)
            }
        }
    }

    // ── Open series ───────────────────────────────────────────────────────────

    private fun openSeries(series: SeriesItem) {
        // The open action is passed as a callback to AdManager.showAdThenDo, so it runs only when
        // that callback is invoked.
        AdManager.showAdThenDo(requireActivity()) {
            if (series.seriesUrl.startsWith(CUSTOM_TAG)) {
                openCustomJsonSeries(series)
            } else {
                // Remote items pass only their URL, title and poster.
                startActivity(Intent(requireContext(), SeriesDetailActivity::class.java)
                    .apply {
                        putExtra("series_url", series.seriesUrl)
                        putExtra("series_title", series.title)
                        putExtra("series_poster", series.poster)
                    })
            }
        }
    }

    // ─── openCustomJsonSeries ────────────────────────────────────────────────
    // Parsea el JSON custom, extrae seasons por temporada y, si hay episodios,
    // abre SeriesDetailActivity pasándole el JSON completo.
    private fun openCustomJsonSeries(series: SeriesItem) {
        // Recovers the object that parseCustomJson stored after the prefix.
        val jsonStr = series.seriesUrl.removePrefix(CUSTOM_TAG)
        try {
            val obj     = JSONObject(jsonStr)
            val seasons = parseCustomSeasons(obj)
            // Without a season holding episodes, nothing opens and nothing is shown; a JSON error
            // is only logged.
            if (seasons.isEmpty() || seasons.first().episodes.isEmpty()) return

            startActivity(
                Intent(requireContext(), SeriesDetailActivity::class.java).apply {
                    // series_url still carries the tagged JSON string, under the same key the
                    // remote branch uses.
                    putExtra("series_url",                             series.seriesUrl)
                    putExtra("series_title",                           series.title)
                    putExtra("series_poster",                          series.poster)
                    putExtra("extra_series_description",               obj.optString("description", ""))
                    putExtra("extra_series_year",                      obj.optString("year", ""))
                    putExtra("extra_series_genre",                     obj.optString("genre", ""))
                    // Pasar JSON completo para que SeriesDetailActivity construya los seasons
                    putExtra("extra_custom_series_json",               jsonStr)
                }
            )
        } catch (e: Exception) {
            android.util.Log.e("SeriesFragment", "Error abriendo serie JSON: ${e.message}")
        }
    }

    /** Parsea seasons del JSON — cada episodio lleva sus servers serializados en la url */
    private fun parseCustomSeasons(obj: JSONObject): List<SeasonData> {
        // A missing seasons array gives no seasons. Missing numbers fall back to position: a
        // second season with no number becomes 2, its first episode becomes 1, and an untitled
        // episode is named Episodio 1.
        val seasonsArr = obj.optJSONArray("seasons") ?: return emptyList()
        val result = mutableListOf<SeasonData>()
        for (si in 0 until seasonsArr.length()) {
            val seasonObj  = seasonsArr.optJSONObject(si) ?: continue
            val seasonNum  = seasonObj.optInt("number", si + 1)
            val episodesArr = seasonObj.optJSONArray("episodes") ?: continue
            val episodes = mutableListOf<EpisodeItem>()
            for (ei in 0 until episodesArr.length()) {
                val epObj  = episodesArr.optJSONObject(ei) ?: continue
                val epNum  = epObj.optInt("number", ei + 1)
                val epTitle = epObj.optString("title", "Episodio $epNum")
                // Episodes without a servers array are dropped, and seasons left with no episodes
                // are dropped too.
                val serversArr = epObj.optJSONArray("servers") ?: continue
                // Serializar la lista de servidores como JSON
                val serversJson = serversArr.toString()
                episodes.add(EpisodeItem(
                    title         = epTitle,
                    href          = "json_series_ep::$serversJson",
                    image         = "",
                    seasonNumber  = seasonNum,
                    episodeNumber = epNum
                ))
            }
            if (episodes.isNotEmpty()) {
                result.add(SeasonData(seasonNum, episodes))
            }
        }
        return result
    }

    /**
     * Shows either the spinner or the grid, and always hides the message.
     */
    private fun showLoading(show: Boolean) {
        val b = _binding ?: return
        b.progressSeries.isVisible = show
        b.rvSeries.isVisible    = !show
        b.tvEmpty.isVisible     = false
    }

    /**
     * Hides both spinner and grid and turns the message into a retry button.
     */
    private fun showError(msg: String) {
        val b = _binding ?: return
        b.progressSeries.isVisible = false
        b.rvSeries.isVisible    = false
        b.tvEmpty.isVisible     = true
        b.tvEmpty.text          = "$msg\n\nToca para reintentar"
        b.tvEmpty.setOnClickListener {
            // The listener removes itself first so repeated taps start one reload;
            // loadPoseidonSeries also checks isLoadingPage.
            it.setOnClickListener(null)
            lifecycleScope.launch { loadPoseidonSeries() }
        }
    }

    /**
     * Mueve el foco al primer card del grid.
     * Usa scrollToPositionWithOffset + post{post{}} para garantizar que el RecyclerView
     * ya hizo el layout/bind de las primeras vistas antes de leer findViewHolderForAdapterPosition.
     */
    fun focusFirstItem() {
        // Does nothing once the view is gone.
        val rv = _binding?.rvSeries ?: return
        val lm = rv.layoutManager as? GridLayoutManager
        // 1) Scroll al tope para que pos=0 esté visible / bindeado
        lm?.scrollToPositionWithOffset(0, 0)
        // 2) Dos post{} consecutivos: el primero espera el layout pass, el segundo
        //    el bind pass — así findViewHolderForAdapterPosition(0) ya no es null.
        rv.post {
            rv.post {
                val vh = rv.findViewHolderForAdapterPosition(0)
                val v  = vh?.itemView ?: rv.layoutManager?.findViewByPosition(0)
                // Falls back to focusing the RecyclerView itself when no item view exists, such as
                // with an empty grid.
                if (v != null) v.requestFocus() else rv.requestFocus()
            }
        }
    }

    /**
     * Converts dp to pixels by truncation: at density 2.75, dp(6) is 16.5 and becomes 16.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * The _binding checks in the coroutines rely on this null once the view is gone.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    // ── Refreshable ──────────────────────────────────────────────────────────
    /** Recarga series desde cero. */
    override fun onRefresh() {
        // Reset completo del estado
        isLoadingPage = false
        isInitialized = false  // sin esto onResume no recarga
        // With isLoadingPage forced false above, the guard in loadPoseidonSeries lets this reload
        // start; both lists are emptied and the repository's series cache is cleared before the
        // first page is fetched again.
        allSeries.clear()
        displayedSeries.clear()
        poseidonRepo.clearSeriesCache()
        lifecycleScope.launch {
            loadPoseidonSeries()
            // As in onViewCreated, only a load that produced items marks the fragment initialized.
            isInitialized = allSeries.isNotEmpty()
        }
    }
}
