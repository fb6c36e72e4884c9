/*
 * Builds a TV standings screen entirely in code. A horizontal row of league tabs sits above a
 * table of team rows, and a spinner and an error message share the same screen. onViewCreated
 * wires D-pad UP handling and starts loadStandings, which cancels any earlier load, fetches and
 * parses JSON on the IO dispatcher and then, back on the main thread, either installs a new
 * StandingsAdapter or shows the error text. Both adapters read the shared currentLeague: the tabs
 * use it to mark the active card, and the table uses it to color ranks through positionColor.
 * onSearch changes currentQuery, which the table adapter filters on for every count and every
 * bind.
 */
package com.altaren.tv.ui.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altaren.tv.R
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * TABLA DE POSICIONES
 *
 * LAYOUT:
 * - Arriba: pestañas horizontales de ligas
 * - Debajo: tabla de posiciones (con spinner superpuesto durante la carga)
 *
 * Los logos de las ligas se cargan desde el CDN público de API-Sports.
 */
class StandingsFragment : Fragment(), Refreshable, Searchable {

    /**
     * Re-runs the load for the league that is currently selected. currentQuery is kept, so an
     * active filter still applies to the freshly loaded rows.
     */
    override fun onRefresh() { loadStandings() }

    // =========================================================================
    // DATOS Y ESTADO
    // =========================================================================

    private val http = HttpClientFactory.createHttpClient(12L, 15L)

    /**
     * fetchStandings appends ?league=<id> to this base, using the League.id values listed below.
     */
    private val API_URL = "https://standings-api.example/api/standings_footballdata.php"

    /**
     * id is sent as the league query parameter and is also the key that positionColor switches on.
     * logo is loaded with Glide into the tab card.
     */
    data class League(val id: Int, val name: String, val country: String, val logo: String)

    // Logos de las ligas desde el CDN público de API-Sports
    private val leagues = listOf(
        League(140, "La Liga",       "España",    "https://media.api-sports.io/football/leagues/140.png"),
        League(39,  "Premier",      "Inglaterra","https://media.api-sports.io/football/leagues/39.png"),
        League(2,   "Champions",    "Europa",    "https://media.api-sports.io/football/leagues/2.png"),
        League(94,  "Primeira Liga","Portugal",  "https://media.api-sports.io/football/leagues/94.png"),
        League(88,  "Eredivisie",   "Holanda",   "https://media.api-sports.io/football/leagues/88.png"),
        League(78,  "Bundesliga",   "Alemania",  "https://media.api-sports.io/football/leagues/78.png"),
        League(61,  "Ligue 1",      "Francia",   "https://media.api-sports.io/football/leagues/61.png"),
        League(135, "Serie A",      "Italia",    "https://media.api-sports.io/football/leagues/135.png"),
        League(40,  "Championship", "Inglaterra","https://media.api-sports.io/football/leagues/40.png"),
        League(71,  "Brasileirão",  "Brasil",    "https://media.api-sports.io/football/leagues/71.png")
    )

    /**
     * These are nullable because the views only exist between onCreateView and onDestroyView.
     * Every use goes through ?., so a callback that arrives after the view is gone does nothing.
     */
    private var rvLeagues: RecyclerView? = null
    private var rvMain:    RecyclerView? = null
    private var progress:  View? = null
    private var tvEmpty:   TextView? = null
    private var rootView:  View? = null

    /**
     * Starts on the first entry of leagues (id 140), so the first load in onViewCreated fetches
     * that league. The tab adapter compares against it by id to pick the active card.
     */
    private var currentLeague  = leagues[0]
    /**
     * An empty or blank query means no filter; StandingsAdapter then shows every row.
     */
    private var currentQuery = ""

    /**
     * Only re-filters rows that are already loaded and makes no request. The adapter recomputes
     * its filtered list from currentQuery on every count and bind, so it must be told that the
     * whole list may have changed. Before the first successful load rvMain has no adapter, so the
     * call does nothing.
     */
    override fun onSearch(query: String) {
        currentQuery = query
        rvMain?.adapter?.notifyDataSetChanged()
    }

    // =========================================================================
    // CICLO DE VIDA
    // =========================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Construir UI programáticamente con el contexto del fragmento
        val ctx = requireContext()

        // Texto para el estado vacío / error
        val tv = TextView(ctx).apply {
            // The error text is the first child of the vertical root, so it appears above the
            // tabs. It starts GONE, and only showEmpty makes it visible.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = android.view.Gravity.CENTER
            setTextColor(0xFF888888.toInt())
            textSize = 14f
            visibility = View.GONE
        }
        tvEmpty = tv

        // RecyclerView de ligas
        val rvLeaguesView = RecyclerView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(4) }
            // Horizontal, so the league tabs scroll sideways in a single row.
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            adapter = LeagueTabAdapter()
            clipToPadding = false
            setPadding(dp(12), dp(10), dp(12), dp(6))
            // The RecyclerView itself is not focusable and lets its children take focus first, so
            // D-pad focus lands on the tab cards rather than on the list container.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            isFocusable = false
            isFocusableInTouchMode = false
        }
        rvLeagues = rvLeaguesView

        // Container central (tabla + spinner)
        val centerContainer = FrameLayout(ctx).apply {
            // Height 0 with weight 1 makes this container take all the vertical space left over
            // after the error text and the tab row.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
            )
        }

        // RecyclerView de tabla
        val rvMainView = RecyclerView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(ctx)
            clipToPadding = false
            setPadding(0, 0, 0, dp(16))
            // Hidden until showLoading(false) or a successful load makes it visible.
            visibility = View.GONE
        }
        rvMain = rvMainView

        // Spinner
        val pbCentered = ProgressBar(ctx).apply {
            // Added after the table in the same FrameLayout, so it draws centered on top of it.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            )
            visibility = View.GONE
        }
        progress = pbCentered

        centerContainer.addView(rvMainView)
        centerContainer.addView(pbCentered)

        // Root vertical
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0xFF0F0F0F.toInt())
            addView(tv)
            addView(rvLeaguesView)
            addView(centerContainer)
        }
        rootView = root
        return root
    }

    /**
     * The rvLeagues listener only fires while the RecyclerView itself holds focus. When a card
     * holds focus, the card's own listener set in onBindViewHolder handles UP instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // En RecyclerView, las flechas van DENTRO del RV, no en rootView
        rvLeagues?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                // UP from the tab row hands focus to the activity's top navigation. Under any
                // other host activity the safe cast makes this a no-op, but the key is still
                // consumed.
                KeyEvent.KEYCODE_DPAD_UP -> { (activity as? MainActivity)?.focusTopNav(); true }
                else -> false
            }
        }
        rvMain?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                // UP from the table moves focus back to the tab row.
                KeyEvent.KEYCODE_DPAD_UP -> { rvLeagues?.requestFocus(); true }
                else -> false
            }
        }
        // The first load runs here, after every view field has been set by onCreateView.
        loadStandings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing rootView is what makes _isAdded return false. A load that finishes after the
        // view is destroyed therefore stops before it touches any view.
        rootView = null; rvMain = null; rvLeagues = null
    }

    // The league load in flight; a newer tab's load cancels it, so its table never lands late.
    private var loadJob: Job? = null

    /**
     * Each call shows the spinner immediately, cancels the previous load and starts a new one in
     * lifecycleScope.
     */
    private fun loadStandings() {
        showLoading(true)
        // The blocking HTTP call of the cancelled job keeps running, but withContext throws when
        // it returns to a cancelled coroutine. As a result, the stale rows never reach the UI code
        // below.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                // The click handler sets currentLeague before calling loadStandings, so this reads
                // the league that was just selected.
                fetchStandings(currentLeague.id)
            }
            // Stops if the fragment was detached, or its view destroyed, while the request was
            // running.
            if (!_isAdded()) return@launch
            showLoading(false)
            // An empty list covers network errors, unexpected JSON and a response with no usable
            // rows alike, and all of them show the same message.
            if (rows.isEmpty()) {
                showEmpty()
            } else {
                // A fresh adapter is created for each load. It keeps the full row list and applies
                // currentQuery itself, so a filter typed earlier takes effect immediately.
                rvMain?.adapter = StandingsAdapter(rows)
                tvEmpty?.visibility = View.GONE
                rvMain?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True only while the fragment is attached and the view built by onCreateView is still alive.
     */
    private fun _isAdded() = isAdded && _binding_ok()
    private fun _binding_ok() = rootView != null

    // =========================================================================
    // CARGA DE DATOS
    // =========================================================================

    private fun fetchStandings(leagueId: Int): List<TeamRow> {
        // Runs on the IO dispatcher when called from loadStandings; execute() blocks that thread
        // until the response arrives.
        return try {
            val req = Request.Builder()
                .url("$API_URL?league=$leagueId")
                .header("User-Agent", "AltaRenTV/1.0")
                .get()
                .build()
            // The body goes to parseStandings whatever the HTTP status is. A body that cannot be
            // parsed yields an empty list.
            val res  = http.newCall(req).execute()
            val json = res.body?.string() ?: ""
            parseStandings(json)
        } catch (e: Exception) {
            // Any exception, including a network failure, is logged and turned into an empty list,
            // so the caller never sees a throw.
            Log.e("StandingsFragment", "Error: ${e.message}")
            emptyList()
        }
    }

    private fun parseStandings(json: String): List<TeamRow> {
        // Only the first 800 characters are logged, which keeps the log line bounded for large
        // responses.
        Log.d("StandingsFragment", "Respuesta API: ${json.take(800)}")
        return try {
            val trimmed = json.trim()
            val root = JSONObject(trimmed)

            // Se aceptan dos formatos:
            //
            //  FORMATO A:
            //    { "success": true, "data": { "standings": [...] } }
            //
            //  FORMATO B — estilo API-Sports v3:
            //    { "response": [ { "league": { "standings": [ [ {...} ] ] } } ] }

            val standingsArr = if (root.has("success") && root.optBoolean("success", false)) {
                // ── FORMATO A ──
                root
                    .getJSONObject("data")
                    .getJSONArray("standings")
            } else {
                // Format A is chosen only when success is present and true. Anything else must
                // have a response key, or the method returns an empty list. In format B, only the
                // first response entry and its first standings group are read.
                if (!root.has("response")) {
                    Log.e("StandingsFragment", "JSON inesperado: ${json.take(300)}")
                    return emptyList()
                }
                // ── FORMATO B ──
                root
                    .getJSONArray("response")
                    .getJSONObject(0)
                    .getJSONObject("league")
                    .getJSONArray("standings")
                    .getJSONArray(0)
            }

            (0 until standingsArr.length()).mapNotNull { idx ->
                val item = standingsArr.optJSONObject(idx) ?: return@mapNotNull null
                // Entries without a team or all object are skipped by mapNotNull, so one bad entry
                // does not fail the whole table.
                val team = item.optJSONObject("team")      ?: return@mapNotNull null
                val all  = item.optJSONObject("all")       ?: return@mapNotNull null
                val goals = all.optJSONObject("goals")
                // rank falls back to the 1-based array position, so a third entry with no rank
                // gets 3. Other missing numbers become 0 and missing strings become empty.
                TeamRow(
                    rank     = item.optInt("rank", idx + 1),
                    name     = team.optString("name", ""),
                    logo     = team.optString("logo", ""),
                    played   = all.optInt("played", 0),
                    win      = all.optInt("win", 0),
                    draw     = all.optInt("draw", 0),
                    lose     = all.optInt("lose", 0),
                    gf       = goals?.optInt("for", 0) ?: 0,
                    gc       = goals?.optInt("against", 0) ?: 0,
                    diff     = item.optInt("goalsDiff", 0),
                    points   = item.optInt("points", 0)
                )
            }
        } catch (e: Exception) {
            Log.e("StandingsFragment", "Parse error: ${e.message}")
            emptyList()
        }
    }

    // =========================================================================
    // ADAPTERS
    // =========================================================================

    inner class LeagueTabAdapter : RecyclerView.Adapter<LeagueTabAdapter.VH>() {
        // Pestañas de ligas: fondo redondeado, borde rojo cuando tienen foco

        private fun makeCardBg(ctx: Context, isActive: Boolean, isFocused: Boolean): GradientDrawable {
            val d = ctx.resources.displayMetrics.density
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Sizes are given in dp and multiplied by density. On a density 2.0 screen, the
                // radius is 24 px and the stroke is 4 px.
                cornerRadius = 12 * d
                setColor(0xFF141414.toInt())
                // The stroke is always drawn but stays fully transparent unless the card is
                // focused, so the card keeps the same size in both states. The active tab is shown
                // in onBindViewHolder through white text and full logo alpha.
                setStroke((2 * d).toInt(), if (isFocused) Color.RED else 0x00000000)
            }
        }

        /**
         * Holds the logo and name views so a bind can update them without looking them up again.
         */
        inner class VH(v: View, val logo: ImageView, val name: TextView) : RecyclerView.ViewHolder(v)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val ctx = parent.context
            val d   = ctx.resources.displayMetrics.density
            val pad = (10 * d).toInt()

            val iv = ImageView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams((28*d).toInt(), (28*d).toInt()).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val tv = TextView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = (4*d).toInt(); gravity = Gravity.CENTER_HORIZONTAL }
                textSize = 9f; setTextColor(0xFFAAAAAA.toInt()); maxLines = 1; gravity = Gravity.CENTER
            }
            val card = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                // Gives short league names a minimum card width of 68 dp.
                minimumWidth = (68 * d).toInt()
                isFocusable = true; isClickable = true
                // Clears the default foreground, background, elevation animation and outline, so
                // the only focus cue is the drawable from makeCardBg.
                foreground = null; background = null
                stateListAnimator = null; outlineProvider = null
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = (8 * d).toInt() }
                addView(iv); addView(tv)
                // The position comes from the tag set in onBindViewHolder. Before the first bind
                // there is no Int tag, and the listener returns early.
                setOnFocusChangeListener { v, hasFocus ->
                    val pos = v.tag as? Int ?: return@setOnFocusChangeListener
                    val isAct = leagues[pos].id == currentLeague.id
                    v.background = makeCardBg(ctx, isAct, hasFocus)
                    v.foreground = null
                }
            }
            return VH(card, iv, tv)
        }

        override fun getItemCount() = leagues.size

        override fun onBindViewHolder(h: VH, pos: Int) {
            val lg  = leagues[pos]
            val ctx = h.itemView.context
            val isActive  = lg.id == currentLeague.id
            // A recycled card may already hold focus, so its background is built from its real
            // focus state.
            val isFocused = h.itemView.isFocused
            h.itemView.tag = pos
            h.name.text = lg.name
            // Glide loads the league logo from the CDN URL into the card.
            Glide.with(h.logo).load(lg.logo).into(h.logo)
            h.name.setTextColor(if (isActive) Color.WHITE else 0xFFAAAAAA.toInt())
            h.logo.alpha = if (isActive) 1f else 0.55f
            h.itemView.background = makeCardBg(ctx, isActive, isFocused)
            h.itemView.foreground = null
            // The focused card gets the keys, so DPAD_UP to the top navigation is handled here.
            h.itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) { (activity as? MainActivity)?.focusTopNav(); true } else false
            }
            // Clicking the active tab does nothing. Otherwise currentLeague changes first, so both
            // the rebind and loadStandings see the new league. notifyDataSetChanged redraws every
            // card because the previously active card also changes its look.
            h.itemView.setOnClickListener {
                if (currentLeague.id != lg.id) {
                    currentLeague = lg
                    notifyDataSetChanged()
                    loadStandings()
                }
            }
        }
    }

    /**
     * Holds the full parsed list and computes the visible rows on demand from currentQuery.
     */
    inner class StandingsAdapter(private val all: List<TeamRow>) :
        RecyclerView.Adapter<StandingsAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvPos: TextView   = v.findViewById(R.id.tvStandingsPos)
            val ivLogo: ImageView = v.findViewById(R.id.ivStandingsLogo)
            val tvName: TextView  = v.findViewById(R.id.tvStandingsName)
            val tvPj:   TextView  = v.findViewById(R.id.tvStandingsPj)
            val tvPg:   TextView  = v.findViewById(R.id.tvStandingsPg)
            val tvPe:   TextView  = v.findViewById(R.id.tvStandingsPe)
            val tvPp:   TextView  = v.findViewById(R.id.tvStandingsPp)
            val tvDif:  TextView  = v.findViewById(R.id.tvStandingsDif)
            val tvPts:  TextView  = v.findViewById(R.id.tvStandingsPts)
        }

        /**
         * Recomputed on every call, both for the count and for each bind. This stays consistent
         * because onSearch notifies the adapter right after changing currentQuery. The match is a
         * case-insensitive substring on the team name, so "mad" matches any name containing
         * "Madrid".
         */
        private fun getItems(): List<TeamRow> =
            if (currentQuery.isBlank()) all
            else all.filter { it.name.contains(currentQuery, ignoreCase = true) }

        override fun getItemCount() = getItems().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_standings_row, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(h: VH, pos: Int) {
            // pos indexes the filtered list, while the rank shown is the team's own. If a filter
            // leaves a single team, it sits at position 0 but can still show rank 7.
            val row = getItems()[pos]
            h.tvPos.text  = row.rank.toString()
            h.tvName.text = row.name
            h.tvPj.text   = row.played.toString()
            h.tvPg.text   = row.win.toString()
            h.tvPe.text   = row.draw.toString()
            h.tvPp.text   = row.lose.toString()
            // A positive difference gets an explicit plus, so 5 shows as "+5". Zero shows as "0",
            // and negative values keep their minus sign.
            h.tvDif.text  = if (row.diff > 0) "+${row.diff}" else row.diff.toString()
            h.tvPts.text  = row.points.toString()

            Glide.with(h.ivLogo).load(row.logo).into(h.ivLogo)

            // Color solo en el número de posición
            val posColor = when (positionColor(currentLeague.id, row.rank)) {
                1 -> 0xFF66B3FF.toInt()
                2 -> 0xFFFF9933.toInt()
                3 -> 0xFF00FF88.toInt()
                4 -> 0xFFFF3333.toInt() // zona baja
                else -> 0xFF717171.toInt() // zona neutral
            }
            h.tvPos.setTextColor(posColor)
        }
    }

    // =========================================================================
    // MAPEADOR DE ZONAS DE POSICIÓN POR LIGA
    //
    // Devuelve un código de zona que el adaptador traduce a color:
    //   1 → zona principal
    //   2 → zona secundaria
    //   3 → zona terciaria
    //   4 → zona baja
    //   0 → neutral
    // =========================================================================

    private fun positionColor(leagueId: Int, rank: Int): Int = when (leagueId) {

        // ── Liga con id 1 ──
        1 -> when {
            // Branches are checked top to bottom, and the first match wins. Here rank 1–2 gives 1,
            // rank 3 gives 3 and rank 4 or higher gives 4. A league id with no branch, such as 40
            // from the list, gets 0 for every rank.
            rank <= 2  -> 1
            rank == 3  -> 3
            rank >= 3  -> 4
            else       -> 0
        }

        // ── España: La Liga ──
        140 -> when {
            // Ranks 1–4 give 1, rank 5 gives 2, rank 6 gives 3, ranks 7–17 give 0 and rank 18 or
            // higher gives 4.
            rank <= 4  -> 1
            rank == 5  -> 2
            rank == 6  -> 3
            rank >= 18 -> 4
            else       -> 0
        }

        // ── Inglaterra: Premier ──
        39 -> when {
            // There is no code 3 here, so rank 6 is neutral.
            rank <= 4  -> 1
            rank == 5  -> 2
            rank >= 18 -> 4
            else       -> 0
        }

        // ── Europa: Champions League (liga) ──
        2 -> when {
            // Order matters: rank 8 matches the first branch and gives 1, rank 9 falls to <= 24
            // and gives 2, and rank 25 or higher gives 4.
            rank <= 8  -> 1
            rank <= 24 -> 2
            rank >= 25 -> 4
            else       -> 0
        }

        // ── Portugal: Primeira Liga ──
        94 -> when {
            // Rank 2 matches no branch and is neutral. Rank 3 gives 2, rank 4 gives 3, ranks 5–16
            // give 0 and rank 17 or higher gives 4.
            rank == 1  -> 1
            rank == 3  -> 2
            rank == 4  -> 3
            rank >= 17 -> 4
            else       -> 0
        }

        // ── Holanda: Eredivisie ──
        88 -> when {
            // Rank 3 matches no branch and is neutral. Rank 4 gives 2 and ranks 5–8 give 3.
            rank <= 2  -> 1
            rank == 4  -> 2
            rank in 5..8 -> 3
            rank >= 17 -> 4
            else       -> 0
        }

        // ── Alemania: Bundesliga ──
        78 -> when {
            // Ranks 1–4 give 1, rank 5 gives 2, rank 6 gives 3 and rank 17 or higher gives 4.
            rank <= 4  -> 1
            rank == 5  -> 2
            rank == 6  -> 3
            rank >= 17 -> 4
            else       -> 0
        }

        // ── Francia: Ligue 1 ──
        61 -> when {
            // Rank 4 matches no branch and is neutral. Rank 5 gives 2 and rank 6 gives 3.
            rank <= 3  -> 1
            rank == 5  -> 2
            rank == 6  -> 3
            rank >= 17 -> 4
            else       -> 0
        }

        // ── Italia: Serie A ──
        135 -> when {
            // Same split as La Liga: ranks 1–4, then 5, then 6, and the bottom zone starts at rank
            // 18.
            rank <= 4  -> 1
            rank == 5  -> 2
            rank == 6  -> 3
            rank >= 18 -> 4
            else       -> 0
        }

        // ── Brasil: Brasileirão ──
        71 -> when {
            // Ranks 1–6 give 1, ranks 7–11 give 2, ranks 12–16 are neutral and rank 17 or higher
            // gives 4.
            rank <= 6    -> 1
            rank in 7..11  -> 2
            rank >= 17   -> 4
            else         -> 0
        }

        else -> 0
    }

    // =========================================================================
    // HELPERS
    // =========================================================================

    private fun showLoading(show: Boolean) {
        // Also hides the error text and shows the tab row again, so a reload after an error clears
        // the message. showLoading(false) reveals the table before loadStandings replaces its
        // adapter.
        progress?.visibility = if (show) View.VISIBLE else View.GONE
        rvMain?.visibility   = if (show) View.GONE    else View.VISIBLE
        tvEmpty?.visibility  = View.GONE
        rvLeagues?.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        tvEmpty?.visibility  = View.VISIBLE
        // The same message is shown for every kind of failure, including a successful response
        // that held no rows.
        tvEmpty?.text        = "No se pudo cargar la tabla"
        rvMain?.visibility   = View.GONE
    }

    /**
     * Truncates toward zero: 12 dp at density 1.5 gives 18 px, and 10 dp at 1.33 gives 13 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * Only parseStandings builds these rows. win comes from all.win, diff from goalsDiff and gf/gc
     * from all.goals.
     */
    data class TeamRow(
        val rank: Int, val name: String, val logo: String,
        val played: Int, val win: Int, val draw: Int, val lose: Int,
        val gf: Int, val gc: Int, val diff: Int, val points: Int
    )
}
