/*
 * Shows a password-gated section of video and photo rows inside a fragment. checkAccess compares
 * two timestamps kept in SharedPreferences and either shows the lock screen or calls showContent,
 * which builds the vertical list of category rows and starts loadAll. loadAll fetches each
 * category's JSON array on the IO dispatcher, parses it into Repeticion items, stamps random view
 * counts and badges on them, and refills the Categoria.items lists that the row adapters read on
 * every bind. Video taps go through AdManager, then to PlayerActivity for direct media files or to
 * StreamInterceptActivity after extractParts, with a chooser dialog when a link carries several
 * parts. Photo taps open a fullscreen gallery dialog that moves through the photo category with
 * buttons or the D-pad.
 */
package com.altaren.tv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.altaren.tv.R
import com.altaren.tv.ui.AdManager
import com.altaren.tv.ui.Refreshable
import com.altaren.tv.ui.Searchable
import com.altaren.tv.ui.player.PlayerActivity
import com.altaren.tv.ui.player.StreamInterceptActivity
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import java.util.Random

/**
 * Sección adulto: acceso con contraseña, categorías en filas horizontales,
 * badges y visitas decorativos por item, buscador y visor de fotos.
 */
class AdultFragment : Fragment(), Refreshable, Searchable {

    /**
     * One client serves every fetchCategoria call; those calls run on Dispatchers.IO inside
     * loadAll, never on the main thread.
     */
    private val http = HttpClientFactory.createHttpClient(10L, 15L)

    /**
     * View references are filled in onCreateView and showContent and read with safe calls, because
     * loadAll's coroutine and the dialogs can outlive the view; onDestroyView nulls rootView and
     * rvMain.
     */
    private var rootView:     View?         = null
    private var rvMain:       RecyclerView? = null
    private var progress:     View?         = null
    private var tvEmpty:      TextView?     = null
    /**
     * Set in onCreateView; holds the password, its save time and the session unlock flag and time
     * that checkAccess and the enter button read.
     */
    private var prefs:        android.content.SharedPreferences? = null

    // Texto actual del buscador (ver onSearch)
    private var currentQuery: String = ""

    // ── Model ─────────────────────────────────────────────────────────────────

    data class Categoria(
        val nombre:    String,
        val jsonUrl:   String,
        val type:      String = "video",
        // Pool de badges de la categoría; assignBadge usa su propio pool fijo.
        val badgePool: List<Badge> = emptyList(),
        val items:     MutableList<Repeticion> = mutableListOf()
    )

    /**
     * One card in a row. An empty url with a non-empty img marks a photo-only item that
     * ItemAdapter won't open, and views and badge stay at their defaults until loadAll copies the
     * item with random values.
     */
    data class Repeticion(
        val title:  String,
        val league: String,
        val fecha:  String,
        val img:    String,
        val url:    String,
        val video:  String = "",
        // Visualizaciones generadas al azar al cargar la lista
        val views:  Int    = 0,
        val badge:  Badge  = Badge("", BadgeStyle.NONE)
    )

    /**
     * A badge with style NONE or blank text is hidden by ItemAdapter.onBindViewHolder.
     */
    data class Badge(val text: String, val style: BadgeStyle)

    /**
     * Each style maps to a label background drawable in ItemAdapter; the fixed pool in assignBadge
     * uses only RED.
     */
    enum class BadgeStyle { RED, ORANGE, BLUE, GREEN, NONE }

    // ── Categorías ────────────────────────────────────────────────────────────
    // Nombre, URL del JSON y tipo ("video" por defecto, "photo" para la galería).
    private val categorias = listOf(
        Categoria("Variedad",        "https://media-host.example/premium/adulto.json"),
        Categoria("Más Populares",   "https://media-host.example/premium/pop.json"),
        Categoria("Más Gustados",    "https://media-host.example/premium/masgustados.json"),
        Categoria("Galería de Fotos","https://media-host.example/premium/fotos.json", "photo"),
        Categoria("Mia Khalifa",     "https://media-host.example/premium/mia.json"),
        Categoria("Lesbianas",       "https://media-host.example/premium/les.json"),
        Categoria("Jovencitas",      "https://media-host.example/premium/jov.json"),
        Categoria("Brazzers",        "https://media-host.example/premium/bra.json"),
        Categoria("Anime",           "https://media-host.example/premium/anime.json"),
        Categoria("En el Exterior",  "https://media-host.example/premium/exterior.json"),
        Categoria("En grupo",        "https://media-host.example/premium/grupo.json"),
        Categoria("Latinas",         "https://media-host.example/premium/lat.json"),
        Categoria("Celebridades",    "https://media-host.example/premium/cele.json"),
        Categoria("Trans",           "https://media-host.example/premium/trans.json"),
    )

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_adult, container, false)
        rootView = root
        // The same preferences file must hold the password keys written elsewhere, because
        // checkAccess only reads adult_pass and adult_pass_time here.
        prefs = requireContext().getSharedPreferences("altaren_prefs", android.content.Context.MODE_PRIVATE)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gate runs on every view creation and again from onRefresh, so an expired password or
        // session brings the lock screen back without restarting the app.
        checkAccess()
    }

    // ── Verificar acceso ──────────────────────────────────────────────────────

    private fun checkAccess() {
        // La contraseña y la sesión desbloqueada valen 2 días cada una.
        val savedAt = prefs?.getLong("adult_pass_time", 0L) ?: 0L
        // A null password means none was ever stored, which also makes passValid false and selects
        // the generate-first hint.
        val pass = prefs?.getString("adult_pass", null)
        // 48 hours × 3,600,000 ms = 172,800,000 ms. A password saved at time T still passes at T +
        // 47 h but fails at T + 48 h, because the comparison is strictly less-than.
        val twoDays = 172_800_000L
        val now = System.currentTimeMillis()
        // savedAt > 0 rules out the 0L default, so a password stored without a timestamp never
        // counts as valid.
        val passValid = pass != null && savedAt > 0 && now - savedAt < twoDays

        val sessionUnlocked = prefs?.getBoolean("adult_session_unlocked", false) ?: false
        val sessionAt = prefs?.getLong("adult_session_time", 0L) ?: 0L
        // The unlock flag defaults to false, so a missing sessionAt of 0 can only matter when the
        // flag was stored without a time.
        val sessionValid = sessionUnlocked && now - sessionAt < twoDays

        // Both windows must hold. A still-valid password with an expired session lands on the lock
        // screen with the enter-password hint.
        if (passValid && sessionValid) {
            showContent()
        } else {
            // passValid decides between the two hint texts; the enter button re-checks expiry on
            // its own when pressed.
            showPasswordScreen(passExists = passValid)
        }
    }

    /**
     * Each call sets a new click listener on the same button, replacing the previous one, so
     * repeated refreshes don't stack handlers.
     */
    private fun showPasswordScreen(passExists: Boolean) {
        rootView?.findViewById<View>(R.id.layoutAdultContent)?.visibility = View.GONE
        rootView?.findViewById<View>(R.id.layoutAdultLock)?.visibility = View.VISIBLE

        val tvHint = rootView?.findViewById<TextView>(R.id.tvAdultHint)
        tvHint?.text = if (passExists)
            "Ingresá la contraseña adulto\n" +
            "La contraseña la encontrás en Ajustes → Contraseña Adulto"
        else
            "Primero generá una contraseña en Ajustes → Contraseña Adulto"

        val etPass   = rootView?.findViewById<TextInputEditText>(R.id.etAdultPass)
        val btnEnter = rootView?.findViewById<View>(R.id.btnAdultEnter)

        // The saved password and its time are read at click time rather than captured when the
        // screen opens, so a password regenerated meanwhile is the one compared.
        btnEnter?.setOnClickListener {
            // Solo la contraseña correcta y vigente marca 'adult_session_unlocked'.
            val saved = prefs?.getString("adult_pass", "") ?: ""
            val input = etPass?.text?.toString()?.trim() ?: ""
            val savedAt = prefs?.getLong("adult_pass_time", 0L) ?: 0L
            val now = System.currentTimeMillis()
            // Uses >= so it agrees with checkAccess's strict < test: at exactly 48 hours the
            // password is expired in both places.
            val expired = now - savedAt >= 172_800_000L

            // Input is trimmed and compared ignoring case. The missing-password default of ""
            // cannot unlock anything, because savedAt > 0 is required too.
            if (input.equals(saved, ignoreCase = true) && savedAt > 0 && !expired) {
                // ✅ Correcta → abre todo. El check se activa SOLO aquí.
                prefs?.edit()
                    ?.putBoolean("adult_session_unlocked", true)
                    ?.putLong("adult_session_time", now)
                    ?.apply()
                // The session time is written before showContent, so the next checkAccess within
                // 48 hours skips this screen.
                showContent()
            } else {
                // ❌ Incorrecta → mostrar error, NO activar check
                etPass?.error = "Contraseña incorrecta"
                // The error text stays on the field while the clear empties it for the next
                // attempt.
                etPass?.text?.clear()
            }
        }
    }

    /**
     * Runs after every successful check, including each onRefresh, so the adapter is rebuilt and
     * every category is fetched again each time.
     */
    private fun showContent() {
        rootView?.findViewById<View>(R.id.layoutAdultLock)?.visibility = View.GONE
        rootView?.findViewById<View>(R.id.layoutAdultContent)?.visibility = View.VISIBLE

        rvMain   = rootView?.findViewById(R.id.rvAdult)
        progress = rootView?.findViewById(R.id.progressAdult)
        tvEmpty  = rootView?.findViewById(R.id.tvEmptyAdult)

        // The adapter has to exist before loadAll starts, because loadAll notifies rvMain's
        // adapter after each category.
        setupMainList()
        loadAll()
    }

    private fun setupMainList() {
        rvMain?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // toMutableList copies only the outer list; the Categoria objects are shared, so items
            // that loadAll fills in place are what the rows bind.
            adapter = CategoriasAdapter(categorias.toMutableList())
        }
    }

    // ── Carga de datos ────────────────────────────────────────────────────────

    private fun loadAll() {
        // The list stays hidden behind the progress view until every category has been attempted.
        showLoading(true)
        lifecycleScope.launch {
            var anyLoaded = false
            // One generator per load, so view counts and badges are drawn again on every reload
            // and are not tied to the item.
            val rng = Random()
            // Categories are fetched one after another in declaration order; each fetch suspends
            // this coroutine on the IO dispatcher and returns an empty list on any failure.
            categorias.forEach { cat ->
                val raw = withContext(Dispatchers.IO) { fetchCategoria(cat.jsonUrl) }
                // Aplicar visitas y badges decorativos a los items recién parseados
                val withExtras = raw.mapIndexed { idx, rep ->
                    rep.copy(
                        views = 2_000 + rng.nextInt(28_001),
                        badge = assignBadge(idx, rng)
                    )
                }
                // Each item above got views of 2,000 + nextInt(28,001), which is a value from
                // 2,000 to 30,000 inclusive. Clearing and refilling the same list keeps the
                // reference the adapters hold.
                cat.items.clear()
                cat.items.addAll(withExtras)
                // A single non-empty category is enough to avoid the empty state.
                if (withExtras.isNotEmpty()) anyLoaded = true
                // Notifies after each category, but the list is still GONE, so the refreshed rows
                // only show once showLoading(false) runs.
                withContext(Dispatchers.Main) { rvMain?.adapter?.notifyDataSetChanged() }
            }
            // anyLoaded stays false only when every category came back empty, whether from a
            // network error, bad JSON or entries all rejected by parseJson.
            withContext(Dispatchers.Main) {
                showLoading(false)
                if (!anyLoaded) showEmpty()
            }
        }
    }

    /**
     * Decide si el item lleva badge o no (~35% sin badge para que no todo se
     * vea con etiqueta) y, si lo lleva, elige uno al azar del pool fijo.
     */
    private fun assignBadge(index: Int, rng: Random): Badge {
        // The pool is rebuilt on every call and holds 15 badges, all RED.
        val pool = listOf(
            Badge("CALIENTE",   BadgeStyle.RED),
            Badge("SENSUAL",    BadgeStyle.RED),
            Badge("DESTACADO",  BadgeStyle.RED),
            Badge("EXCLUSIVO",  BadgeStyle.RED),
            Badge("PREMIUM",    BadgeStyle.RED),
            Badge("TOP",        BadgeStyle.RED),
            Badge("POPULAR",    BadgeStyle.RED),
            Badge("HOT",        BadgeStyle.RED),
            Badge("VIRAL",      BadgeStyle.RED),
            Badge("NUEVO",      BadgeStyle.RED),
            Badge("TENDENCIA",  BadgeStyle.RED),
            Badge("LO MEJOR",   BadgeStyle.RED),
            Badge("IMPERDIBLE", BadgeStyle.RED),
            Badge("FAMOSA",     BadgeStyle.RED),
            Badge("VIP",        BadgeStyle.RED),
        )
        // ~65% de probabilidad de tener badge, 35% sin badge
        if (rng.nextInt(100) >= 65) return Badge("", BadgeStyle.NONE)
        // nextInt(100) returns 0 to 99, and 65 to 99 (35 values) return the empty NONE badge
        // above. Otherwise nextInt(15) picks any of the 15 entries with equal chance, and the
        // choice depends only on rng.
        return pool[rng.nextInt(pool.size)]
    }

    // ── Deep link parts ───────────────────────────────────────────────────────

    // Shared with RepeticionesFragment, whose cards carry the same get … get10 links and parts.
    companion object {
        // Etiquetas de las partes
        internal val PART_LABELS = listOf(
            "1° Tiempo", "2° Tiempo", "Tiempo Extra", "Penales",
            "Parte 5", "Parte 6", "Parte 7", "Parte 8"
        )

        /**
         * Turns a link into a list of playable part URLs. With "?get=A&get2=B&get4=C", the result
         * is the decoded A and B only, since the missing get3 stops the scan. The result is never
         * empty, so callers may call first() on it.
         */
        internal fun extractParts(rawUrl: String): List<String> {
            // A relative path gets the host prefixed, so a link with no usable parameters still
            // opens something.
            val baseUrl = if (rawUrl.startsWith("http")) rawUrl else "https://media-host.example$rawUrl"
            return runCatching {
                // substringAfter with "" as the default yields "" when there is no '?', which
                // returns the single base URL.
                val query = rawUrl.substringAfter("?", "")
                if (query.isBlank()) return@runCatching listOf(baseUrl)
                val paramMap = linkedMapOf<String, String>()
                query.split("&").forEach { kv ->
                    val eqIdx = kv.indexOf('=')
                    // eqIdx > 0 skips pieces with no '=' or with an empty key; a repeated key
                    // keeps its last value.
                    if (eqIdx > 0) paramMap[kv.substring(0, eqIdx)] = kv.substring(eqIdx + 1)
                }
                val parts = mutableListOf<String>()
                // The keys are get, get2, … get10, so a link can carry at most 10 parts.
                val keys  = listOf("get") + (2..10).map { "get$it" }
                for (k in keys) {
                    // The scan stops at the first missing or blank key, so part numbering must be
                    // contiguous from get.
                    val enc = paramMap[k] ?: break
                    if (enc.isBlank()) break
                    parts.add(decodePartUrl(enc))
                }
                // Any exception while parsing falls back to the single base URL as well.
                if (parts.isEmpty()) listOf(baseUrl) else parts
            }.getOrElse { listOf(baseUrl) }
        }

        /**
         * A value containing "://" is already a URL and is returned untouched. Otherwise it is
         * treated as Base64, and the decoded text is used only if it starts with http; if not, the
         * raw value is kept.
         */
        private fun decodePartUrl(value: String): String {
            if (value.contains("://")) return value
            return runCatching {
                val bytes = Base64.decode(value, Base64.DEFAULT)
                val decoded = String(bytes, Charsets.UTF_8).trim()
                if (decoded.startsWith("http")) decoded else value
            }.getOrElse { if (value.startsWith("/")) "https://media-host.example$value" else value }
        }
    }

    // ── Abrir item ────────────────────────────────────────────────────────────

    private fun abrirItem(rep: Repeticion) {
        val activity = requireActivity()
        // The opening is handed to AdManager as a callback instead of running directly.
        AdManager.showAdThenDo(activity) { abrirItemInterno(rep) }
    }

    /**
     * Tries a direct media file first, then link parts.
     */
    private fun abrirItemInterno(rep: Repeticion) {
        val ctx = requireContext()

        // Caso 1: URL de video directa (mp4, m3u8, mkv) → player nativo VOD
        if (rep.url.endsWith(".mp4", true) ||
            rep.url.endsWith(".m3u8", true) ||
            rep.url.endsWith(".mkv", true)) {
            // The extension checks ignore case and look only at the very end of the string, so a
            // URL with a query after .mp4 falls through to extractParts.
            val intent = Intent(ctx, PlayerActivity::class.java).apply {
                putExtra("player_url",      rep.url)
                putExtra("player_title",    rep.title)
                putExtra("player_force_vod", true)
            }
            startActivity(intent)
            return
        }

        // Caso 2: deep link con parts → StreamInterceptActivity
        val parts = extractParts(rep.url)
        // extractParts never returns an empty list, so first() can't throw here; one part opens
        // directly, and more than one shows the chooser.
        if (parts.size <= 1) {
            launchPart(parts.first(), rep.title)
        } else {
            mostrarSelectorPartes(rep.title, parts)
        }
    }

    private fun launchPart(partUrl: String, title: String) {
        val ctx = requireContext()
        // Parts decoded from Base64 or kept raw may still be relative, so any non-http value gets
        // the host prefixed before leaving the app.
        val fullUrl = if (partUrl.startsWith("http")) partUrl else "https://media-host.example$partUrl"
        val intent = Intent(ctx, StreamInterceptActivity::class.java).apply {
            putExtra("intercept_url",         fullUrl)
            putExtra("intercept_title",       title)
            // Both flags are false because this launch comes from neither the agenda nor series
            // screens.
            putExtra("intercept_from_agenda", false)
            putExtra("intercept_from_series", false)
            putExtra("player_force_vod",      true)
        }
        startActivity(intent)
    }

    private fun mostrarSelectorPartes(title: String, parts: List<String>) {
        // Returns quietly if the fragment has detached, for example while an ad was showing.
        val ctx = context ?: return

        val dialog = android.app.Dialog(ctx, R.style.Theme_TransparentDialog)
        dialog.setCancelable(true)

        val root = android.widget.FrameLayout(ctx)
        // A translucent black backdrop; tapping it dismisses the dialog through the listener
        // below.
        root.setBackgroundColor(android.graphics.Color.parseColor("#CC000000"))
        root.isFocusable = false
        root.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
        root.setOnClickListener { dialog.dismiss() }

        // Caps the card at 360 dp but leaves 40 dp per side on narrow screens. At density 3 on a
        // 1080 px screen, dp(360)=1080 and 1080−240=840, so the card is 840 px wide.
        val cardWidth = minOf(
            dp(360),
            resources.displayMetrics.widthPixels - dp(80)
        )

        val card = android.widget.LinearLayout(ctx)
        card.orientation = android.widget.LinearLayout.VERTICAL
        card.setBackgroundResource(R.drawable.settings_btn_bg)
        card.layoutParams = android.widget.FrameLayout.LayoutParams(
            cardWidth, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = android.view.Gravity.CENTER }
        card.setPadding(dp(24), dp(22), dp(24), dp(20))
        // The empty listener consumes taps on the card so they don't reach root and dismiss the
        // dialog.
        card.setOnClickListener { }

        card.addView(android.widget.TextView(ctx).apply {
            text = title
            textSize = 13f
            setTextColor(android.graphics.Color.WHITE)
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            gravity = android.view.Gravity.CENTER
            maxLines = 2
            ellipsize = android.text.TextUtils.TruncateAt.END
            setPadding(0, 0, 0, dp(3))
        })

        card.addView(android.widget.TextView(ctx).apply {
            text = "Seleccioná qué querés ver"
            textSize = 10.5f
            setTextColor(android.graphics.Color.parseColor("#888888"))
            gravity = android.view.Gravity.CENTER
            setPadding(0, 0, 0, dp(16))
        })

        card.addView(android.view.View(ctx).apply {
            setBackgroundColor(android.graphics.Color.parseColor("#303030"))
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, dp(1)
            ).apply { bottomMargin = dp(14) }
        })

        var firstBtn: android.widget.TextView? = null
        // Labels come from PART_LABELS by position; indices 8 and 9 (get9 and get10) fall back to
        // "Parte 9" and "Parte 10".
        parts.forEachIndexed { i, partUrl ->
            val label = PART_LABELS.getOrElse(i) { "Parte ${i + 1}" }
            // Indices 2 and 3 get icons that match the third and fourth labels; every other part
            // uses the play arrow.
            val icon  = when (i) { 2 -> "⚡  "; 3 -> "🥅  "; else -> "▶  " }

            val btn = android.widget.TextView(ctx).apply {
                text = "$icon$label"
                textSize = 12.5f
                setTextColor(android.graphics.Color.parseColor("#EEEEEE"))
                gravity = android.view.Gravity.CENTER
                isFocusable = true
                isClickable = true
                // Focus comes only from the D-pad; touch clicks without taking focus first.
                isFocusableInTouchMode = false
                setBackgroundResource(R.drawable.settings_btn_bg)
                layoutParams = android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dp(8) }
                setPadding(dp(14), dp(13), dp(14), dp(13))
            }
            // Dismissing before launching keeps the chooser from lingering behind the next
            // activity.
            btn.setOnClickListener {
                dialog.dismiss()
                launchPart(partUrl, title)
            }
            // A focused button turns red, which is the only focus cue besides the background
            // drawable's own states.
            btn.setOnFocusChangeListener { _, has ->
                btn.setTextColor(android.graphics.Color.parseColor(if (has) "#FF0000" else "#EEEEEE"))
            }
            card.addView(btn)
            // Only the first part button is kept so it can receive initial focus.
            if (i == 0) firstBtn = btn
        }

        card.addView(android.view.View(ctx).apply {
            setBackgroundColor(android.graphics.Color.parseColor("#303030"))
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, dp(1)
            ).apply { topMargin = dp(4); bottomMargin = dp(10) }
        })

        card.addView(android.widget.TextView(ctx).apply {
            text = "Cancelar"
            textSize = 11.5f
            setTextColor(android.graphics.Color.parseColor("#999999"))
            gravity = android.view.Gravity.CENTER
            isFocusable = true
            isClickable = true
            isFocusableInTouchMode = false
            setBackgroundResource(R.drawable.settings_btn_bg)
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(dp(14), dp(11), dp(14), dp(11))
        }.also { tv ->
            tv.setOnClickListener { dialog.dismiss() }
            tv.setOnFocusChangeListener { _, has ->
                tv.setTextColor(android.graphics.Color.parseColor(if (has) "#FF0000" else "#999999"))
            }
        })

        root.addView(card)
        dialog.setContentView(root)
        dialog.show()
        // post runs after the dialog's first layout pass, when the button can actually take focus.
        firstBtn?.post { firstBtn?.requestFocus() }
    }

    // ── Searchable ────────────────────────────────────────────────────────────

    /**
     * Guarda la búsqueda y refresca el adapter principal — los adapters por
     * categoría leen `currentQuery` en cada bind, así que se filtran solos.
     */
    override fun onSearch(query: String) {
        // The query is kept raw; filteredItems trims it, while the row-hiding check in
        // CategoriasAdapter does not.
        currentQuery = query
        // Notifica a las filas de categorías para que vuelvan a pintar
        rvMain?.adapter?.notifyDataSetChanged()
    }

    /** Filtra items según current query (case-insensitive contains sobre title o league) */
    private fun filteredItems(cat: Categoria): List<Repeticion> {
        val q = currentQuery.trim()
        // An empty query returns the category's live list itself, while a non-empty one returns a
        // new filtered copy.
        if (q.isEmpty()) return cat.items
        // A match in either title or league keeps the item; league "Anime" and query "ani" keep it
        // regardless of case.
        return cat.items.filter {
            it.title.contains(q, ignoreCase = true) ||
            it.league.contains(q, ignoreCase = true)
        }
    }

    // ── Formato visitas ───────────────────────────────────────────────────────

    private fun formatViews(n: Int): String = when {
        // Both branches use the default locale, so 25,431 shows as "25.4K", or with a comma in
        // locales that use one. Values under 1,000, such as 999, print as plain integers.
        n >= 1_000_000 -> String.format("%.1fM", n / 1_000_000f)
        n >= 1_000     -> String.format("%.1fK", n / 1_000f)
        else           -> n.toString()
    }

    // ── HTTP fetch ────────────────────────────────────────────────────────────

    private fun fetchCategoria(url: String): List<Repeticion> {
        // Runs on the IO dispatcher; the call blocks with execute, and every exception becomes an
        // empty list with a log line.
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Android; Mobile)")
                .get()
                .build()
            // The body is parsed whatever the HTTP status. A null body becomes "", and the
            // JSONArray parse of it fails and yields an empty list.
            val body = http.newCall(req).execute().body?.string() ?: ""
            parseJson(body)
        } catch (e: Exception) {
            Log.e("AdultFragment", "Error $url: ${e.message}")
            emptyList()
        }
    }

    /**
     * Expects a top-level JSON array. Non-object entries, entries without a title, and entries
     * lacking both url and img are skipped; any parse error gives an empty list.
     */
    private fun parseJson(text: String): List<Repeticion> {
        return runCatching {
            val arr = JSONArray(text.trim())
            val list = mutableListOf<Repeticion>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val title = obj.optString("title", "")
                if (title.isEmpty()) continue
                val url   = obj.optString("url", "")
                val img   = obj.optString("img", "")
                if (url.isEmpty() && img.isEmpty()) continue
                // views and badge keep their defaults here and are filled in by loadAll.
                list += Repeticion(title,
                    obj.optString("league", ""),
                    obj.optString("fecha", ""),
                    img, url,
                    obj.optString("video", ""))
            }
            list
        }.getOrElse { emptyList() }
    }

    // ── Photo viewer con navegación por galería ────────────────────────────────

    /**
     * Abre el visor de fotos a pantalla completa.
     * Si existe la categoría "photo", navega entre todas sus fotos con ◀ ▶;
     * si no, muestra solo la imagen recibida.
     */
    private fun showPhotoViewer(imgUrl: String, title: String) {
        // Busca la categoría de fotos en el catálogo local
        val photoCategory = categorias.firstOrNull { it.type == "photo" }

        // Construye la lista de (url, titulo) para navegar
        val gallery: List<Pair<String, String>> = if (photoCategory != null) {
            // Uses the category's full item list, not the search-filtered one, so navigation can
            // reach photos hidden by the current query.
            photoCategory.items.map { it.img to it.title }
        } else {
            listOf(imgUrl to title)
        }

        // Índice inicial: el de la foto en la que se hizo tap
        val startIndex = gallery.indexOfFirst { it.first == imgUrl }.coerceAtLeast(0)
        showPhotoGallery(gallery, startIndex)
    }

    /**
     * currentIdx is captured and changed by the button listeners and the key listener alike, so
     * all three paths share one position.
     */
    private fun showPhotoGallery(gallery: List<Pair<String, String>>, startIndex: Int) {
        val ctx = context ?: return
        var currentIdx = startIndex

        // A fullscreen theme with no title bar lets the image use the whole screen.
        val dialog = android.app.Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setCancelable(true)

        val root = android.widget.FrameLayout(ctx)
        root.setBackgroundColor(android.graphics.Color.BLACK)
        root.isFocusable = false
        // The root itself never takes focus, so D-pad focus lands on the three buttons.
        root.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS

        // Imagen
        val iv = android.widget.ImageView(ctx)
        iv.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
        iv.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        )

        // Título abajo
        val tvTitle = android.widget.TextView(ctx)
        tvTitle.textSize = 12f
        tvTitle.setTextColor(android.graphics.Color.WHITE)
        tvTitle.gravity = android.view.Gravity.CENTER
        tvTitle.setPadding(dp(60), dp(12), dp(60), dp(14))
        tvTitle.setBackgroundColor(android.graphics.Color.parseColor("#CC000000"))
        tvTitle.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = android.view.Gravity.BOTTOM }

        // Indicador de posición (ej: "2 / 5")
        val tvCounter = android.widget.TextView(ctx)
        tvCounter.textSize = 11f
        tvCounter.setTextColor(android.graphics.Color.parseColor("#AAAAAA"))
        tvCounter.setPadding(dp(12), dp(12), dp(16), dp(12))
        tvCounter.setBackgroundColor(android.graphics.Color.parseColor("#99000000"))
        tvCounter.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = android.view.Gravity.TOP or android.view.Gravity.END }

        // Botón ◀
        val btnPrev = android.widget.TextView(ctx)
        btnPrev.text = "◀"
        btnPrev.textSize = 22f
        btnPrev.setTextColor(android.graphics.Color.WHITE)
        btnPrev.gravity = android.view.Gravity.CENTER
        btnPrev.isFocusable = true
        btnPrev.isClickable = true
        btnPrev.isFocusableInTouchMode = false
        btnPrev.setBackgroundColor(android.graphics.Color.parseColor("#66000000"))
        btnPrev.layoutParams = android.widget.FrameLayout.LayoutParams(dp(52), dp(52)).apply {
            gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
            marginStart = dp(8)
        }
        btnPrev.setOnFocusChangeListener { _, has ->
            btnPrev.setBackgroundColor(android.graphics.Color.parseColor(if (has) "#CCFF0000" else "#66000000"))
        }

        // Botón ▶
        val btnNext = android.widget.TextView(ctx)
        btnNext.text = "▶"
        btnNext.textSize = 22f
        btnNext.setTextColor(android.graphics.Color.WHITE)
        btnNext.gravity = android.view.Gravity.CENTER
        btnNext.isFocusable = true
        btnNext.isClickable = true
        btnNext.isFocusableInTouchMode = false
        btnNext.setBackgroundColor(android.graphics.Color.parseColor("#66000000"))
        btnNext.layoutParams = android.widget.FrameLayout.LayoutParams(dp(52), dp(52)).apply {
            gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            marginEnd = dp(8)
        }
        btnNext.setOnFocusChangeListener { _, has ->
            btnNext.setBackgroundColor(android.graphics.Color.parseColor(if (has) "#CCFF0000" else "#66000000"))
        }

        // Botón Volver
        val btnBack = android.widget.TextView(ctx)
        btnBack.text = "✕  Volver"
        btnBack.textSize = 12f
        btnBack.setTextColor(android.graphics.Color.WHITE)
        btnBack.gravity = android.view.Gravity.CENTER
        btnBack.isFocusable = true
        btnBack.isClickable = true
        btnBack.isFocusableInTouchMode = false
        btnBack.setBackgroundColor(android.graphics.Color.parseColor("#66000000"))
        btnBack.setPadding(dp(16), dp(10), dp(16), dp(10))
        btnBack.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.START
            topMargin = dp(8)
            marginStart = dp(8)
        }
        btnBack.setOnFocusChangeListener { _, has ->
            btnBack.setBackgroundColor(android.graphics.Color.parseColor(if (has) "#CCFF0000" else "#66000000"))
        }
        btnBack.setOnClickListener { dialog.dismiss() }

        // Helper para cargar una foto por índice
        fun loadAt(idx: Int) {
            // Updates title, counter and image together. At index 2 of 10 the counter reads "3 /
            // 10".
            val (url, title) = gallery[idx]
            tvTitle.text = title
            tvCounter.text = "${idx + 1} / ${gallery.size}"
            // Atenuar las flechas en los extremos
            btnPrev.alpha = if (idx > 0) 1f else 0.3f
            btnNext.alpha = if (idx < gallery.size - 1) 1f else 0.3f
            // Glide is bound to the context, not the ImageView, so the load follows the context's
            // lifecycle.
            com.bumptech.glide.Glide.with(ctx).load(url).into(iv)
        }

        btnPrev.setOnClickListener {
            if (currentIdx > 0) { currentIdx--; loadAt(currentIdx) }
        }
        btnNext.setOnClickListener {
            if (currentIdx < gallery.size - 1) { currentIdx++; loadAt(currentIdx) }
        }

        // Navegación con D-pad y botones BACK / ESCAPE, on the dialog, which gets the keys before
        // the focused button does
        dialog.setOnKeyListener { _, key, event ->
            if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            // Left and right are consumed even at the ends of the gallery, so those keys never
            // move focus between the buttons.
            when (key) {
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (currentIdx < gallery.size - 1) { currentIdx++; loadAt(currentIdx) }
                    true
                }
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (currentIdx > 0) { currentIdx--; loadAt(currentIdx) }
                    true
                }
                android.view.KeyEvent.KEYCODE_BACK,
                android.view.KeyEvent.KEYCODE_ESCAPE -> {
                    // Only ACTION_DOWN gets this far, so back closes the dialog once per press.
                    dialog.dismiss(); true
                }
                else -> false
            }
        }

        // Adding order sets drawing order: the image goes first so the title, counter and buttons
        // draw on top of it.
        root.addView(iv)
        root.addView(tvTitle)
        root.addView(tvCounter)
        root.addView(btnPrev)
        root.addView(btnNext)
        root.addView(btnBack)

        dialog.setContentView(root)
        dialog.show()
        // The first image loads after show, so the views are already attached when Glide sets the
        // drawable.
        loadAt(currentIdx)
        // Foco en el botón ▶ para que el D-pad funcione desde el inicio
        root.post { btnNext.requestFocus() }
    }    // ── UI helpers ────────────────────────────────────────────────────────────

    /**
     * Progress and list are always in opposite states.
     */
    private fun showLoading(show: Boolean) {
        progress?.visibility = if (show) View.VISIBLE else View.GONE
        rvMain?.visibility   = if (show) View.GONE    else View.VISIBLE
    }

    /**
     * The empty message replaces the list and is not hidden again by a later successful load.
     */
    private fun showEmpty() {
        tvEmpty?.visibility  = View.VISIBLE
        tvEmpty?.text        = "No se pudo cargar el contenido"
        rvMain?.visibility   = View.GONE
    }

    /**
     * Truncates instead of rounding: at density 1.5, dp(13) = 19.5, which becomes 19 px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /**
     * Re-runs the whole gate, and on success showContent rebuilds and reloads everything.
     */
    override fun onRefresh() { checkAccess() }

    /**
     * Clearing these lets loadAll's safe calls become no-ops if it finishes after the view is
     * gone.
     */
    override fun onDestroyView() { super.onDestroyView(); rootView = null; rvMain = null }

    // ── Adapter: filas de categorías ──────────────────────────────────────────

    inner class CategoriasAdapter(private val list: List<Categoria>) :
        RecyclerView.Adapter<CategoriasAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvNombre: TextView     = v.findViewById(R.id.tvCategoriaNombre)
            val rv:       RecyclerView = v.findViewById(R.id.rvCategoria)
        }

        /**
         * One row per category, including empty ones; emptiness only hides a row while a query is
         * set.
         */
        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_repeticion_categoria, parent, false))

        /**
         * Binding re-reads currentQuery, so the notifyDataSetChanged from onSearch is enough to
         * refilter every row.
         */
        override fun onBindViewHolder(h: VH, pos: Int) {
            val cat = list[pos]
            val filtered = filteredItems(cat)
            h.tvNombre.text = cat.nombre
            // Si hay query activa y esta categoría no tiene matches, ocultarla
            val hide = currentQuery.isNotEmpty() && filtered.isEmpty()
            // A query of only spaces is non-empty here, but filteredItems trims it and returns all
            // items, so only categories with no items at all get hidden.
            h.itemView.visibility = if (hide) View.GONE else View.VISIBLE
            // Además de ocultarla, se anula su altura
            (h.itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                // GONE alone keeps the row's layout params, so the height is also forced to 0 to
                // close the gap. Visible rows get WRAP_CONTENT back because views are recycled.
                it.height = if (hide) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
                h.itemView.layoutParams = it
            }

            // LayoutManager horizontal que centra el item al hacer scroll suave
            h.rv.layoutManager = buildCenteredLLM(h.rv)

            // type="photo" → fila de fotos | else → fila de videos
            h.rv.adapter = if (cat.type == "photo") {
                PhotoAdapter(filtered)
            } else {
                // Video rows route taps through abrirItem, so every video passes through the ad
                // step first.
                ItemAdapter(filtered) { rep -> abrirItem(rep) }
            }

            h.rv.isFocusable = false
            // The row list itself is never focused, but it is asked first before its cards.
            h.rv.descendantFocusability = android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }

        /** Crea un LinearLayoutManager con un scroller que centra suavemente */
        private fun buildCenteredLLM(rv: RecyclerView): LinearLayoutManager {
            // Only smooth scrolls use the custom scroller; plain scrollToPosition keeps the
            // default behaviour.
            return object : LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false) {
                override fun smoothScrollToPosition(
                    recyclerView: RecyclerView,
                    state: RecyclerView.State,
                    position: Int
                ) {
                    val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                        // Returns the offset between the view's center and the center of the
                        // padded area. With a 0…1000 box and a view from 700 to 900, it returns
                        // 800 − 500 = 300.
                        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                            // paddingStart and paddingEnd resolve to the enclosing layout
                            // manager's padding.
                            val boxStart = paddingStart
                            val boxEnd   = recyclerView.width - paddingEnd
                            val boxCenter = (boxStart + boxEnd) / 2
                            val vStart    = layoutManager!!.getDecoratedLeft(view)
                            val vEnd      = layoutManager!!.getDecoratedRight(view)
                            val vCenter   = (vStart + vEnd) / 2
                            return vCenter - boxCenter
                        }
                    }
                    // The position set here is what the scroller searches for before asking for
                    // the dx above.
                    smoothScroller.targetPosition = position
                    startSmoothScroll(smoothScroller)
                }
            }
        }
    }

    // ── Adapter: videos en fila horizontal ───────────────────────────────────

    inner class ItemAdapter(
        private val items: List<Repeticion>,
        private val onClick: (Repeticion) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val img:    ImageView  = v.findViewById(R.id.ivRepeticionThumb)
            val title:  TextView   = v.findViewById(R.id.tvRepeticionTitle)
            val league: TextView   = v.findViewById(R.id.tvRepeticionLeague)
            val fecha:  TextView   = v.findViewById(R.id.tvRepeticionFecha)
            val tvViews: TextView  = v.findViewById(R.id.tvViews)
            val tvBadge: TextView  = v.findViewById(R.id.tvBadge)
            val border: View?      = v.findViewById(R.id.focusBorderRepeticion)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adult_card, parent, false))

        /**
         * Every field is set on every bind, including visibility, so recycled cards don't show the
         * previous item's badge or border.
         */
        override fun onBindViewHolder(h: VH, pos: Int) {
            val rep = items[pos]
            h.title.text  = rep.title
            h.league.text = rep.league
            h.fecha.text  = rep.fecha

            // Visitas
            h.tvViews.text = formatViews(rep.views)

            // Badge decorativo (oculto si NONE o texto vacío)
            if (rep.badge.style != BadgeStyle.NONE && rep.badge.text.isNotBlank()) {
                h.tvBadge.text       = rep.badge.text
                h.tvBadge.visibility = View.VISIBLE
                // The when must cover every enum value; NONE can't be reached inside this branch
                // because of the guard above.
                val bgRes = when (rep.badge.style) {
                    BadgeStyle.RED    -> R.drawable.label_red_bg
                    BadgeStyle.ORANGE -> R.drawable.label_orange_bg
                    BadgeStyle.BLUE   -> R.drawable.label_blue_bg
                    BadgeStyle.GREEN  -> R.drawable.label_green_bg
                    BadgeStyle.NONE   -> R.drawable.label_red_bg
                }
                h.tvBadge.setBackgroundResource(bgRes)
            } else {
                h.tvBadge.visibility = View.GONE
            }

            // Imagen
            if (rep.img.isNotEmpty()) {
                // Crops to fill, then rounds the corners by 8 dp.
                com.bumptech.glide.Glide.with(h.img)
                    .load(rep.img).centerCrop()
                    .transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(dp(8)))
                    .into(h.img)
            } else {
                // A recycled card drops the previous item's picture.
                com.bumptech.glide.Glide.with(h.img).clear(h.img)
                // Used only when the item has no image URL.
                h.img.setBackgroundResource(R.drawable.repeticion_thumb_bg)
            }

            // Photo-only cards in a video row are still bound and focusable but ignore clicks.
            val isPhoto = rep.url.isEmpty() && rep.img.isNotEmpty()

            // The focus border is the card's focus cue; INVISIBLE keeps its layout space so the
            // card doesn't shift.
            h.itemView.setOnFocusChangeListener { _, has ->
                h.border?.visibility = if (has) View.VISIBLE else View.INVISIBLE
            }

            // Los items sin URL (solo imagen) no abren nada
            h.itemView.setOnClickListener {
                if (!isPhoto) onClick(rep)
            }

            h.itemView.setOnKeyListener { _, key, event ->
                if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (key) {
                    android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                        // Walks card → row list → the row list's parent; if either step isn't a
                        // RecyclerView, the key is left to normal focus search.
                        val rv = h.itemView.parent as? RecyclerView ?: return@setOnKeyListener false
                        val parentRv = rv.parent as? RecyclerView ?: return@setOnKeyListener false
                        val llm = parentRv.layoutManager as? LinearLayoutManager
                        // A missing layout manager counts as position 1, so the key is not
                        // consumed. Only when the first visible row is row 0 does focus jump to
                        // the top navigation of MainActivity.
                        if ((llm?.findFirstVisibleItemPosition() ?: 1) == 0) {
                            (activity as? com.altaren.tv.ui.MainActivity)?.focusTopNav()
                            true
                        } else false
                    }
                    else -> false
                }
            }
        }
    }

    // ── Adapter: fotos de la galería ─────────────────────────────────────────────

    inner class PhotoAdapter(private val items: List<Repeticion>) :
        RecyclerView.Adapter<PhotoAdapter.VH>() {

        /**
         * Unlike ItemAdapter's nullable border, the photo layout's border view is required here.
         */
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val img:    ImageView = v.findViewById(R.id.ivPhoto)
            val title:  TextView  = v.findViewById(R.id.tvPhotoTitle)
            val zoom:   ImageView = v.findViewById(R.id.ivZoomHint)
            val border: View      = v.findViewById(R.id.focusBorderPhoto)
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adult_photo, parent, false))

        override fun onBindViewHolder(h: VH, pos: Int) {
            val rep = items[pos]
            h.title.text = rep.title

            // Loads without an empty-image check; parseJson keeps items with only a url, so this
            // can be an empty URL.
            com.bumptech.glide.Glide.with(h.img)
                .load(rep.img).centerCrop()
                .transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(dp(6)))
                .into(h.img)

            h.itemView.setOnFocusChangeListener { _, has ->
                h.border.visibility = if (has) View.VISIBLE else View.INVISIBLE
                // The zoom hint fades over 150 ms to 0.85 alpha on focus and back to 0 on blur.
                h.zoom.animate().alpha(if (has) 0.85f else 0f).setDuration(150).start()
            }

            h.itemView.setOnClickListener {
                // Opens the gallery at this photo's position within the whole photo category.
                showPhotoViewer(rep.img, rep.title)
            }

            h.itemView.setOnKeyListener { _, key, event ->
                if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (key) {
                    android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                        val rv = h.itemView.parent as? RecyclerView ?: return@setOnKeyListener false
                        val parentRv = rv.parent as? RecyclerView ?: return@setOnKeyListener false
                        val llm = parentRv.layoutManager as? LinearLayoutManager
                        // Same rule as the video cards: only when the outer list shows row 0 does
                        // UP hand focus to the top navigation.
                        if ((llm?.findFirstVisibleItemPosition() ?: 1) == 0) {
                            (activity as? com.altaren.tv.ui.MainActivity)?.focusTopNav()
                            true
                        } else false
                    }
                    else -> false
                }
            }
        }
    }}
