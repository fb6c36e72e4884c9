/*
 * Shows a series' seasons and episodes and starts playback of the chosen episode. Season data
 * comes either from an API fetch on the IO dispatcher or, when the series URL starts with
 * JSON_SERIES_TAG, from a JSON string passed in the launching intent. Both paths end in
 * setupSeasonTabs, selectSeason(0) and loadRecommendations. A picked episode is routed by source:
 * custom-JSON episodes carry their server list encoded in the href, while API episodes are fetched
 * and then resolved through SeriesRepository. Embed URLs go to StreamInterceptActivity for a
 * result, with a cancelled result falling back to an ACTION_VIEW intent; direct streams go
 * straight to PlayerActivity, and both launches carry the season's episode lists.
 */
package com.altaren.tv.ui.series

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altaren.tv.R
import com.altaren.tv.data.model.EpisodeDetail
import com.altaren.tv.data.model.EpisodeItem
import com.altaren.tv.data.model.EpisodeServer
import com.altaren.tv.data.model.SeasonData
import com.altaren.tv.data.model.SeriesItem
import com.altaren.tv.data.repository.SeriesRepository
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeriesDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys the caller must set; EXTRA_SERIES_URL is required, because onCreate
         * finishes the activity when it is absent.
         */
        const val EXTRA_SERIES_URL     = "series_url"
        const val EXTRA_SERIES_TITLE   = "series_title"
        const val EXTRA_SERIES_POSTER  = "series_poster"

        /**
         * A seriesUrl starting with JSON_SERIES_TAG selects the custom JSON path. JSON_EP_PREFIX
         * is prepended to an episode's serialized servers array to build its href, so openEpisode
         * can tell such episodes apart and openCustomJsonEpisode can strip the prefix to parse the
         * array back.
         */
        const val JSON_SERIES_TAG   = "__json_custom__"
        const val JSON_EP_PREFIX    = "json_series_ep::"

        /**
         * Request code passed to startActivityForResult in launchServer and matched in
         * onActivityResult.
         */
        private const val REQUEST_STREAM = 3001

        // ── Companion: estado compacto para Series ──
        var pendingHrefs:        Array<String>? = null
        /**
         * Together with pendingHrefs above, these fields are written in launchServer just before
         * StreamInterceptActivity starts. Being public companion vars, they belong to the class
         * rather than to one instance, so they survive this activity being recreated and any code
         * in the process can read them. The next-season fields are null when the season has no
         * successor.
         */
        var pendingTitles:       Array<String>? = null
        var pendingNums:         IntArray? = null
        var pendingSeasonNums:   IntArray? = null
        var pendingNextHrefs:   Array<String>? = null
        var pendingNextTitles:  Array<String>? = null
        var pendingNextNums:    IntArray? = null
    }

    /**
     * Used by playWithServer to turn an episode's server entry into a playable URL.
     */
    val repo = SeriesRepository()

    // ── Views ──
    private lateinit var rvEpisodes:          RecyclerView
    private lateinit var rvSeasons:           RecyclerView
    private lateinit var progressBar:         LinearLayout
    private lateinit var tvTitle:             TextView
    private lateinit var tvEmpty:             View
    /**
     * Nullable because the lookup may find no view, so every message write goes through a safe
     * call.
     */
    private var tvEmptyMsg:              TextView? = null
    private lateinit var seasonsContainer:    LinearLayout

    /**
     * Filled by either loader and kept in memory, so onConfigurationChanged can rebuild the tabs
     * without another fetch.
     */
    var seasons: List<SeasonData> = emptyList()
    /**
     * Index into seasons, not the season number; the two differ when seasons are numbered from
     * something other than 0 or have gaps.
     */
    private var currentSeason = 0
    private var currentEpisodes: List<EpisodeItem> = emptyList()
    /**
     * -1 means no saved progress was found for the current season; selectSeason only auto-scrolls
     * when this is above 0.
     */
    private var lastWatchedEpisodeNum: Int = -1

    var seriesUrl   = ""   // href de la serie (o marcador JSON custom)
    var seriesTitle = ""
    var seriesCategory = ""

    /**
     * Fixed in onCreate from the URL prefix, and checked again in openEpisode so that every
     * episode of such a series takes the JSON server path.
     */
    private var isCustomJson = false

    // ── Pending para WebView ──
    private var pendingEmbedUrl   = ""
    /**
     * Last embed URL handed to StreamInterceptActivity; onActivityResult uses it as the fallback
     * URL when the result carries none, then clears it.
     */
    private var pendingEmbedTitle = ""

    // ── detectar orientación ──
    private fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // ═══════════════════════════════════════════════
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while this screen is in the foreground, so a TV does not dim
        // while the user browses episodes.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_series_detail)

        // Without a series URL nothing can be loaded, so the activity finishes and returns before
        // inflating any views.
        seriesUrl   = intent.getStringExtra(EXTRA_SERIES_URL) ?: run { finish(); return }
        seriesTitle = intent.getStringExtra(EXTRA_SERIES_TITLE) ?: ""
        isCustomJson = seriesUrl.startsWith(JSON_SERIES_TAG)
        val posterUrl  = intent.getStringExtra(EXTRA_SERIES_POSTER) ?: ""

        bindViews()
        setupHeader(posterUrl)

        if (isCustomJson) {
            // A missing extra becomes an empty string; JSONObject then throws on it, and
            // loadCustomJsonSeasons catches that and shows its error message.
            val json = intent.getStringExtra("extra_custom_series_json") ?: ""
            loadCustomJsonSeasons(json)
        } else {
            loadSeasons()
        }
    }

    // ── Bind ────────────────────────────────────────
    private fun bindViews() {
        // Called again from onConfigurationChanged after a fresh setContentView, so every lateinit
        // view and listener is rebound to the new layout.
        rvEpisodes       = findViewById(R.id.rvEpisodes)
        rvSeasons        = findViewById(R.id.rvSeasons)
        progressBar      = findViewById(R.id.progressDetail)
        tvTitle          = findViewById(R.id.tvSeriesDetailTitle)
        tvEmpty          = findViewById(R.id.tvDetailEmpty)
        tvEmptyMsg       = findViewById(R.id.tvDetailEmptyMsg)
        seasonsContainer = findViewById(R.id.seasonsContainer)

        tvTitle.text = seriesTitle

        // Back button
        val btnBack = findViewById<View>(R.id.btnBack)
        btnBack.setOnClickListener { finish() }
        // On a D-pad device focus is the only cue for the selected control. Focus draws a
        // transparent rounded rectangle with a red stroke, sized in dp through the display
        // density: at density 2.0 the corner radius is 16 px and the stroke is 4 px. Losing focus
        // removes the foreground.
        btnBack.setOnFocusChangeListener { v, hasFocus ->
            val d = btnBack.resources.displayMetrics.density
            v.foreground = if (hasFocus) {
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)
                    cornerRadius = 8 * d
                    setStroke((2 * d).toInt(), Color.parseColor("#FF0000"))
                }
            } else null
        }

        // Horizontal episode list
        rvEpisodes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvEpisodes.setHasFixedSize(false)

        // RecyclerView de recomendaciones
        val rvRec = findViewById<RecyclerView>(R.id.rvRecommendations)
        rvRec.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Bottom action buttons
        listOf(R.id.btnGuardar, R.id.btnDescargar, R.id.btnReportar).forEach { id ->
            findViewById<View>(id)?.setOnFocusChangeListener { v, hasFocus ->
                val d = resources.displayMetrics.density
                v.foreground = if (hasFocus) {
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.TRANSPARENT)
                        cornerRadius = 8 * d
                        setStroke((2 * d).toInt(), Color.parseColor("#FF0000"))
                    }
                } else null
            }
        }

        findViewById<View>(R.id.btnGuardar).setOnClickListener {
            Toast.makeText(this, "⏳ En desarrollo, disponible pronto", Toast.LENGTH_SHORT).show()
        }
        findViewById<View>(R.id.btnDescargar).setOnClickListener {
            Toast.makeText(this, "⏳ En desarrollo, disponible pronto", Toast.LENGTH_SHORT).show()
        }
        findViewById<View>(R.id.btnReportar).setOnClickListener {
            // The parse and launch sit inside try because startActivity throws when no installed
            // app handles the ACTION_VIEW intent; a toast is shown instead of crashing.
            try {
                val telegramUrl = "https://t.me/examplechannel"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl)))
            } catch (e: Exception) {
                Toast.makeText(this, "No se pudo abrir Telegram", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ── Header: carátula + fondo blur ─
    private fun setupHeader(posterUrl: String) {
        // With no poster URL nothing is loaded, so both image views keep whatever the layout gives
        // them.
        if (posterUrl.isEmpty()) return
        val ivPoster = findViewById<ImageView>(R.id.ivDetailPoster)
        val ivBg     = findViewById<ImageView>(R.id.ivDetailPosterBg)

        // Carátula pequeñita
        Glide.with(this)
            .load(posterUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(ivPoster)

        // Fondo blur de la misma imagen
        Glide.with(this)
            .load(posterUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(ivBg)

        // Aplicar blur (solo API 31+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // RenderEffect exists only from API 31, so older devices show the background poster
            // without blur.
            ivBg.setRenderEffect(
                android.graphics.RenderEffect.createBlurEffect(40f, 40f, android.graphics.Shader.TileMode.CLAMP)
            )
        }
    }

    // ════════════════════════════════════════════════
    // CARGAR SERIES DESDE JSON CUSTOM (extra_custom_series_json)
    // ════════════════════════════════════════════════
    private fun loadCustomJsonSeasons(json: String) {
        // Expected shape is an object whose "seasons" array holds objects with "number" and an
        // "episodes" array; each episode has "number", "title" and a "servers" array. Parsing runs
        // on the main thread.
        showLoading(true)
        try {
            val jsonObj = org.json.JSONObject(json)
            val seasonsArr = jsonObj.optJSONArray("seasons") ?: org.json.JSONArray()
            val result = mutableListOf<SeasonData>()

            for (si in 0 until seasonsArr.length()) {
                val seasonObj = seasonsArr.optJSONObject(si) ?: continue
                // Missing numbers default to the 1-based position, so the second season object
                // without "number" becomes season 2. An episode without a title becomes "Episodio
                // N".
                val seasonNum = seasonObj.optInt("number", si + 1)
                val epsArr = seasonObj.optJSONArray("episodes") ?: continue
                val episodes = mutableListOf<EpisodeItem>()
                for (ei in 0 until epsArr.length()) {
                    val epObj = epsArr.optJSONObject(ei) ?: continue
                    val epNum   = epObj.optInt("number", ei + 1)
                    val epTitle = epObj.optString("title", "Episodio $epNum")
                    // Episodes with no servers array are skipped, and seasons that end up with no
                    // episodes are dropped, so every SeasonData added here has at least one
                    // episode.
                    val servers = epObj.optJSONArray("servers") ?: continue
                    // Codificamos los servidores del episodio en el href como JSON
                    val serversJson = servers.toString()
                    // An episode with servers [{"name":"A","url":"u"}] gets an href of
                    // JSON_EP_PREFIX followed by that array text. The href therefore doubles as
                    // storage for the server list, and openCustomJsonEpisode decodes it back.
                    val href = "$JSON_EP_PREFIX$serversJson"
                    episodes.add(EpisodeItem(epTitle, href, "", seasonNum, epNum))
                }
                if (episodes.isNotEmpty()) result.add(SeasonData(seasonNum, episodes))
            }

            seasons = result
            showLoading(false)
            if (seasons.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                tvEmptyMsg?.text = "No hay episodios disponibles"
            } else {
                setupSeasonTabs(seasons)
                selectSeason(0)
                loadRecommendations()
            }
        } catch (e: Exception) {
            // Any parse failure, including an empty or non-object JSON string, ends here with the
            // loading state cleared and an error message shown.
            showLoading(false)
            tvEmpty.visibility = View.VISIBLE
            tvEmptyMsg?.text = "Error al cargar la serie"
        }
    }

    // ── Cargar temporadas (API) ─────────────────────
    private fun loadSeasons() {
        showLoading(true)
        lifecycleScope.launch {
            // fetchSeriesSeasons runs on the IO dispatcher, and the result is assigned back on the
            // main thread. An empty list is treated as failure and shows the empty-state message.
            seasons = withContext(Dispatchers.IO) { fetchSeriesSeasons() }
            if (seasons.isEmpty()) {
                showLoading(false)
                tvEmpty.visibility = View.VISIBLE
                tvEmptyMsg?.text = "No se pudieron cargar los episodios"
                return@launch
            }
            setupSeasonTabs(seasons)
            selectSeason(0)
            loadRecommendations()
            showLoading(false)
        }
    }

    // ── Recomendaciones ──────────────────────
    private fun loadRecommendations() {
        // If the layout has no recommendations list, the method returns before the "Otros" row is
        // set up as well.
        val rvRec   = findViewById<RecyclerView>(R.id.rvRecommendations) ?: return
        rvRec.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false
        )
        // Each row loads in its own lifecycleScope coroutine, so the two rows fill independently
        // and stop when the activity is destroyed.
        lifecycleScope.launch {
            loadRecommendationsInto(rvRec, findViewById(R.id.headerRecommendations), findViewById(R.id.dividerRecommendations), this@SeriesDetailActivity)
        }
        // ── Fila "Otros" ──
        val rvOtros  = findViewById<RecyclerView>(R.id.rvOtros) ?: return
        rvOtros.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false
        )
        lifecycleScope.launch { loadRecommendationsOthers(rvOtros, findViewById(R.id.headerOtros), findViewById(R.id.dividerOtros)) }
    }

    /**
     * Wraps the given items in a RecAdapter tied to this activity.
     */
    fun buildRecAdapter(
        items: List<SeriesItem>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> = RecAdapter(items, this)

    // ── Tabs de temporada ────────────────
    private fun setupSeasonTabs(data: List<SeasonData>) {
        // With one season or none, the tab strip is hidden and no tab adapter is set, so
        // selectSeason's setActive calls find no SeasonTabAdapter and do nothing.
        seasonsContainer.visibility = if (data.size > 1) View.VISIBLE else View.GONE
        if (data.size <= 1) return

        val names = data.map { "T${it.number}" }
        // Siempre horizontal
        rvSeasons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Each tab is labelled "T" plus the season number, for example "T2", and its callback
        // passes the tab position to selectSeason.
        rvSeasons.adapter = SeasonTabAdapter(names) { idx ->
            selectSeason(idx.toInt())
        }
    }

    private fun setupSpinnerSeasons() { }

    // ── Seleccionar temporada ──────────────────────
    private fun selectSeason(index: Int) {
        // currentSeason is stored before the bounds check, so onConfigurationChanged restores
        // whatever index was last asked for, even one that loaded nothing.
        currentSeason = index
        val season = seasons.getOrNull(index) ?: return
        currentEpisodes = season.episodes

        // Consultar último episodio visto
        lastWatchedEpisodeNum = getLastWatchedEpisode(season.number)

        // Actualizar contador de episodios
        findViewById<TextView>(R.id.tvEpisodeCount)?.text = "${season.episodes.size} episodios"

        // Resaltar pestaña activa
        // Notificar cambio de tab a los adaptadores existentes
        (rvSeasons.adapter as? SeasonTabAdapter)?.setActive(index)
        (rvSeasons.adapter as? SeasonTabAdapter)?.setActive(index)

        // A fresh EpisodeAdapter is created on every season switch, and its click callback binds
        // the season being shown so the episode list passed to the player is this season's.
        rvEpisodes.adapter = EpisodeAdapter(
            season.episodes,
            { episode -> openEpisode(episode, season) },
            lastWatchedEpisodeNum
        )

        rvEpisodes.visibility = View.VISIBLE
        rvEpisodes.scrollToPosition(0)

        // Si hay un último episodio visto, hacer scroll automático hacia él
        if (lastWatchedEpisodeNum > 0) {
            // The lookup is by episode number, not position: with episodes numbered 1 to 10 and a
            // last watched number of 4, the list scrolls to index 3.
            val lastIndex = season.episodes.indexOfFirst { it.episodeNumber == lastWatchedEpisodeNum }
            if (lastIndex >= 0) {
                rvEpisodes.scrollToPosition(lastIndex)
            }
        }
    }

    // ── Abrir episodio ─────────────────────────────
    private fun openEpisode(episode: EpisodeItem, season: SeasonData) {
        // Routing checks the series flag first and then the href prefix, so a JSON-encoded href is
        // never sent to the API loader.
        when {
            // === EPISODIO JSON CUSTOM ===
            isCustomJson || episode.href.startsWith(JSON_EP_PREFIX) -> {
                openCustomJsonEpisode(episode, season)
            }

            // === EPISODIO API ===
            else -> {
                openApiEpisode(episode, season)
            }
        }
    }

    // ── Reproducir episodio de JSON custom ─────────
    private fun openCustomJsonEpisode(episode: EpisodeItem, season: SeasonData) {
        // A server entry without a name is titled "Servidor N" by its 1-based position, and
        // entries whose finalUrl is empty are dropped. Malformed JSON gives an empty list, which
        // ends in the "no servers" toast below.
        val serversJsonStr = episode.href.removePrefix(JSON_EP_PREFIX)
        val servers = try {
            val arr = org.json.JSONArray(serversJsonStr)
            (0 until arr.length()).mapNotNull { i ->
                val s = arr.optJSONObject(i) ?: return@mapNotNull null
                EpisodeServer(s.optString("name", "Servidor ${i+1}"), s.optString("url", ""))
            }.filter { it.finalUrl.isNotEmpty() }
        } catch (e: Exception) {
            emptyList()
        }

        if (servers.isEmpty()) {
            Toast.makeText(this, "No hay servidores disponibles", Toast.LENGTH_SHORT).show()
            return
        }

        val epTitle    = "$seriesTitle — ${episode.title}"
        val contentKey = buildContentKey(seriesTitle, season.number, episode.episodeNumber)
        // If the href is not found, coerceAtLeast(0) makes the player start from index 0 instead
        // of -1.
        val epIndex    = season.episodes.indexOfFirst { it.href == episode.href }.coerceAtLeast(0)
        val hrefs      = season.episodes.map { it.href  }.toTypedArray()
        val titles     = season.episodes.map { it.title }.toTypedArray()
        val nums       = season.episodes.map { it.episodeNumber }.toIntArray()
        val seassNums  = season.episodes.map { it.seasonNumber }.toIntArray()
        // The next season is the entry after the current one in seasons: with season numbers [1,
        // 2, 3] and season 2 playing, nextIdx is 2 and season 3 is chosen. For the last season
        // getOrNull returns null, so every next-season value is null and nextSeasonN is -1.
        val nextIdx    = seasons.indexOfFirst { it.number == season.number } + 1
        val nextSeason = seasons.getOrNull(nextIdx)
        val nextHrefs  = nextSeason?.episodes?.map { it.href }?.toTypedArray()
        val nextTitles = nextSeason?.episodes?.map { it.title }?.toTypedArray()
        val nextNums   = nextSeason?.episodes?.map { it.episodeNumber }?.toIntArray()
        val nextSeasonN = nextSeason?.number ?: -1

        // A single server is launched directly, skipping the dialog; with several, the dialog
        // lists their titles and the tapped position selects the URL.
        if (servers.size == 1) {
            launchServer(servers[0].finalUrl, epTitle, contentKey, epIndex, hrefs, titles, nums, seassNums, season.number, nextHrefs, nextTitles, nextNums, nextSeasonN)
        } else {
            AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog)
                .setTitle("Seleccionar servidor")
                .setItems(servers.map { it.title }.toTypedArray()) { _, which ->
                    launchServer(servers[which].finalUrl, epTitle, contentKey, epIndex, hrefs, titles, nums, seassNums, season.number, nextHrefs, nextTitles, nextNums, nextSeasonN)
                }
                .setNegativeButton("Cancelar", null).show()
        }
    }

    private fun launchServer(
        embedUrl: String, epTitle: String, contentKey: String,
        epIndex: Int, hrefs: Array<String>, titles: Array<String>, nums: IntArray,
        seassNums: IntArray, seasonNum: Int,
        nextHrefs: Array<String>?, nextTitles: Array<String>?, nextNums: IntArray?, nextSeasonN: Int
    ) {
        // The playback context is stored in the companion fields before the launch, alongside the
        // same data sent as intent extras.
        pendingEmbedUrl   = embedUrl
        pendingEmbedTitle = epTitle
        pendingHrefs      = hrefs
        pendingTitles     = titles
        pendingNums       = nums
        pendingSeasonNums = seassNums
        pendingNextHrefs  = nextHrefs
        pendingNextTitles = nextTitles
        pendingNextNums   = nextNums

        val interceptIntent = Intent(this, StreamInterceptActivity::class.java).apply {
            putExtra("intercept_url",                embedUrl)
            putExtra("intercept_title",              epTitle)
            putExtra("player_force_vod",             true)
            putExtra("player_content_key",           contentKey)
            putExtra("player_series_title",          seriesTitle)
            putExtra("player_season_num",            seasonNum)
            putExtra("player_current_ep_index",      epIndex)
            putExtra("player_episode_list_hrefs",    hrefs)
            putExtra("player_episode_list_titles",   titles)
            putExtra("player_episode_list_nums",     nums)
            putExtra("player_episode_list_seasons",  seassNums)
            // Next-season extras are added only when there is a next season, so the receiver sees
            // them absent, not set to -1 or null.
            if (nextHrefs != null) {
                putExtra("player_next_season_num",   nextSeasonN)
                putExtra("player_next_season_hrefs", nextHrefs)
                putExtra("player_next_season_titles",nextTitles)
                putExtra("player_next_season_nums",  nextNums)
            }
        }
        // Started for a result so onActivityResult can react when the intercept activity returns
        // RESULT_CANCELED.
        startActivityForResult(interceptIntent, REQUEST_STREAM)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a cancelled stream request the URL comes from the result's "intercept_url" extra,
        // else from pendingEmbedUrl, and is handed to an external viewer. Android also reports
        // RESULT_CANCELED when the started activity finishes without setting a result, so this
        // branch runs in that case too.
        if (requestCode == REQUEST_STREAM) {
            if (resultCode == Activity.RESULT_CANCELED) {
                val failedUrl = data?.getStringExtra("intercept_url") ?: pendingEmbedUrl
                if (failedUrl.isNotEmpty()) {
                    openInWebView(failedUrl)
                }
            }
        }
        // The pending URL and title are cleared after every result, whatever the request code, so
        // a later result cannot reuse a stale URL.
        pendingEmbedUrl   = ""
        pendingEmbedTitle = ""
    }

    private fun openInWebView(url: String) {
        try {
            // Sends the URL to whichever installed app handles ACTION_VIEW; a toast replaces the
            // crash when none does.
            startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        } catch (e: Exception) {
            android.widget.Toast.makeText(this, "No se puede abrir el enlace", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // ── Cargar episodios desde API ────
    private fun openApiEpisode(episode: EpisodeItem, season: SeasonData) {
        // The overlay stays up while fetchEpisodeDetail runs on the IO dispatcher. A null detail
        // and a detail without servers both end in the same toast.
        showServerLoading(true)
        lifecycleScope.launch {
            val detail = withContext(Dispatchers.IO) { fetchEpisodeDetail(episode) }
            if (detail == null || detail.servers.isEmpty()) {
                showServerLoading(false)
                Toast.makeText(this@SeriesDetailActivity, "No se encontraron servidores", Toast.LENGTH_SHORT).show()
                return@launch
            }
            showServerLoading(false)
            if (detail.servers.size > 1) showServerSelector(detail, episode, season)
            else playWithServer(detail, 0, episode, season)
        }
    }

    private fun showServerSelector(detail: EpisodeDetail, episode: EpisodeItem, season: SeasonData) {
        // Selecting an item passes its list position as the server index, so the dialog order must
        // match detail.servers.
        AlertDialog.Builder(this@SeriesDetailActivity, android.R.style.Theme_Material_Dialog)
            .setTitle("Seleccionar servidor")
            .setItems(detail.servers.map { it.title }.toTypedArray()) { _, which ->
                playWithServer(detail, which, episode, season)
            }.setNegativeButton("Cancelar", null).create().show()
    }

    private fun playWithServer(detail: EpisodeDetail, serverIndex: Int, episode: EpisodeItem, season: SeasonData) {
        showServerLoading(true)
        lifecycleScope.launch {
            // resolveServerPlayback runs on the IO dispatcher; a null result means the chosen
            // server could not be resolved.
            val resolved = withContext(Dispatchers.IO) { repo.resolveServerPlayback(detail, serverIndex) }
            showServerLoading(false)
            if (resolved == null) {
              Toast.makeText(this@SeriesDetailActivity, "No se pudo cargar el servidor", Toast.LENGTH_SHORT).show()
              return@launch
            }

            val epTitle    = "$seriesTitle — ${episode.title}"
            // The detail's content key wins, and buildContentKey is used only when it is empty, so
            // saved progress for API episodes may use either form.
            val contentKey = detail.contentKey.ifEmpty {
                buildContentKey(seriesTitle, season.number, episode.episodeNumber)
            }
            val epIndex    = season.episodes.indexOfFirst { it.href == episode.href }.coerceAtLeast(0)
            val hrefs      = season.episodes.map { it.href }.toTypedArray()
            val titles     = season.episodes.map { it.title }.toTypedArray()
            val nums       = season.episodes.map { it.episodeNumber }.toIntArray()
            val seassNums  = season.episodes.map { it.seasonNumber }.toIntArray()
            val nextIdx    = seasons.indexOfFirst { it.number == season.number } + 1
            val nextSeason = seasons.getOrNull(nextIdx)

            // Embed results go through launchServer and StreamInterceptActivity with the cancel
            // fallback. Direct URLs start PlayerActivity without a result request, so no fallback
            // applies to them.
            if (resolved.isEmbed) {
                launchServer(resolved.url, epTitle, contentKey, epIndex, hrefs, titles, nums, seassNums, season.number,
                    nextSeason?.episodes?.map { it.href }?.toTypedArray(),
                    nextSeason?.episodes?.map { it.title }?.toTypedArray(),
                    nextSeason?.episodes?.map { it.episodeNumber }?.toIntArray(),
                    nextSeason?.number ?: -1)
            } else {
                val intent = Intent(this@SeriesDetailActivity, PlayerActivity::class.java).apply {
                    putExtra(PlayerActivity.EXTRA_URL, resolved.url)
                    putExtra(PlayerActivity.EXTRA_TITLE, epTitle)
                    putExtra("player_force_vod", true)
                    putExtra("player_is_hls", resolved.isHls)
                    putExtra("player_captions", resolved.captions)
                    putExtra("player_content_key",           contentKey)
                    putExtra("player_series_title",          seriesTitle)
                    putExtra("player_season_num",            season.number)
                    putExtra("player_current_ep_index",      epIndex)
                    putExtra("player_episode_list_hrefs",    hrefs)
                    putExtra("player_episode_list_titles",   titles)
                    putExtra("player_episode_list_nums",     nums)
                    putExtra("player_episode_list_seasons",  seassNums)
                    if (nextSeason != null) {
                        putExtra("player_next_season_num",    nextSeason.number)
                        putExtra("player_next_season_hrefs",  nextSeason.episodes.map { it.href }.toTypedArray())
                        putExtra("player_next_season_titles", nextSeason.episodes.map { it.title }.toTypedArray())
                        putExtra("player_next_season_nums",   nextSeason.episodes.map { it.episodeNumber }.toIntArray())
                    }
                }
                startActivity(intent)
            }
        }
    }

    // ── Progreso ───────────────────────────────────
    fun buildContentKey(title: String, season: Int, episode: Int): String {
        // Builds the progress key from the title slug, season and episode. "Breaking Bad!" with
        // season 2, episode 5 trims and lowercases to "breaking bad!", loses the "!" to the regex,
        // becomes "breaking_bad" and yields "breaking_bad|T2E5". Accented vowels and ñ are kept.
        val slug = title.trim().lowercase()
            .replace(Regex("[^a-z0-9áéíóúüñ ]"), "")
            .replace(" ", "_")
        return "${slug}|T${season}E${episode}"
    }

    private fun getLastWatchedEpisode(seasonNumber: Int): Int {
        // Scans every entry in the "altaren_progress" preferences rather than looking up single
        // keys, because episode numbers are not known in advance.
        val prefs = getSharedPreferences("altaren_progress", Context.MODE_PRIVATE)
        
        // Buscar todas las claves que empiecen con el título de la serie y la temporada actual
        val slug = seriesTitle.trim().lowercase()
            .replace(Regex("[^a-z0-9áéíóúüñ ]"), "")
            .replace(" ", "_")
            
        // The trailing "E" keeps seasons apart: the prefix "breaking_bad|T2E" does not match
        // "breaking_bad|T20E1".
        val prefix = "${slug}|T${seasonNumber}E"
        
        // Buscar todas las claves que coincidan con este patrón y tengan progreso > 0
        val allKeys = prefs.all.entries
            .filter { it.key.startsWith(prefix) && (it.value as? Long ?: 0L) > 0L }
            .mapNotNull { 
                // Extraer el número de episodio de la clave
                val epStr = it.key.removePrefix(prefix)
                // Only Long values above 0 count, and any suffix that is not an integer is
                // dropped. With keys "…|T2E3" set to 1200 and "…|T2E7" set to 0, the result is 3;
                // with no match it is -1.
                epStr.toIntOrNull()
            }
            .maxOrNull() ?: -1
            
        return allKeys
    }

    // ── Helpers ────────────────────────────────────
    private fun showLoading(show: Boolean) {
        // The spinner and the episode list are toggled in opposite directions, so only one of them
        // is visible at a time.
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        rvEpisodes.visibility  = if (show) View.GONE     else View.VISIBLE
    }

    fun showServerLoading(show: Boolean) {
        // The overlay is looked up on each call, so it works after onConfigurationChanged inflates
        // a new layout; a layout without it is ignored.
        findViewById<View>(R.id.loadingOverlay)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Re-inflates the layout for the new orientation. Loaded seasons are reused without a new
     * fetch, the previously selected season and a shown empty-state message are restored, and the
     * recommendation rows load again into the new views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val savedSeason = currentSeason
        val poster      = intent.getStringExtra(EXTRA_SERIES_POSTER) ?: ""
        // The message is captured only while the empty view is showing, because setContentView
        // replaces every view and would otherwise lose it.
        val emptyMsg    = tvEmptyMsg?.text?.takeIf { tvEmpty.visibility == View.VISIBLE }
        setContentView(R.layout.activity_series_detail)
        bindViews()
        setupHeader(poster)
        if (seasons.isNotEmpty()) {
            setupSeasonTabs(seasons)
            selectSeason(savedSeason)
            loadRecommendations()
        }
        // Restored last, after the season views are rebuilt, so the empty state comes back exactly
        // as it was before the rotation.
        emptyMsg?.let { tvEmpty.visibility = View.VISIBLE; tvEmptyMsg?.text = it }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity at once and returns true to consume the key, so the default
        // back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) { finish(); return true }
        return super.onKeyDown(keyCode, event)
    }
}
