/*
 * Hosts the main screen: one activity that switches between eleven content sections held as
 * fragments, with a side navigation rail in landscape or on leanback devices and a bottom bar in
 * portrait. Taps on the rail and the bottom bar, notification intents and the public navigateTo*
 * wrappers all funnel into navigateTo. That method records currentSection, repaints both nav bars,
 * and hides the previous fragment while showing or adding the target by tag. Search text and
 * refresh requests go to the current section's fragment through the Searchable and Refreshable
 * interfaces. A WebView overlay can cover the fragment area, and onBackPressed unwinds overlays,
 * search and fragment state in a fixed order.
 */
package com.altaren.tv.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.altaren.tv.R
import com.altaren.tv.data.model.Movie
import com.altaren.tv.data.model.SeriesItem
import com.altaren.tv.data.repository.ContentRepository
import com.altaren.tv.data.repository.PoseidonHDRepository
import com.altaren.tv.data.repository.PoseidonHDSearchManager
import com.altaren.tv.databinding.ActivityMainBinding
import com.altaren.tv.ui.fragments.AdultFragment
import com.altaren.tv.ui.fragments.AgendaFragment
import com.altaren.tv.ui.fragments.ChannelsFragment
import com.altaren.tv.ui.fragments.MoreFragment
import com.altaren.tv.ui.fragments.MoviesFragment
import com.altaren.tv.ui.fragments.PremiumFragment
import com.altaren.tv.ui.fragments.PremiumManager
import com.altaren.tv.ui.fragments.RepeticionesFragment
import com.altaren.tv.ui.fragments.SeriesFragment
import com.altaren.tv.ui.fragments.SettingsFragment
import com.altaren.tv.ui.fragments.StandingsFragment
import com.altaren.tv.ui.fragments.StatisticsFragment
import com.altaren.tv.ui.notifications.NotificationWorker
import com.altaren.tv.ui.player.PlayerManager

/**
 * Section fragments are kept after their first visit: switching hides and shows them by tag
 * instead of replacing them, so each section keeps its state until the activity is destroyed.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set on the first onResume so AppUpdateManager.checkAndShow is posted only once per activity
     * instance, not on every return to the foreground.
     */
    private var updateChecked = false

    private lateinit var binding: ActivityMainBinding
    /**
     * True only while syncBottomNav sets the bottom bar's selection in code; both selection
     * listeners check it so that a sync never re-enters navigateTo.
     */
    private var isSyncingNav = false

    /**
     * Guards the delayed app-open call in onResume so it is posted at most once per instance; it
     * is not written to the saved state, so a recreated activity posts it again.
     */
    private var appOpenShown = false
    /**
     * Position of the last ACTION_DOWN seen by dispatchTouchEvent, compared with the ACTION_UP
     * position to tell a tap from a drag.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Created in setupSearch and destroyed in onDestroy; the safe calls on it do nothing while it
     * is null.
     */
    private var searchManager: PoseidonHDSearchManager? = null
    private var currentSearchResults: Pair<List<Movie>, List<SeriesItem>>? = null

    /**
     * Makes openSidebarSearch attach its text watcher and close-button listeners only on the first
     * opening; without it every opening would add another watcher, and each keystroke would
     * broadcast the query once per opening.
     */
    private var sidebarSearchInitialized = false

    /**
     * Read from the current configuration on every access rather than cached at creation.
     */
    private val isLandscape: Boolean
        get() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    /**
     * Leanback feature check; combined with isLandscape it selects sidebar layout, the clock,
     * D-pad handling and the search UI used throughout the activity.
     */
    private val isTV: Boolean
        get() = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    /**
     * Constant names are stored in the saved state as strings, so renaming one makes a restored
     * activity fall back to AGENDA.
     */
    private enum class Section { CHANNELS, AGENDA, MOVIES, SERIES, SETTINGS, MORE, REPETICIONES, STANDINGS, STATISTICS, ADULT, PREMIUM }
    /**
     * AGENDA unless restored from saved state; after onCreate it changes only inside navigateTo,
     * even while that method's fragment transaction is still pending.
     */
    private var currentSection = Section.AGENDA

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores currentSection's name and onCreate
         * reads it back.
         */
        private const val KEY_SECTION = "current_section"
    }

    /**
     * Fullscreen video state for the internal WebView: all three are non-null only between
     * onShowCustomView and onHideCustomView, and onBackPressed tests customView to detect that
     * phase.
     */
    private var fullscreenContainer: FrameLayout? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Set together by openInternalWebView and cleared together by closeInternalWebView; a non-null
     * internalContainer is what onBackPressed treats as an open overlay.
     */
    private var internalWebView: WebView? = null
    private var internalContainer: FrameLayout? = null
    /**
     * Repository handed to the search manager when setupSearch runs.
     */
    private val poseidonRepo = PoseidonHDRepository()

    /**
     * Text labels toggled by expandSidebar and collapseSidebar; ids absent from the current layout
     * are skipped because findViewById returns null for them.
     */
    private val allLabelIds = listOf(
        R.id.navSearchLabel,
        R.id.navAgendaLabel, R.id.navChannelsLabel,
        R.id.navMoviesLabel, R.id.navSeriesLabel,
        R.id.navRepeticionesLabel, R.id.navStandingsLabel,
        R.id.navAdultLabel, R.id.navMoreLabel,
        R.id.navRefreshLabel, R.id.navUpdateLabel,
        R.id.navSettingsLabel, R.id.navPremiumLabel
    )

    /**
     * Only the section is saved; the fragment manager restores the fragments themselves, which is
     * why onCreate does not route the intent again when a saved state exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SECTION, currentSection.name)
    }

    /**
     * Order matters below: the layout is inflated before any view access, orientation is applied
     * before nav wiring, and navigation runs last once every listener is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ads2Manager.init(this)
        AdManager.initAndLoad(this)

        // binding must be assigned before any setup call, since they all reach views through it
        // and the lateinit property would throw otherwise.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
		AdOverlay.trackReentry(this)

        // Chooses banner visibility at once from local premium data; any exception is swallowed so
        // an ad failure cannot stop startup.
        try {
            if (AdManager.isPremium(this)) AdManager.hideBanner(this)
            else AdManager.loadBanner(this)
        } catch (_: Exception) {}

        // Asynchronous premium check: a positive result hides the banner, and in every case a
        // visible SettingsFragment is asked to redraw its premium UI. FRAG_TAGS is initialised
        // with the instance, before onCreate, so it is usable here.
        PremiumManager.verifyPremium(this) { isPremium ->
            if (isPremium) {
                try { AdManager.hideBanner(this) } catch (_: Exception) {}
            }
            (supportFragmentManager.findFragmentByTag(FRAG_TAGS[Section.SETTINGS]) as? SettingsFragment)
                ?.takeIf { it.isVisible }
                ?.refreshPremiumUI()
        }

        // An unknown stored name, for example from a renamed constant, falls back to AGENDA
        // instead of throwing.
        savedInstanceState?.getString(KEY_SECTION)?.let {
            currentSection = try { Section.valueOf(it) } catch (_: Exception) { Section.AGENDA }
        }

        // Sets bottom bar visibility first, because syncBottomNav later returns early whenever the
        // bar is hidden.
        applyOrientationLayout()

        setupTopNav()
        setupBottomNav()
        setupSearch()
        setupShare()
        setupSettings()
        setupRefresh()
        setupCheckUpdate()

        // Starts the one-second clock loop; onDestroy removes the runnable, otherwise it would
        // keep reposting itself on the main looper.
        clockHandler.post(clockRunnable)
        requestNotifPermission()
        NotificationWorker.schedule(this)

        // Deferred by 1.5 s and skipped if the activity is finishing or destroyed by then;
        // onResume runs the same check, and showForceUpdateDialog keeps the two from stacking
        // dialogs.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing && !isDestroyed) {
                checkForceUpdate()
            }
        }, 1500)

        // Runs only while cacheLoaded is false, on a plain background thread that blocks on the
        // suspend call so the main thread is not held; any failure is ignored.
        if (!ContentRepository.cacheLoaded) {
            Thread {
                try { kotlinx.coroutines.runBlocking { ContentRepository.loadCachedContent(this@MainActivity) } } catch (_: Exception) {}
            }.start()
        }

        // A fresh start routes through the intent, which also adds the first fragment; a restore
        // only repaints nav state for the saved section because the fragment manager brings the
        // fragments back.
        if (savedInstanceState == null) {
            handleNotificationIntent(intent)
        } else {
            highlightTopNav(currentSection)
            syncBottomNav(currentSection)
        }
    }

    /**
     * The bottom bar shows only in portrait on non-leanback devices; onResume calls this again so
     * the choice follows the current orientation.
     */
    private fun applyOrientationLayout() {
        if (isLandscape || isTV) {
            binding.bottomNavBar.visibility = View.GONE
            showTopMenu(true)
        } else {
            binding.bottomNavBar.visibility = View.VISIBLE
            showTopMenu(false)
        }
    }

    private fun showTopMenu(show: Boolean) {
    }

    // ===== CLOCK =====
    private val clockHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms on the main looper; updateClock runs on each tick even in
     * portrait but returns at once there.
     */
    private val clockRunnable = object : Runnable {
        override fun run() { updateClock(); clockHandler.postDelayed(this, 1000) }
    }

    /**
     * Fetches the default time zone on every tick, so a zone change shows up within a second.
     */
    private fun updateClock() {
        if (!isLandscape && !isTV) return
        val tz = java.util.TimeZone.getDefault()
        val cal = java.util.Calendar.getInstance(tz)
        try {
            // Time uses a 12-hour pattern in the device locale, date uses day and month name in a
            // Spanish locale; e.g. at 14:07 the time reads 02:07 plus the locale's PM marker.
            // Formatting errors leave the previous text.
            binding.tvTime.text = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).apply { timeZone = tz }.format(cal.time)
            binding.tvDate.text = java.text.SimpleDateFormat("dd 'de' MMMM", java.util.Locale("es")).apply { timeZone = tz }.format(cal.time)
        } catch (_: Exception) {}
    }

    // ===== SIDEBAR EXPAND / COLLAPSE =====

    private fun expandSidebar() {
        // Only in sidebar mode. Width is 160 dp in pixels, e.g. 160 × 2.0 density = 320 px; if the
        // bar already has that width the method returns early, so focus moving between rail items
        // does not re-toggle the labels.
        if (!isLandscape && !isTV) return
        val expandedW = (160 * resources.displayMetrics.density).toInt()
        val lp = binding.topNavBar.layoutParams
        if (lp.width == expandedW) return
        lp.width = expandedW
        binding.topNavBar.layoutParams = lp

        // Show logo text
        binding.root.findViewById<View>(R.id.ivLogo)?.visibility = View.GONE
        binding.root.findViewById<View>(R.id.logoExpanded)?.visibility = View.VISIBLE

        // Show nav labels
        for (id in allLabelIds) {
            binding.root.findViewById<TextView>(id)?.visibility = View.VISIBLE
        }
    }

    /**
     * Public counterpart of expandSidebar at 48 dp (96 px at density 2.0), with the same early
     * return when the bar already has that width.
     */
    fun collapseSidebar() {
        if (!isLandscape && !isTV) return
        
        val collapsedW = (48 * resources.displayMetrics.density).toInt()
        val lp = binding.topNavBar.layoutParams
        if (lp.width == collapsedW) return
        lp.width = collapsedW
        binding.topNavBar.layoutParams = lp

        // Show logo icon
        binding.root.findViewById<View>(R.id.ivLogo)?.visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.logoExpanded)?.visibility = View.GONE

        // Hide labels
        for (id in allLabelIds) {
            binding.root.findViewById<TextView>(id)?.visibility = View.GONE
        }

        // Close sidebar search if open and empty
        val sidebarBox = binding.root.findViewById<View>(R.id.sidebarSearchBox)
        val sidebarEt = binding.root.findViewById<EditText>(R.id.etSidebarSearch)
        // The sidebar search box closes only when its field is empty, so a typed query stays
        // visible after the rail narrows. Because of the early return above, this check runs only
        // when the bar actually changes width.
        if (sidebarEt?.text.isNullOrEmpty()) {
            sidebarBox?.visibility = View.GONE
            binding.root.findViewById<View>(R.id.ivSearch)?.visibility = View.VISIBLE
        }
    }

    /**
     * Global focus listener: walks up the parent chain from the newly focused view; if no ancestor
     * has the topNavBar id, focus has left the rail and it collapses. A null new focus leaves the
     * rail as it is.
     */
    private fun setupSidebarFocusWatcher() {
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus == null) return@addOnGlobalFocusChangeListener
            val sidebarIds = listOf(R.id.ivSearch, R.id.navAgenda, R.id.navChannels, R.id.navMovies,
                R.id.navSeries, R.id.navMore, R.id.ivRefresh, R.id.ivCheckUpdate,
                R.id.navSettings)
            // Check if newFocus is inside topNavBar
            var v: View? = newFocus
            var insideSidebar = false
            // The chain ends at the view root's parent, which is not a View, so the safe cast
            // yields null and the loop stops.
            while (v != null) {
                if (v.id == R.id.topNavBar) { insideSidebar = true; break }
                v = v.parent as? View
            }
            if (!insideSidebar) collapseSidebar()
        }
    }

    // ===== TOP NAV =====

    private fun setupTopNav() {
        // Rail entries paired with their sections; each gets click-to-navigate, expand-on-focus
        // and a D-pad-right handler, and entries missing from the current layout are skipped by
        // the null-safe let.
        val items = listOf(
            Pair(R.id.navAgenda, Section.AGENDA),
            Pair(R.id.navChannels, Section.CHANNELS),
            Pair(R.id.navMovies, Section.MOVIES),
            Pair(R.id.navSeries, Section.SERIES),
            Pair(R.id.navRepeticiones, Section.REPETICIONES),
            Pair(R.id.navStandings, Section.STANDINGS),
            Pair(R.id.navAdult, Section.ADULT),
            Pair(R.id.navMore, Section.MORE)
        )

        for ((id, section) in items) {
            binding.root.findViewById<View>(id)?.let { nav ->
                nav.setOnClickListener { navigateTo(section) }
                nav.setOnFocusChangeListener { _, hasFocus -> 
                    if (hasFocus) expandSidebar() 
                }
                // Consumes only the key-down of DPAD_RIGHT, moving focus into the current
                // section's content; other keys and key-up return false so default focus movement
                // still works.
                nav.setOnKeyListener { _, keyCode, event ->
                    if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                    when (keyCode) {
                        android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> { focusFromHeaderDown(); true }
                        else -> false
                    }
                }
            }
        }

        binding.root.findViewById<View>(R.id.ivRefresh)?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) expandSidebar()
        }

        binding.root.findViewById<View>(R.id.navSettings)?.let { nav ->
            nav.setOnFocusChangeListener { _, hasFocus -> 
                if (hasFocus) expandSidebar() 
            }
            nav.setOnClickListener { navigateTo(Section.SETTINGS) }
        }

        binding.root.findViewById<View>(R.id.ivPremiumCrown)?.let { crown ->
            crown.setOnFocusChangeListener { _, hasFocus -> 
                if (hasFocus) expandSidebar() 
            }
            crown.setOnClickListener {
                navigateTo(Section.PREMIUM)
            }
            // ENTER and DPAD_CENTER navigate on key-down and consume the event; a repeated
            // navigateTo for PREMIUM returns early once its fragment exists.
            crown.setOnKeyListener { _, keyCode, event ->
                if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> { focusFromHeaderDown(); true }
                    android.view.KeyEvent.KEYCODE_ENTER, android.view.KeyEvent.KEYCODE_DPAD_CENTER -> { navigateTo(Section.PREMIUM); true }
                    else -> false
                }
            }
        }

        setupSidebarFocusWatcher()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun highlightFocusedNav(view: View, hasFocus: Boolean) {
    }

    /**
     * Repaints every rail entry rather than only the old and new ones, so the result depends
     * solely on section. STATISTICS and PREMIUM have no entry, so for them every entry is
     * inactive.
     */
    private fun highlightTopNav(section: Section) {
        val accent = 0xFFFF0000.toInt()
        val dim = 0xFFFFFFFF.toInt()

        applyHighlight(accent, dim, binding.root.findViewById(R.id.navAgenda), R.id.barAgenda, R.id.iconAgenda, section == Section.AGENDA)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navChannels), R.id.barChannels, R.id.iconChannels, section == Section.CHANNELS)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navMovies), R.id.barMovies, R.id.iconMovies, section == Section.MOVIES)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navSeries), R.id.barSeries, R.id.iconSeries, section == Section.SERIES)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navRepeticiones), R.id.barRepeticiones, R.id.iconRepeticiones, section == Section.REPETICIONES)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navStandings), R.id.barStandings, R.id.iconStandings, section == Section.STANDINGS)
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navAdult), R.id.barAdult, R.id.iconAdult, section == Section.ADULT)
        // More also lights up for STANDINGS in landscape: with section STANDINGS and isLandscape
        // true, both the Standings entry and More are marked active.
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navMore), R.id.barMore, R.id.iconMore, section == Section.MORE || (isLandscape && section == Section.STANDINGS))
        applyHighlight(accent, dim, binding.root.findViewById(R.id.navSettings), R.id.barSettings, R.id.iconSettings, section == Section.SETTINGS)
    }

    /**
     * An active entry shows its bar and tints its icon with accent; an inactive one uses
     * INVISIBLE, keeping the bar's layout space, and dim.
     */
    private fun applyHighlight(accent: Int, dim: Int, layout: View?, barId: Int, iconId: Int, active: Boolean) {
        if (layout == null) return
        layout.findViewById<View>(barId)?.visibility = if (active) View.VISIBLE else View.INVISIBLE
        layout.findViewById<ImageView>(iconId)?.setColorFilter(if (active) accent else dim)
    }

    /**
     * Crown shows only when a premium_code is stored and PremiumManager does not report local
     * expiry; a stored code that has expired hides it. Called on every resume.
     */
    fun refreshPremiumCrown() {
        val isExpired = PremiumManager.isExpiredLocally(this)
        val hasCode = getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE).getString("premium_code", null) != null
        val isPremium = !isExpired && hasCode

        binding.root.findViewById<View>(R.id.ivPremiumCrown)?.visibility = if (isPremium) View.VISIBLE else View.GONE
        binding.root.findViewById<View>(R.id.ivPremiumCrown)?.setOnClickListener { navigateTo(Section.PREMIUM) }
    }

    private fun setupBottomNav() {
        binding.bottomNavBar.setOnItemSelectedListener { item ->
            if (isSyncingNav) return@setOnItemSelectedListener true
            // navigateTo always returns true, so a mapped item is accepted; an id with no section
            // yields false, which rejects the selection.
            bottomSection(item.itemId)?.let { navigateTo(it) } ?: false
        }
        // Tapping the already selected bottom item shows its section: it stays checked while a
        // section with no bottom item is shown. navigateTo closes the internal web view first.
        binding.bottomNavBar.setOnItemReselectedListener { item ->
            if (!isSyncingNav) bottomSection(item.itemId)?.let { navigateTo(it) }
        }
    }

    /**
     * Only four sections have bottom items; any other item id maps to null.
     */
    private fun bottomSection(itemId: Int) = when (itemId) {
        R.id.menuChannels -> Section.CHANNELS
        R.id.menuAgenda -> Section.AGENDA
        R.id.menuRepeticiones -> Section.REPETICIONES
        R.id.menuMore -> Section.MORE
        else -> null
    }

    /**
     * Returns without change when the bar is hidden, as in sidebar mode, or when the section has
     * no bottom item.
     */
    private fun syncBottomNav(section: Section) {
        if (binding.bottomNavBar.visibility != View.VISIBLE) return
        val id = when (section) {
            Section.CHANNELS -> R.id.menuChannels; Section.AGENDA -> R.id.menuAgenda
            Section.REPETICIONES -> R.id.menuRepeticiones; Section.MORE -> R.id.menuMore
            else -> return
        }
        // Setting selectedItemId can call the item-selected listener synchronously, so the flag is
        // raised around the assignment to stop it navigating again.
        isSyncingNav = true; binding.bottomNavBar.selectedItemId = id; isSyncingNav = false
    }

    /**
     * One tag per Section; navigation, search, refresh, focus and back handling find fragments
     * only through these tags, so every Section needs its own distinct tag.
     */
    private val FRAG_TAGS = mapOf(
        Section.CHANNELS to "frag_channels", Section.AGENDA to "frag_agenda",
        Section.MOVIES to "frag_movies", Section.SERIES to "frag_series",
        Section.SETTINGS to "frag_settings", Section.MORE to "frag_more",
        Section.REPETICIONES to "frag_repeticiones", Section.STANDINGS to "frag_standings",
        Section.STATISTICS to "frag_statistics", Section.ADULT to "frag_adult",
        Section.PREMIUM to "frag_premium"
    )

    /**
     * Always returns true. The internal web view is closed first, even when the target is the
     * section already shown.
     */
    private fun navigateTo(section: Section): Boolean {
        closeInternalWebView()
        // Re-selecting the current section is a no-op only if its fragment exists; on a fresh
        // start the AGENDA fragment is missing, so the transaction below still runs.
        if (currentSection == section && supportFragmentManager.findFragmentByTag(FRAG_TAGS[section]) != null) return true

        val prevSection = currentSection
        // The open top search bar is cleared, and the empty query reaches the outgoing section's
        // fragment, before currentSection changes, so that fragment drops its filter; toggleSearch
        // then hides the now empty bar.
        if (binding.searchBarContainer.visibility == View.VISIBLE) {
            binding.etSearch.text?.clear()
            broadcastSearch("")
            toggleSearch(false)
        }
        currentSection = section

        highlightTopNav(section)
        syncBottomNav(section)

        // Hidden fragments are not removed, so returning to a section shows the same instance.
        // commit() runs the transaction later, so findFragmentByTag for a newly added fragment can
        // return null until it executes.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).apply {
                // Leaving CHANNELS pauses the player; it is resumed below only when an existing
                // Channels fragment is shown again.
                if (prevSection == Section.CHANNELS && section != Section.CHANNELS) PlayerManager.pause()
                supportFragmentManager.findFragmentByTag(FRAG_TAGS[prevSection])?.let { hide(it) }

                val existing = supportFragmentManager.findFragmentByTag(FRAG_TAGS[section])
                if (existing != null) {
                    show(existing)
                    // An empty currentUrl means nothing was loaded, so there is nothing to resume.
                    if (section == Section.CHANNELS && PlayerManager.currentUrl.isNotEmpty()) PlayerManager.resume()
                } else {
                    val frag = when (section) {
                        Section.CHANNELS -> ChannelsFragment()
                        Section.AGENDA -> AgendaFragment()
                        Section.MOVIES -> MoviesFragment()
                        Section.SERIES -> SeriesFragment()
                        Section.SETTINGS -> SettingsFragment()
                        Section.MORE -> MoreFragment()
                        Section.REPETICIONES -> RepeticionesFragment()
                        Section.STANDINGS -> StandingsFragment()
                        Section.STATISTICS -> StatisticsFragment()
                        Section.ADULT -> AdultFragment()
                        Section.PREMIUM -> PremiumFragment()
                    }
                    add(R.id.fragmentContainer, frag, FRAG_TAGS[section])
                }
            }.commit()
        return true
    }

    /**
     * Public wrappers so code outside the activity can switch to these sections, since Section
     * itself is private; they take the same navigateTo path.
     */
    fun navigateToRepeticiones() { navigateTo(Section.REPETICIONES) }
    fun navigateToStandings() { navigateTo(Section.STANDINGS) }
    fun navigateToStatistics() { navigateTo(Section.STATISTICS) }
    fun navigateToAdult() { navigateTo(Section.ADULT) }

    // ===== WEBVIEW INTERNA =====
    
    fun openInternalWebView(url: String, title: String) {
        // Any previous overlay is destroyed and removed before a new one is built, so at most one
        // exists. The container copies fragmentContainer's constraint params to cover exactly that
        // area, and its 3 dp elevation draws it above the fragments.
        internalWebView?.destroy(); internalContainer?.let { binding.root.removeView(it) }

        internalContainer = FrameLayout(this).apply {
            // The copy constructor gives the overlay its own params object, so later changes never
            // touch fragmentContainer's; the cast needs the container's params to be
            // ConstraintLayout params.
            layoutParams = ConstraintLayout.LayoutParams(binding.fragmentContainer.layoutParams as ConstraintLayout.LayoutParams)
            setBackgroundColor(Color.BLACK)
            elevation = 3f * resources.displayMetrics.density
        }

        internalWebView = WebView(this).apply {
            settings.apply {
                javaScriptEnabled = true; domStorageEnabled = true; loadWithOverviewMode = true
                useWideViewPort = true; mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                setSupportMultipleWindows(false)           // ✅ Evita popups
                javaScriptCanOpenWindowsAutomatically = false  // ✅ Evita ventanas nuevas 
				userAgentString = "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 Chrome/120.0.0.0 Safari/537.36"
            }
            // A WebViewClient whose methods are all inherited keeps link navigation inside this
            // WebView instead of handing URLs to another app.
            webViewClient = object : WebViewClient() {}
            webChromeClient = object : WebChromeClient() {
                // A second fullscreen request while one is shown is refused by calling its
                // callback at once. Otherwise the video view is wrapped in a black full-size frame
                // added to the window's decor view, drawn above all content, and the system bars
                // are hidden in sticky immersive mode.
                override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                    if (customView != null) { callback.onCustomViewHidden(); return }
                    customView = view; customViewCallback = callback
                    fullscreenContainer = FrameLayout(this@MainActivity).apply {
                        setBackgroundColor(Color.BLACK)
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        elevation = 99999f
                        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    }
                    (window.decorView as FrameLayout).addView(fullscreenContainer)
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
                // Reverse of onShowCustomView; the null guard makes a repeated call do nothing.
                // Calling the stored callback tells the WebView its fullscreen view is gone.
                override fun onHideCustomView() {
                    if (customView == null) return
                    (window.decorView as FrameLayout).removeView(fullscreenContainer)
                    fullscreenContainer = null; customView = null
                    customViewCallback?.onCustomViewHidden(); customViewCallback = null
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        }
        internalContainer?.addView(internalWebView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Added to the root last, so the overlay sits above the fragment container.
        binding.root.addView(internalContainer)

        // Allow WebView to grab focus so D-pad keys are delivered to it
        internalWebView?.isFocusable = true
        internalWebView?.isFocusableInTouchMode = true
        internalWebView?.loadUrl(url)
        // Focus goes to the page so D-pad input reaches it immediately after loading starts.
        internalWebView?.requestFocus()
    }

    /**
     * Returns at once when no overlay exists, which lets navigateTo call it unconditionally.
     */
    private fun closeInternalWebView() {
        val container = internalContainer ?: return
        binding.root.removeView(container)
        // Both references are nulled so onBackPressed and focusFromHeaderDown stop treating an
        // overlay as open.
        internalWebView?.destroy(); internalWebView = null; internalContainer = null
    }

    // ===== SEARCH =====

    private fun setupSearch() {
        // Two search UIs feed the same fragments: a top bar in portrait and a box inside the rail
        // in sidebar mode. Both use broadcastSearch, and the top bar routes MOVIES and SERIES
        // through performGlobalSearch instead.
        searchManager = PoseidonHDSearchManager(poseidonRepo)

        // Landscape/TV: open sidebar search box
        // Portrait: show top search bar
        binding.ivSearch.setOnClickListener {
            if (isLandscape || isTV) openSidebarSearch() else toggleSearch(true)
        }

        // Top search bar: clear text, or close when empty
        binding.ivCloseSearch.setOnClickListener {
            // Clearing also sends the empty query so results reset immediately, and focus returns
            // to the field for new typing.
            if (binding.etSearch.text.isNullOrEmpty()) toggleSearch(false)
            else { binding.etSearch.text?.clear(); broadcastSearch(""); binding.etSearch.requestFocus() }
        }
		// Gives the close button a translucent background while it holds focus and clears it on
		// focus loss.
		binding.ivCloseSearch.setOnFocusChangeListener { v, hasFocus ->
			v.setBackgroundColor(if (hasFocus) Color.parseColor("#33E53935") else Color.TRANSPARENT)
		}

        // Top search bar — text changed
        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Routed by the section current at each edit: MOVIES and SERIES go through
            // performGlobalSearch, others straight to the fragment. Trimming turns whitespace-only
            // text into an empty query, which clears results.
            override fun afterTextChanged(s: android.text.Editable?) {
                val query = s?.toString()?.trim() ?: ""
                when (currentSection) {
                    Section.MOVIES, Section.SERIES -> performGlobalSearch(query)
                    else -> broadcastSearch(query)
                }
            }
        })

        // Any IME action runs the search, because the listener ignores which action fired; in
        // sidebar mode focus then moves into the content. Returning true consumes the action.
        binding.etSearch.setOnEditorActionListener { _, _, _ ->
            val query = binding.etSearch.text?.toString()?.trim() ?: ""
            performGlobalSearch(query)
            if (isLandscape || isTV) {
                focusFragment()
            }
            true
        }

        // Only in sidebar mode: DOWN leaves the field for the content, LEFT at caret 0 jumps to
        // the search icon, RIGHT at the end of the text jumps to the close button; otherwise the
        // keys move the caret as usual.
        binding.etSearch.setOnKeyListener { _, keyCode, event ->
            if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            if (!isLandscape && !isTV) return@setOnKeyListener false
            when (keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusFragment()
                    true
                }
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (binding.etSearch.selectionStart == 0) {
                        binding.ivSearch.requestFocus(); true
                    } else false
                }
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // e.g. with text 'abc' and caret at 3, RIGHT moves focus to ivCloseSearch;
                    // with caret at 1 it returns false and the caret moves right.
                    if (binding.etSearch.selectionEnd >= (binding.etSearch.text?.length ?: 0)) {
                        binding.ivCloseSearch.requestFocus(); true
                    } else false
                }
                else -> false
            }
        }

        // LEFT returns to the field with the caret at the end, the position from which RIGHT leads
        // back here.
        binding.ivCloseSearch.setOnKeyListener { _, keyCode, event ->
            if (event.action != android.view.KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    binding.etSearch.requestFocus()
                    binding.etSearch.setSelection(binding.etSearch.text?.length ?: 0)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * An empty query clears results at once without calling the search manager.
     */
    private fun performGlobalSearch(query: String) {
        if (query.isEmpty()) { broadcastSearch(""); return }
        // The section is looked up when results arrive, not when the search started, so after a
        // switch in between, the newly current fragment receives onSearch with this query.
        searchManager?.search(query) { movies, series ->
            val tag = FRAG_TAGS[currentSection] ?: return@search
            val f = supportFragmentManager.findFragmentByTag(tag) ?: return@search
            (f as? Searchable)?.onSearch(query)
        }
    }

    // ===== SIDEBAR SEARCH =====

    private fun openSidebarSearch() {
        // First expand sidebar so box has room
        expandSidebar()

        // Swaps the search icon for the box after widening the rail; focus and keyboard follow 150
        // ms later, once the box has become visible and been laid out.
        val searchBtn    = binding.root.findViewById<View>(R.id.ivSearch)
        val searchBox    = binding.root.findViewById<View>(R.id.sidebarSearchBox)
        val searchField  = binding.root.findViewById<EditText>(R.id.etSidebarSearch)
        val closeSearch  = binding.root.findViewById<View>(R.id.ivSidebarCloseSearch)

        searchBtn?.visibility   = View.GONE
        searchBox?.visibility   = View.VISIBLE

        Handler(Looper.getMainLooper()).postDelayed({
            searchField?.requestFocus()
            searchField?.let { it.setSelection(it.text?.length ?: 0) }
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            searchField?.let { imm.showSoftInput(it, InputMethodManager.SHOW_FORCED) }
        }, 150)

        // Listeners are attached on the first opening only; the fields are looked up by id each
        // time, so later openings get the same views that already carry them.
        if (!sidebarSearchInitialized) {
            sidebarSearchInitialized = true

            searchField?.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    // Sidebar text goes straight to the current fragment on every edit, with no
                    // routing through performGlobalSearch.
                    broadcastSearch(s?.toString()?.trim() ?: "")
                }
            })

            // Same two-step behaviour as the top bar: a non-empty field is cleared and refocused;
            // an empty one closes the box, restores the icon and hides the keyboard.
            closeSearch?.setOnClickListener {
                if (searchField?.text.isNullOrEmpty()) {
                    searchBox?.visibility   = View.GONE
                    searchBtn?.visibility   = View.VISIBLE
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchField?.windowToken, 0)
                } else {
                    searchField?.text?.clear()
                    broadcastSearch("")
                    searchField?.requestFocus()
                }
            }
            closeSearch?.setOnFocusChangeListener { v, _ ->
                v.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_button_focus_bg)
            }
        }
    }

	/**
	 * Hides the keyboard and narrows the rail, then after 100 ms moves focus into the content,
	 * after the rail's width change has been laid out.
	 */
	private fun focusFragment() {
		// Ocultar teclado
		val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)

		collapseSidebar()

		Handler(Looper.getMainLooper()).postDelayed({
			// ✅ Para Channels, usa focus especial
			val fragment = FRAG_TAGS[currentSection]?.let { tag ->
				supportFragmentManager.findFragmentByTag(tag)
			}
			
			// ChannelsFragment has its own entry point; any other fragment gets the first view
			// found downward from the container, or the container itself when none is found.
			if (fragment is ChannelsFragment) {
				fragment.focusCategoryBar()
			} else {
				// Fallback normal
				val firstFocusable = binding.fragmentContainer.focusSearch(View.FOCUS_DOWN)
				firstFocusable?.requestFocus() ?: binding.fragmentContainer.requestFocus()
			}
		}, 100)
	}
	
    /**
     * In portrait the top nav is hidden while the bar is open. Focus is requested at once and
     * again after 50 ms, along with caret-at-end and the keyboard request.
     */
    private fun toggleSearch(show: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            // Hide top-nav, show search bar
            if (!isLandscape && !isTV) {
                binding.topNavBar.visibility = View.GONE
            }
            binding.searchBarContainer.visibility = View.VISIBLE
            binding.etSearch.requestFocus()

            Handler(Looper.getMainLooper()).postDelayed({
                binding.etSearch.requestFocus()
                binding.etSearch.setSelection(binding.etSearch.text?.length ?: 0)
                imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
            }, 50)
        } else {
            imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            // Closing hides the keyboard but removes the bar only when its field is empty, so
            // callers clear the text first to close it fully.
            if (binding.etSearch.text.isNullOrEmpty()) {
                binding.searchBarContainer.visibility = View.GONE
                if (!isLandscape && !isTV) {
                    binding.topNavBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reaches only the current section's fragment and only if it implements Searchable; when it is
     * not added yet or does not implement the interface, the query is dropped.
     */
    private fun broadcastSearch(query: String) {
        val tag = FRAG_TAGS[currentSection] ?: return
        (supportFragmentManager.findFragmentByTag(tag) as? Searchable)?.onSearch(query)
    }

    private fun setupSettings() {
        try {
            binding.navSettings.setOnClickListener { navigateTo(Section.SETTINGS) }
        } catch (_: Exception) {}
    }

    /**
     * Refresh goes to whichever section is current at click time, and only if its fragment
     * implements Refreshable.
     */
    private fun setupRefresh() {
        try {
            binding.ivRefresh.setOnClickListener {
                val tag = FRAG_TAGS[currentSection] ?: return@setOnClickListener
                (supportFragmentManager.findFragmentByTag(tag) as? Refreshable)?.onRefresh()
            }
        } catch (_: Exception) {}
    }

    /**
     * Wires both update buttons, each inside its own try so a failure on one still leaves the
     * other wired; the sidebar one also widens the rail on focus.
     */
    private fun setupCheckUpdate() {
        // Landscape: sidebar icon
        try {
            binding.root.findViewById<View>(R.id.ivCheckUpdate)?.setOnClickListener {
                AppUpdateManager.checkForUpdate(this)
            }
            binding.root.findViewById<View>(R.id.ivCheckUpdate)?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) expandSidebar()
            }
        } catch (_: Exception) {}
        
        // Portrait button
        try {
            binding.root.findViewById<View>(R.id.btnCheckUpdate)?.setOnClickListener {
                AppUpdateManager.checkForUpdate(this)
            }
        } catch (_: Exception) {}
    }

    /**
     * Opens the system chooser with a fixed subject and text, so the user can pick any app that
     * accepts plain text.
     */
    private fun setupShare() {
        try {
            binding.ivShare.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "AltaRen TV")
                    putExtra(Intent.EXTRA_TEXT, "Mira AltaRen TV — canales, series, películas y más.\nhttps://app-download.example/files/app.apk")
                }
                startActivity(Intent.createChooser(shareIntent, "Compartir AltaRen TV"))
            }
        } catch (_: Exception) {}
    }

    /**
     * Each step returns once it acts, so one press undoes one layer; the ad overlay gets the first
     * chance to consume it, before any of the numbered steps.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (AdOverlay.handleBack()) return

        // 1. Fullscreen WebView
        if (customView != null) {
            // Goes through the chrome client so the same cleanup runs as when the page itself
            // leaves fullscreen.
            internalWebView?.webChromeClient?.onHideCustomView()
            return
        }
        // 2. Internal WebView
        if (internalContainer != null) {
            val wv = internalWebView
            // Back walks the page history first and closes the overlay only from the first page.
            if (wv != null && wv.canGoBack()) wv.goBack() else closeInternalWebView()
            return
        }
        // 3. Search bar open
        if (binding.searchBarContainer.visibility == View.VISIBLE) {
            // First press clears the query and resets results; a second press on the empty field
            // closes the bar.
            if (binding.etSearch.text.isNullOrEmpty()) {
                toggleSearch(false)
            } else {
                binding.etSearch.text?.clear()
                broadcastSearch("")
            }
            return
        }
        // 4. AgendaFragment internal back
        val tag = FRAG_TAGS[currentSection]
        // Falls back to whatever fragment sits in the container when the section has no tag.
        val frag = if (tag != null)
            supportFragmentManager.findFragmentByTag(tag)
        else
            supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        // Agenda may consume back for its own inner navigation; only when it returns false does
        // the default handling run.
        if (frag is AgendaFragment && frag.onBackPressedInternal()) return

        // 5. Normal back
        super.onBackPressed()
    }

	/**
	 * Every touch passes here before reaching any view, and the event is always passed on
	 * unchanged.
	 */
	override fun dispatchTouchEvent(ev: android.view.MotionEvent?): Boolean {
		// ✅ Registrar touch directamente
		when (ev?.action) {
			android.view.MotionEvent.ACTION_DOWN -> {
				touchDownX = ev.x
				touchDownY = ev.y
			}
			android.view.MotionEvent.ACTION_UP -> {
				val dx = Math.abs(ev.x - touchDownX)
				val dy = Math.abs(ev.y - touchDownY)
				// A gesture counts as a tap when its up point stays within 12 dp of its down point
				// on both axes; at density 2.0 that is 24 px, so a 10 px drift counts and a 30 px
				// swipe does not.
				val touchSlop = 12 * resources.displayMetrics.density

				if (dx < touchSlop && dy < touchSlop) {
					Ads2Manager.registerClick(this, this)
				}
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	/**
	 * In sidebar mode each release of DPAD_CENTER or ENTER is reported the same way a tap is; the
	 * key event is always dispatched normally afterwards.
	 */
	override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
		// ✅ Registrar DPAD/Enter en TV y landscape
		if (isTV || isLandscape) {
			when (event.action) {
				android.view.KeyEvent.ACTION_UP -> {
					when (event.keyCode) {
						android.view.KeyEvent.KEYCODE_DPAD_CENTER,
						android.view.KeyEvent.KEYCODE_ENTER -> {
			
							Ads2Manager.registerClick(this, this)
						}
					}
				}
			}
		}
		return super.dispatchKeyEvent(event)
	}
	
	/**
	 * Public hook that moves focus to the search icon in the navigation area.
	 */
	fun focusTopNav() {
		binding.ivSearch.requestFocus()
	}

	/**
	 * Target of DPAD_RIGHT on rail items: an open overlay takes focus first, then the current
	 * fragment's own entry point, and otherwise a downward focus search from the container.
	 */
	fun focusFromHeaderDown() {
		// Si hay un WebView interno abierto, llevar el foco a él
		internalWebView?.let { wv ->
			wv.requestFocus()
			return
		}
		val tag = FRAG_TAGS[currentSection] ?: return
		val frag = supportFragmentManager.findFragmentByTag(tag)
		// Channels uses its category bar only in sidebar mode; in portrait it falls through to the
		// generic focus search.
		if (frag is ChannelsFragment && (isLandscape || isTV)) {
			frag.focusCategoryBar()
		} else if (frag is AgendaFragment) {
			frag.focusFirstItem()
		} else if (frag is MoviesFragment) {
			frag.focusFirstItem()
		} else if (frag is SeriesFragment) {
			frag.focusFirstItem()
		} else if (frag is RepeticionesFragment) { frag.focusFirstItem() }
		else {
			// Fallback: intentar mover foco hacia abajo dentro del fragment container
			val firstFocusable = binding.fragmentContainer.focusSearch(View.FOCUS_DOWN)
			firstFocusable?.requestFocus() ?: binding.fragmentContainer.requestFocus()
		}
	}

    /**
     * Only on API 33 and later, where POST_NOTIFICATIONS is a runtime permission, and only while
     * it is not yet granted.
     */
    private fun requestNotifPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100)
    }

    /**
     * Re-reads remote config, forced-update state and premium state on each resume, then makes
     * sure a section fragment exists and repaints nav state for the current layout.
     */
    override fun onResume() {
        super.onResume()
        AdManager.executePendingAction()
        checkForceUpdate()
		applyNavMenuConfig()
		refreshPremiumCrown()
        // Checks that the fragments exist, not that they are visible: a hidden fragment also
        // counts.
        val anyVisible = FRAG_TAGS.values.any { supportFragmentManager.findFragmentByTag(it) != null }
        if (!anyVisible) navigateTo(currentSection)
        highlightTopNav(currentSection); syncBottomNav(currentSection); applyOrientationLayout()
        // Posted 1.5 s after the first resume only, and skipped if the activity is finishing or
        // destroyed by then.
        if (!updateChecked) {
            updateChecked = true
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isFinishing && !isDestroyed) AppUpdateManager.checkAndShow(this)
            }, 1500)
        }
        // Posted 500 ms after the first resume only, with the same finishing and destroyed check.
        if (!appOpenShown) {
            appOpenShown = true
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isFinishing && !isDestroyed) AdManager.showAppOpen(this)
            }, 500)
        }
    }

    /**
     * setIntent keeps getIntent current for later reads; a notification tap while the activity
     * runs can still jump to AGENDA.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); handleNotificationIntent(intent) }

    /**
     * Only the extra value 'agenda' is recognised; any other or missing value just makes sure a
     * fragment exists. On a fresh start currentSection is AGENDA with no fragment yet, so both
     * paths add the Agenda fragment.
     */
    private fun handleNotificationIntent(intent: Intent?) {
        if (intent?.getStringExtra("navigate_to") == "agenda") navigateTo(Section.AGENDA)
        else {
            val anyVisible = FRAG_TAGS.values.any { supportFragmentManager.findFragmentByTag(it) != null }
            if (!anyVisible) navigateTo(Section.AGENDA)
        }
    }
    /**
     * Releases what onCreate and later use started: search manager, clock loop, player and
     * internal web view.
     */
    override fun onDestroy() { super.onDestroy(); searchManager?.destroy(); clockHandler.removeCallbacks(clockRunnable); PlayerManager.release(); internalWebView?.destroy() }

	/**
	 * One-shot read of the nav_menu node on every resume; a missing node changes nothing, and a
	 * missing channels child counts as true. Read errors and setup failures are ignored.
	 */
	private fun applyNavMenuConfig() {
		try {
			com.google.firebase.database.FirebaseDatabase.getInstance()
				.getReference("altaren/config/nav_menu")
				.addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
					override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
						if (!snapshot.exists()) return
						// The same flag drives both the rail's channels entry and the bottom menu
						// item, applied on the UI thread.
						val channelsVisible = snapshot.child("channels").getValue(Boolean::class.java) ?: true

						runOnUiThread {
							// Sidebar landscape
							binding.root.findViewById<View>(R.id.navChannels)?.visibility =
								if (channelsVisible) View.VISIBLE else View.GONE
							// Bottom nav portrait
							binding.bottomNavBar.menu.findItem(R.id.menuChannels)
								?.isVisible = channelsVisible
						}
					}
					override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
				})
		} catch (_: Exception) {}
	}

	/**
	 * The dialog appears only when enabled is true and latest_version is missing or empty or
	 * differs from this build's versionName as an exact string. For example, latest '2.1' against
	 * installed '2.1.0' still shows it, and an empty latest_version shows it whenever enabled is
	 * true.
	 */
	private fun checkForceUpdate() {
        try {
            val db = com.google.firebase.database.FirebaseDatabase.getInstance()
            val ref = db.getReference("altaren/config/force_update")
            ref.addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
                    if (snapshot.exists()) {
                        val enabled = snapshot.child("enabled").getValue(Boolean::class.java) ?: false
                        
                        // ✅ DETECCIÓN AUTOMÁTICA DE VERSIÓN
                        val currentVersion = try {
                            // If package info cannot be read, the version is taken as '1.0' for
                            // the comparison.
                            packageManager.getPackageInfo(packageName, 0).versionName
                        } catch (e: Exception) {
                            "1.0" // Fallback si falla
                        }

                        // A missing value becomes empty, which the condition below treats as
                        // 'always show when enabled'.
                        val latestVersion = snapshot.child("latest_version").getValue(String::class.java) ?: ""
                        
                        // Si está apagado en DB o vemos que ya estamos en la latest_version, NO mostrar alerta
                        if (enabled && (latestVersion.isEmpty() || currentVersion != latestVersion)) {
                            val title = snapshot.child("title").getValue(String::class.java) ?: "Actualización Requerida"
                            val message = snapshot.child("message").getValue(String::class.java) ?: "Por favor actualiza"
                            val showLater = snapshot.child("show_later_button").getValue(Boolean::class.java) ?: false
                            val updateUrl = snapshot.child("update_url").getValue(String::class.java) 
                                ?: "https://play.google.com/store/apps/details?id=com.altaren.tv"
                            
                            showForceUpdateDialog(title, message, showLater, updateUrl)
                        }
                    }
                }
                override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
            })
        } catch (e: Exception) {
            // No bloquear la app si falla Firebase
        }
    }

    // The update dialog on screen: the start's delayed check and each resume's find it and add none.
    private var forceUpdateDialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Neither back nor outside taps dismiss it. With showLater false, the only button opens
     * updateUrl and closes the dialog, so the check on the next resume shows it again if the
     * version still differs.
     */
    private fun showForceUpdateDialog(title: String, message: String, showLater: Boolean, updateUrl: String) {
        // Stops a second dialog while one from this method is still on screen.
        if (forceUpdateDialog?.isShowing == true) return
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Actualizar") { _, _ ->
                try {
                    // An URL that no installed app can open throws here, and the error is logged
                    // instead of crashing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)))
                } catch (e: Exception) {
                    android.util.Log.e("ForceUpdate", "Error abriendo URL", e)
                }
            }
        
        // The optional second button only closes the dialog and lets the app continue.
        if (showLater) {
            builder.setNegativeButton("Más Tarde") { _, _ ->
                // No hace nada, permite continuar
            }
        }
        
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
        // Kept after show() so the guard at the top sees a showing dialog from then on.
        forceUpdateDialog = dialog
    }
}
