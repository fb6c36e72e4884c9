/*
 * Plays one stream or video in a full-screen Media3 ExoPlayer with a custom D-pad overlay,
 * configured entirely from intent extras. onCreate reads the extras, builds the current and
 * next-season episode lists, decides between live and VOD, then builds the player and UI and
 * starts a 500 ms loop that refreshes the time bar and drives the next-episode countdown. Near the
 * end of an episode a card counts down, and loadAndPlayEpisode fetches the next episode's first
 * server on IO and swaps it into the same player. Positions are stored per contentKey in shared
 * preferences and offered back through a resume dialog once the player reports a duration. A
 * playback error first retries once; if it fails again, the activity opens the embed page when one
 * is known and shows an error panel otherwise.
 */
package com.altaren.tv.ui.player

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.TimeBar

import com.altaren.tv.R
import com.altaren.tv.data.model.EpisodeItem
import com.altaren.tv.data.repository.SeriesRepository
import com.altaren.tv.databinding.ActivityPlayerBinding
import com.altaren.tv.ui.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "player_url"
        const val EXTRA_EMBED_URL = "player_embed_url"
        const val EXTRA_TITLE = "player_title"
        const val EXTRA_FROM_AGENDA = "player_from_agenda"
        const val EXTRA_FORCE_VOD = "player_force_vod"
        const val EXTRA_IS_HLS = "player_is_hls"
        const val EXTRA_CONTENT_KEY = "player_content_key"
        const val EXTRA_EPISODE_LIST = "player_episode_list_hrefs"
        const val EXTRA_EPISODE_TITLES = "player_episode_list_titles"
        const val EXTRA_EPISODE_NUMS = "player_episode_list_nums"
        const val EXTRA_CURRENT_EP = "player_current_ep_index"
        const val EXTRA_SERIES_TITLE = "player_series_title"
        const val EXTRA_SERIES_POSTER = "player_series_poster"
        const val EXTRA_SEASON_NUM = "player_season_num"
        const val EXTRA_EPISODE_SEASONS = "player_episode_list_seasons"
        const val EXTRA_NEXT_SEASON_LIST = "player_next_season_hrefs"
        const val EXTRA_NEXT_SEASON_TITLES = "player_next_season_titles"
        const val EXTRA_NEXT_SEASON_NUMS = "player_next_season_nums"
        const val EXTRA_NEXT_SEASON_NUM = "player_next_season_num"
        const val EXTRA_SERIES_URL = "player_series_url"

        /**
         * Delay in ms before the controls overlay hides itself; scheduleHide re-arms it on every
         * user action.
         */
        private const val HIDE_DELAY = 4000L
        /**
         * Jump size for the rewind/forward buttons and the media fast-forward/rewind keys.
         */
        private const val SEEK_STEP = 10_000L
        /**
         * Positions that leave less than two minutes to the end are not saved, and a stored
         * position that leaves two minutes or less is dropped instead of offered.
         */
        private const val END_THRESHOLD = 120_000L
        private const val MIN_RESUME_MS = 30_000L  // mínimo 30s para guardar
        private const val PREFS_PROGRESS = "altaren_progress"
        /**
         * The card appears once COUNTDOWN_THRESHOLD_MS remain and counts COUNTDOWN_SECS one-second
         * ticks. Both are 20, so the countdown ends about when the video ends.
         */
        private const val COUNTDOWN_SECS = 20
        private const val COUNTDOWN_THRESHOLD_MS = 20_000L
    }

    private lateinit var binding: ActivityPlayerBinding
    private var player: ExoPlayer? = null
    private var pendingResumeMs: Long = 0L        // posición guardada esperando confirmación
    private var resumeDialogShown: Boolean = false // evitar mostrar el dialog dos veces
    private var isLiveStream = false
    private var isMuted = false
    /**
     * Index into speedValues and speedLabels; 2 is 1.0×.
     */
    private var speedIndex = 2
    /**
     * Starts true because the overlay is visible at launch; toggleOverlay and onKeyDown branch on
     * it.
     */
    private var overlayVisible = true
    /**
     * Allows one silent prepare-and-retry per source. The retry button and each newly loaded
     * episode reset it.
     */
    private var hasRetried = false
    private var embedUrl: String = ""
    private var fromAgenda: Boolean = false
    /**
     * Set on the first STATE_READY; the watchdog reads it 9 s after start to decide whether to
     * fall back to the embed page.
     */
    private var playbackStarted: Boolean = false
    private var contentKey: String = ""   // clave única para persistir posición

    // ── Auto-next ──
    private var episodeList = listOf<EpisodeItem>()
    /**
     * -1 means this playback has no position in episodeList, which turns off the countdown and
     * auto-next.
     */
    private var currentEpIndex = -1
    private var seriesTitle = ""
    private var currentSeasonNum = 1
    /**
     * Keeps the 500 ms loop from starting the countdown again on every tick once it is running.
     */
    private var countdownStarted = false
    /**
     * Set by the cancel button; it stops the countdown runnable and blocks new countdowns until
     * loadAndPlayEpisode clears it.
     */
    private var countdownCanceled = false
    private var countdownSeconds = COUNTDOWN_SECS
    /**
     * True from loadAndPlayEpisode until the new source reaches STATE_READY, errors, or fails to
     * resolve. Meanwhile the countdown is skipped and the old episode's STATE_ENDED is ignored.
     */
    private var isLoadingNext = false
    internal val repo = SeriesRepository()
    private var loadNextJob: Job? = null

    // ── Temporada siguiente ──
    private var nextSeasonEpisodes = listOf<EpisodeItem>()
    /**
     * -1 means no next season was passed; nextSeasonEpisodes is then left empty.
     */
    private var nextSeasonNum = -1

    // ── Vistas de la card ──
    private lateinit var cardView: CardView
    private lateinit var tvCountdown: TextView
    private lateinit var tvNextTitle: TextView
    private lateinit var pbCountdown: ProgressBar
    private lateinit var btnWatchNow: TextView
    private lateinit var btnCancelNext: TextView

    private val countdownHandler = Handler(Looper.getMainLooper())

    private val speedValues = floatArrayOf(0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f)
    private val speedLabels = arrayOf("0.25×","0.5×","1×","1.25×","1.5×","2×")

    private val hideHandler = Handler(Looper.getMainLooper())
    private val progressHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hideOverlay() }
    /**
     * Re-posts itself every 500 ms while the activity is resumed; onPause removes it and onResume
     * posts it again.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            checkCountdown()
            progressHandler.postDelayed(this, 500)
        }
    }
    /**
     * Each tick lowers the counter and the progress bar by one. From 20, the twentieth tick
     * reaches 0 and plays the next episode; otherwise it re-posts itself after 1 s. A canceled
     * countdown stops without re-posting.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (countdownCanceled) return
            countdownSeconds--
            tvCountdown.text = countdownSeconds.toString()
            pbCountdown.progress = countdownSeconds
            if (countdownSeconds <= 0) playNextEpisodeNow()
            else countdownHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Mirrors the time bar's focus so onKeyDown can turn left/right into seeks.
     */
    private var timeBarFocused: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake during playback; the immersive-sticky flags hide the status and
        // navigation bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The URL extra is required; without it the activity finishes before any player or view is
        // set up.
        val url = intent.getStringExtra(EXTRA_URL) ?: run { finish(); return }
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        embedUrl = intent.getStringExtra(EXTRA_EMBED_URL) ?: ""
        fromAgenda = intent.getBooleanExtra(EXTRA_FROM_AGENDA, false)
        val forceVod = intent.getBooleanExtra(EXTRA_FORCE_VOD, false)
        val forceHls = intent.getBooleanExtra(EXTRA_IS_HLS, false)

        // Clave de contenido para persistir posición (por defecto la URL)
        contentKey = intent.getStringExtra(EXTRA_CONTENT_KEY)
            ?.takeIf { it.isNotEmpty() } ?: url

        // ── Recibir episodios ──
        seriesTitle = intent.getStringExtra(EXTRA_SERIES_TITLE) ?: ""
        // Defaults to -1 when the caller passes no episode context, which keeps auto-next off.
        currentEpIndex = intent.getIntExtra(EXTRA_CURRENT_EP, -1)
        currentSeasonNum = intent.getIntExtra(EXTRA_SEASON_NUM, 1)

        val hrefs = intent.getStringArrayExtra(EXTRA_EPISODE_LIST)
        val titles = intent.getStringArrayExtra(EXTRA_EPISODE_TITLES)
        val nums = intent.getIntArrayExtra(EXTRA_EPISODE_NUMS)
        val seasons = intent.getIntArrayExtra(EXTRA_EPISODE_SEASONS)
        // The arrays are parallel by index. A missing title becomes empty, a missing season
        // becomes the current season, and a missing number becomes i + 1. For example, three hrefs
        // with no number array get episodes 1, 2 and 3.
        if (!hrefs.isNullOrEmpty()) {
            episodeList = hrefs.mapIndexed { i, href ->
                EpisodeItem(
                    title         = titles?.getOrElse(i) { "" } ?: "",
                    href          = href,
                    image         = "",
                    seasonNumber  = seasons?.getOrElse(i) { currentSeasonNum } ?: currentSeasonNum,  // ← leer de los arrays
                    episodeNumber = nums?.getOrElse(i) { i + 1 } ?: (i + 1)
                )
            }
        }

        // ── Recibir temporada siguiente ──
        nextSeasonNum = intent.getIntExtra(EXTRA_NEXT_SEASON_NUM, -1)
        val nextHrefs = intent.getStringArrayExtra(EXTRA_NEXT_SEASON_LIST)
        val nextTitles = intent.getStringArrayExtra(EXTRA_NEXT_SEASON_TITLES)
        val nextNums = intent.getIntArrayExtra(EXTRA_NEXT_SEASON_NUMS)
        // A next season is kept only when it has hrefs and a positive number; otherwise
        // getNextEpisode can never reach it.
        if (!nextHrefs.isNullOrEmpty() && nextSeasonNum > 0) {
            nextSeasonEpisodes = nextHrefs.mapIndexed { i, href ->
                EpisodeItem(
                    title = nextTitles?.getOrElse(i){""}?:"",
                    href = href, image = "",
                    seasonNumber = nextSeasonNum,
                    episodeNumber = nextNums?.getOrElse(i){i+1}?:(i+1)
                )
            }
        }

        // forceVod overrides detection. Otherwise a .m3u8 URL, or a case-insensitive match in
        // isHlsStream's fixed list, marks the stream as live.
        isLiveStream = if (forceVod) false
        else url.contains(".m3u8", ignoreCase = true) || isHlsStream(url)

        // The card views are bound before the progress loop and key handling start, since both
        // read these lateinit fields.
        bindNextEpisodeCard()
        // An HLS source is requested when the caller forces it, or when the stream is live and not
        // forced to VOD.
        setupPlayer(url, forceHls || (!forceVod && isLiveStream))
        setupUI(title)
        setupOption2Button()
        setupLiveControls()
        scheduleHide()
        // Runs the first progress tick; it then re-posts itself.
        progressHandler.post(progressRunnable)

        // Si ya existe una posición guardada la usaremos al confirmar el resume
        if (!isLiveStream) {
            // Only stored here. The dialog waits for STATE_READY, because only then is it known
            // whether the stream has a duration and how much of it would remain.
            val saved = savedPosition()
            if (saved >= 30_000L) {
                // El dialog se mostrará cuando el player esté listo. Guardarlo por ahora.
                pendingResumeMs = saved
            }
        }
    }

    // ── Navegar a Agenda ──────────────────────────────────────────────────────
    private fun navigateToAgenda() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one, carrying navigate_to=agenda.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigate_to", "agenda")
        }
        startActivity(intent)
        finish()
    }

    // ── Enlazar vistas de la card ─────────────────────────────────────────────
    private fun bindNextEpisodeCard() {
        // The card's child views are looked up inside nextEpisodeCard rather than through the
        // binding.
        cardView    = binding.root.findViewById(R.id.nextEpisodeCard)
        tvCountdown = cardView.findViewById(R.id.tvCountdown)
        tvNextTitle = cardView.findViewById(R.id.tvNextEpisodeTitle)
        pbCountdown = cardView.findViewById(R.id.pbCountdown)
        btnWatchNow = cardView.findViewById(R.id.btnWatchNow)
        btnCancelNext = cardView.findViewById(R.id.btnCancelNext)
        tvCountdown.setBackground(null)
        tvCountdown.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        btnWatchNow.setOnClickListener  { playNextEpisodeNow() }
        btnCancelNext.setOnClickListener { cancelAndGoBack() }
        // Links de foco entre botones de la card
        btnWatchNow.nextFocusLeftId    = R.id.btnCancelNext
        btnCancelNext.nextFocusRightId = R.id.btnWatchNow
        // Resaltado simulado para botones de la card
        btnWatchNow.setOnFocusChangeListener    { v, h -> v.isSelected = h }
        btnCancelNext.setOnFocusChangeListener(null)
    }

    // ── Lógica del countdown ──────────────────────────────────────────────────
    private fun getNextEpisode(): EpisodeItem? {
        // Siguiente de la temporada actual
        val nextInSeason = episodeList.getOrNull(currentEpIndex + 1)
        if (nextInSeason != null) return nextInSeason
        // Primero de la siguiente temporada
        return nextSeasonEpisodes.firstOrNull()
    }

    /**
     * True only when the current list is used up and a next season exists, the same case in which
     * getNextEpisode falls back to it.
     */
    private fun isNextEpisodeInNextSeason(): Boolean =
        episodeList.getOrNull(currentEpIndex + 1) == null && nextSeasonEpisodes.isNotEmpty()

    /**
     * Called every 500 ms; every guard must pass before a countdown starts.
     */
    private fun checkCountdown() {
        if (isLoadingNext) return
        if (isLiveStream || currentEpIndex < 0 || countdownCanceled ||
            countdownStarted || episodeList.isEmpty()) return
        if (getNextEpisode() == null) return
        val exo = player ?: return
        val dur = exo.duration
        // C.TIME_UNSET or a zero duration means there is no known end to count toward.
        if (dur <= 0 || dur == C.TIME_UNSET) return
        val remaining = dur - exo.currentPosition
        // Example: duration 2,400,000 ms and position 2,385,000 ms leave 15,000 ms, so the
        // countdown starts. A remaining time of 0 is excluded and left to STATE_ENDED.
        if (remaining in 1..COUNTDOWN_THRESHOLD_MS) startCountdown()
    }

    private fun startCountdown() {
        if (countdownStarted) return
        countdownStarted = true
        countdownSeconds = COUNTDOWN_SECS

        val nextEp = getNextEpisode() ?: return
        val inNextSeason = isNextEpisodeInNextSeason()
        val epTitle = nextEp.title.ifEmpty { "Episodio ${nextEp.episodeNumber}" }
        // Crossing into the next season shows e.g. "T2 · Ep. 1", while within the season it is
        // e.g. "Ep. 4".
        val prefix = if (inNextSeason) "T${nextSeasonNum} · Ep. ${nextEp.episodeNumber}"
        else "Ep. ${nextEp.episodeNumber}"
        tvNextTitle.text = "$prefix — $epTitle"
        pbCountdown.max = COUNTDOWN_SECS
        pbCountdown.progress = COUNTDOWN_SECS
        tvCountdown.text = countdownSeconds.toString()

        cardView.visibility = View.VISIBLE
        android.view.animation.AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
            .also { it.duration = 350; cardView.startAnimation(it) }

        // Focus is requested in a post so it happens after the card has become visible and laid
        // out.
        btnWatchNow.post {
            btnWatchNow.requestFocus()
            btnWatchNow.isSelected = true
        }
        // The first tick is one second away, so the number shown starts at 20.
        countdownHandler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * Reached from the countdown reaching zero, the watch-now button, or STATE_ENDED.
     */
    private fun playNextEpisodeNow() {
        countdownHandler.removeCallbacks(countdownRunnable)
        hideNextEpisodeCard()
        // When crossing seasons, the next season becomes the current list and the index is set to
        // -1, so nextIndex below becomes 0.
        if (isNextEpisodeInNextSeason()) {
            episodeList      = nextSeasonEpisodes
            currentSeasonNum = nextSeasonNum
            nextSeasonEpisodes = emptyList()
            nextSeasonNum    = -1
            currentEpIndex   = -1
        }
        val nextIndex = currentEpIndex + 1
        // With no episode left, the activity closes instead of idling on the finished video.
        if (nextIndex >= episodeList.size) { finish(); return }
        loadAndPlayEpisode(nextIndex)
    }

    /**
     * Canceling closes the whole player, not only the card.
     */
    private fun cancelAndGoBack() {
        countdownCanceled = true
        countdownHandler.removeCallbacks(countdownRunnable)
        hideNextEpisodeCard()
        finish()
    }

    private fun hideNextEpisodeCard() {
        // The fade-out then sets GONE and restores alpha to 1, so the card is fully opaque the
        // next time it is shown.
        if (cardView.visibility != View.VISIBLE) return
        cardView.animate().alpha(0f).setDuration(250).withEndAction {
            cardView.visibility = View.GONE; cardView.alpha = 1f
        }.start()
    }

    /**
     * Resets the countdown flags so the new episode can count down too, and raises isLoadingNext
     * to silence the old episode's end.
     */
    private fun loadAndPlayEpisode(index: Int) {
        val ep = episodeList.getOrNull(index) ?: return
        currentEpIndex = index
        isLoadingNext  = true
        countdownStarted  = false
        countdownCanceled = false
        countdownHandler.removeCallbacks(countdownRunnable)
        hideNextEpisodeCard()
        showBuffering(true); showError(false)

        // Canceling the previous job means only the latest request can swap the source. The scope
        // is not tied to the lifecycle, so onDestroy cancels loadNextJob.
        loadNextJob?.cancel()
        loadNextJob = CoroutineScope(Dispatchers.Main).launch {
            // Obtener el detalle del episodio con sus servidores
            val detail = withContext(Dispatchers.IO) { fetchEpisodeDetail(ep) }
            // Each failure path clears isLoadingNext itself, because no STATE_READY will come to
            // clear it.
            if (detail == null || detail.servers.isEmpty()) {
                showBuffering(false)
                showError(true, "No se encontró el episodio siguiente")
                isLoadingNext = false
                return@launch
            }
            // Usar el primer servidor
            val server = detail.servers[0]
            // The new episode's own page is the embed fallback, and it gets its own automatic retry.
            embedUrl = server.finalUrl; hasRetried = false
            val rawUrl = withContext(Dispatchers.IO) { resolveServerUrl(server) }
            if (rawUrl == null) {
                showBuffering(false); showError(true, "No se pudo obtener el video")
                isLoadingNext = false; return@launch
            }
            // HLS URLs are wrapped in a proxy URL that carries the raw address URL-encoded as its
            // url parameter; other URLs play as they are.
            val isHlsUrl = rawUrl.contains(".m3u8", true)
            val playUrl  = if (isHlsUrl)
                "https://hls-proxy.example/scraper/public_html/apis/tioplus/proxys/dynamic_hls_proxy_v2.php?url=${java.net.URLEncoder.encode(rawUrl, "UTF-8")}"
            else rawUrl

            binding.tvTitle.text = "$seriesTitle — ${ep.title.ifEmpty { "Episodio ${ep.episodeNumber}" }}"
            // The key switches to a series/season/episode form, so each episode keeps its own
            // saved position.
            contentKey = buildContentKey(seriesTitle, ep.seasonNumber, ep.episodeNumber)
            resumeDialogShown = false  // reset al cambiar de episodio
            // No saved position is read here, so an episode reached this way starts without a
            // resume dialog.
            pendingResumeMs   = 0L
            swapPlayerSource(playUrl, isHlsUrl)
        }
    }

    /**
     * Reuses the existing player and its listener. The new data source factory sets no Referer,
     * Origin or Cookie headers, and only HLS or progressive sources are built here.
     */
    private fun swapPlayerSource(url: String, useHls: Boolean) {
        val exo = player ?: return
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 Chrome/120 Safari/537.36")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15000).setReadTimeoutMs(20000)
        val dsf  = DefaultDataSource.Factory(this, http)
        val item = MediaItem.fromUri(url)
        val src: BaseMediaSource = if (useHls)
            HlsMediaSource.Factory(dsf).setAllowChunklessPreparation(true).createMediaSource(item)
        else
            ProgressiveMediaSource.Factory(dsf).createMediaSource(item)
        exo.setMediaSource(src)
        exo.prepare()
        exo.playWhenReady = true
        scheduleHide()
    }

    /**
     * Example: "The Show: Part 2", season 1, episode 3 → lowercase with the colon stripped →
     * spaces turned into underscores → "the_show_part_2|T1E3".
     */
    private fun buildContentKey(title: String, season: Int, episode: Int): String =
        "${title.trim().lowercase().replace(Regex("[^a-z0-9áéíóúüñ ]"), "").replace(" ", "_")}|T${season}E${episode}"

    /**
     * Returns 0 when nothing is stored for the current key.
     */
    private fun savedPosition(): Long =
        getSharedPreferences(PREFS_PROGRESS, MODE_PRIVATE).getLong(contentKey, 0L)

    /**
     * Example: with duration 2,700,000 ms, position 2,650,000 ms leaves 50,000 ms, under
     * END_THRESHOLD, so the entry is removed; position 20,000 ms is removed as under
     * MIN_RESUME_MS. An unknown duration counts as infinite remaining time.
     */
    private fun savePosition(posMs: Long) {
        if (isLiveStream || contentKey.isEmpty()) return
        val exo = player
        val dur = if (exo != null) exo.duration else 0L
        val remaining = if (dur > 0) dur - posMs else Long.MAX_VALUE
        val prefs = getSharedPreferences(PREFS_PROGRESS, MODE_PRIVATE).edit()
        if (posMs >= MIN_RESUME_MS && remaining >= END_THRESHOLD)
            prefs.putLong(contentKey, posMs) else prefs.remove(contentKey)
        prefs.apply()
    }

    /**
     * Called when an episode ends, when a stored position is too close to the end, and on "from
     * the start".
     */
    private fun clearSavedPosition() {
        getSharedPreferences(PREFS_PROGRESS, MODE_PRIVATE).edit().remove(contentKey).apply()
    }

    /** Muestra el dialog de "continuar desde X:XX?" */
    private fun showResumeDialog(savedMs: Long) {
        // One dialog per content key; loadAndPlayEpisode resets the flag.
        if (resumeDialogShown) return
        resumeDialogShown = true

        // Pausar el player mientras se muestra el dialog
        player?.pause()
        // Without this the overlay would hide behind the dialog's back while playback is paused.
        hideHandler.removeCallbacks(hideRunnable) // que no desaparezcan los controles

        val timeStr = formatTime(savedMs)

        // Not cancelable, so one of the two buttons must be chosen. Both seek, resume playback and
        // bring back the overlay.
        AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setTitle("Continuar viendo")
            .setMessage("¿Deseas continuar desde $timeStr?")
            .setPositiveButton("Continuar") { _, _ ->
                player?.seekTo(savedMs)
                player?.play()
                resetTimer()
            }
            .setNegativeButton("Desde el inicio") { _, _ ->
                clearSavedPosition()
                player?.seekTo(0L)
                player?.play()
                resetTimer()
            }
            .setCancelable(false) // el usuario debe elegir
            .show()
    }

    // ── Player ────────────────────────────────────────────────────────────────

    @OptIn(UnstableApi::class)
    private fun setupPlayer(url: String, useHls: Boolean) {

        // Referer/Origin: priorizar los del intent, fallback al embedUrl
        val embedForReferer = intent.getStringExtra(EXTRA_EMBED_URL)
            .takeIf { !it.isNullOrEmpty() } ?: url

        // extra_referer wins. Otherwise the scheme and host of the embed URL, or of the stream URL
        // when there is no embed URL, are used with a trailing slash; the result is empty if
        // parsing throws.
        val referer = intent.getStringExtra("extra_referer").takeIf { !it.isNullOrEmpty() } ?: try {
            val u = android.net.Uri.parse(embedForReferer)
            "${u.scheme ?: "https"}://${u.host ?: ""}/"
        } catch (_: Exception) { "" }
        // extra_origin wins. Otherwise it is the referer's scheme, host and any positive port,
        // without a trailing slash, or empty when the referer has no host.
        val origin  = intent.getStringExtra("extra_origin").takeIf { !it.isNullOrEmpty() } ?: try {
            val u = android.net.Uri.parse(referer)
            if (u.host.isNullOrEmpty()) "" else "${u.scheme ?: "https"}://${u.host}${if (u.port > 0) ":${u.port}" else ""}"
        } catch (_: Exception) { "" }
        val cookie = intent.getStringExtra("extra_cookie") ?: ""

        // Only non-empty values become headers, so a missing value sends no empty header.
        val reqHeaders = mutableMapOf<String, String>()
        if (referer.isNotEmpty()) reqHeaders["Referer"] = referer
        if (origin.isNotEmpty())  reqHeaders["Origin"]  = origin
        if (cookie.isNotEmpty())  reqHeaders["Cookie"]  = cookie

        // These default request properties go with every request made through this factory,
        // including manifests and segments.
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(20000)
            .also { if (reqHeaders.isNotEmpty()) it.setDefaultRequestProperties(reqHeaders) }

        val dsf = DefaultDataSource.Factory(this, http)

        // Keeps at least 15 s and at most 30 s buffered; playback starts after 2.5 s and resumes
        // after a rebuffer once 5 s are buffered.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15_000, 30_000, 2_500, 5_000)
            .build()

        val item = MediaItem.fromUri(url)
        // DASH is tested first in the when below, so a .mpd URL wins even when useHls is true.
        val isHls  = url.contains(".m3u8", ignoreCase = true) || url.contains("/hls/", ignoreCase = true) || useHls
        val isDash = url.contains(".mpd", ignoreCase = true)

        val src: BaseMediaSource = when {
            isDash -> DashMediaSource.Factory(dsf).createMediaSource(item)
            isHls  -> HlsMediaSource.Factory(dsf).setAllowChunklessPreparation(true).createMediaSource(item)
            else   -> ProgressiveMediaSource.Factory(dsf).createMediaSource(item)
        }

        // This is the only player for the activity's lifetime; later episodes replace only its
        // source.
        val exo = ExoPlayer.Builder(this).setLoadControl(loadControl).build()
        binding.playerView.player = exo
        exo.setMediaSource(src)
        exo.prepare()
        exo.playWhenReady = true

        // The watchdog is armed before any state change arrives; it acts only if STATE_READY has
        // not occurred 9 s later.
        startPlaybackWatchdog()

        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_BUFFERING -> showBuffering(true)
                    Player.STATE_READY -> {
                        playbackStarted = true
                        showBuffering(false)
                        showError(false)
                        // Reaching READY ends a next-episode load, re-enabling the countdown and
                        // end handling.
                        isLoadingNext = false

                        // Detectar si hay duración válida (VOD) o es live stream
                        val hasDuration = exo.duration != C.TIME_UNSET && exo.duration > 0L
                        // A READY stream with no duration is switched to live mode, which hides
                        // the seek controls and stops position saving.
                        if (!hasDuration) {
                            // Sin duración → tratar como live (sin barra de tiempo)
                            // Pero si forceVod fue pasado por el caller, confiar en eso
                            val forceVod = intent.getBooleanExtra(EXTRA_FORCE_VOD, false)
                            if (!forceVod) {
                                isLiveStream = true
                                setupLiveControls()
                            }
                            // Con forceVod=true aceptamos aunque el player no calcule duración
                        } else {
                            // VOD confirmado → mostrar dialog de resume si corresponde
                            if (pendingResumeMs >= MIN_RESUME_MS) {
                                val remaining = exo.duration - pendingResumeMs
                                if (remaining > END_THRESHOLD) showResumeDialog(pendingResumeMs)
                                else clearSavedPosition()
                                pendingResumeMs = 0L
                            }
                        }
                    }
                    Player.STATE_ENDED -> {
                        // A live stream that ends is prepared again so it keeps playing.
                        if (isLiveStream) { exo.prepare(); exo.playWhenReady = true }
                        // While the next episode is being fetched, the old one's end changes nothing.
                        else if (!isLoadingNext) {
                            clearSavedPosition()   // terminó → borrar progreso guardado
                            val hasNext = getNextEpisode() != null
                            // Auto-next needs both an index into the list and a following episode;
                            // otherwise the finished player closes.
                            if (currentEpIndex >= 0 && hasNext) playNextEpisodeNow()
                            else finish()
                        }
                    }
                    Player.STATE_IDLE -> {}
                }
            }

            // The first error re-prepares the same source after 2 s. A second error opens the
            // embed page after 500 ms when one is known, and otherwise shows the error panel.
            override fun onPlayerError(error: PlaybackException) {
                showBuffering(false)
                isLoadingNext = false
                if (!hasRetried) {
                    hasRetried = true
                    Handler(Looper.getMainLooper()).postDelayed(
                        { player?.apply { prepare(); playWhenReady = true } }, 2000
                    )
                } else if (embedUrl.isNotEmpty()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        EmbedActivity.start(
                            this@PlayerActivity,
                            embedUrl,
                            binding.tvTitle.text.toString(),   // ← título visible en pantalla
                            fromAgenda,
                            intent.getBooleanExtra("intercept_from_series", false)
                        )
                        finish()
                    }, 500)
                } else showError(true, "No se pudo reproducir.")
            }

            // Keeps the play/pause icon in step with the player, whichever control changed it.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.btnPlayPause.setImageResource(
                    if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                )
            }
        })

        // Assigned last; the delayed retry and the other handlers read this field, not the local.
        player = exo
    }

    /** Si el player no arranca en 9s, viene de la agenda y hay embedUrl disponible, abrir el embed */
    private fun startPlaybackWatchdog() {
        if (embedUrl.isEmpty() || !fromAgenda) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing && !playbackStarted) {
                android.widget.Toast.makeText(
                    this, "El reproductor no arrancó: abriendo embed", android.widget.Toast.LENGTH_SHORT
                ).show()
                EmbedActivity.start(
                    this,
                    embedUrl,
                    binding.tvTitle.text.toString(),   // ← título visible en pantalla
                    fromAgenda,
                    intent.getBooleanExtra("intercept_from_series", false)
                )
                finish()
            }
        }, 9000L)
    }

    /**
     * Only hides; nothing in this activity shows these controls again. It runs from onCreate and
     * again when STATE_READY finds no duration.
     */
    private fun setupLiveControls() {
        if (!isLiveStream) return
        binding.timeBar.visibility = View.GONE
        binding.tvPosition.visibility = View.GONE
        binding.tvDuration.visibility = View.GONE
        binding.root.findViewById<View>(R.id.tvSeparator)?.visibility = View.GONE
        binding.btnSpeed.visibility = View.GONE
        binding.btnRewind.visibility = View.GONE
        binding.btnForward.visibility = View.GONE
        binding.tvLiveIndicator.visibility = View.VISIBLE
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private fun setupUI(title: String) {
        binding.tvTitle.text = title
        // The built-in controller is off because this activity draws and focuses its own overlay.
        binding.playerView.useController = false
        binding.playerView.setDefaultFocusHighlightEnabled(false)
        binding.playerView.setOnClickListener { toggleOverlay() }
        binding.btnClose.setOnClickListener {
            if (fromAgenda) navigateToAgenda() else finish()
        }
        // Every control goes through resetTimer, so using it re-shows the overlay or pushes back
        // its auto-hide.
        binding.btnPlayPause.setOnClickListener    { togglePlay();         resetTimer() }
        binding.btnRewind.setOnClickListener       { seekBy(-SEEK_STEP);   resetTimer() }
        binding.btnForward.setOnClickListener      { seekBy(SEEK_STEP);    resetTimer() }
        binding.btnMute.setOnClickListener         { toggleMute();         resetTimer() }
        binding.btnSpeed.setOnClickListener        { cycleSpeed();         resetTimer() }
        // Resetting hasRetried makes the automatic retry available again for the next error.
        binding.btnRetry.setOnClickListener {
            hasRetried = false; showError(false)
            player?.prepare(); player?.playWhenReady = true
        }
        binding.timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(tb: TimeBar, position: Long) { hideHandler.removeCallbacks(hideRunnable) }
            override fun onScrubMove(tb: TimeBar, position: Long) { binding.tvPosition.text = formatTime(position) }
            override fun onScrubStop(tb: TimeBar, position: Long, canceled: Boolean) {
                // resetTimer runs whether or not the scrub was canceled; only the seek depends on
                // it.
                if (!canceled) player?.seekTo(position); resetTimer()
            }
        })
        setupFocusHighlights()
        // Posted so the initial focus lands after the overlay is laid out.
        binding.controlsOverlay.post { binding.btnPlayPause.requestFocus() }
    }

    private fun setupOption2Button() {
        val btnOption2 = binding.root.findViewById<android.widget.LinearLayout>(R.id.btnOption2) ?: return
        val tvHint = binding.root.findViewById<TextView>(R.id.tvOption2Hint)
        // Shown only for agenda launches with an embed URL. This path passes fromAgenda = true and
        // no intercept flag, unlike the automatic fallbacks.
        if (fromAgenda && embedUrl.isNotEmpty()) {
            btnOption2.visibility = View.VISIBLE
            tvHint?.text = "¿No funciona? Intentá con la otra opción (embed):"
            tvHint?.visibility = View.VISIBLE
            btnOption2.setOnClickListener {
                EmbedActivity.start(this, embedUrl,
                    binding.tvTitle.text.toString(),   // ← título visible en pantalla
                    fromAgenda = true)
                finish()
            }
        } else {
            btnOption2.visibility = View.GONE; tvHint?.visibility = View.GONE
        }
    }

    private fun setupFocusHighlights() {
        // Desactivar default en todos
        listOf(binding.btnClose, binding.btnPlayPause, binding.btnMute,
            binding.btnRewind, binding.btnForward, binding.btnSpeed, binding.timeBar
        ).forEach { it.setDefaultFocusHighlightEnabled(false) }

        // A focused control scales up, becomes fully opaque and gets a rounded bordered
        // background, with corner radius and stroke converted from dp using the screen density. An
        // unfocused one drops to 70 % alpha and loses the background.
        fun applyFocusBorder(v: View, scale: Float = 1.20f, radius: Float = 8f) {
            v.setOnFocusChangeListener { view, hasFocus ->
                view.animate().scaleX(if (hasFocus) scale else 1f).scaleY(if (hasFocus) scale else 1f).setDuration(130).start()
                view.alpha = if (hasFocus) 1f else 0.70f
                view.background = if (hasFocus) android.graphics.drawable.GradientDrawable().apply {
                    shape = android.graphics.drawable.GradientDrawable.RECTANGLE; cornerRadius = radius * resources.displayMetrics.density
                    setColor(android.graphics.Color.parseColor("#1A0A0A"))
                    setStroke((2 * resources.displayMetrics.density).toInt(), android.graphics.Color.parseColor("#e43c34"))
                } else null
            }
        }

        applyFocusBorder(binding.btnClose)
        applyFocusBorder(binding.btnPlayPause)
        applyFocusBorder(binding.btnMute)
        applyFocusBorder(binding.btnRewind,  1.18f)
        applyFocusBorder(binding.btnForward, 1.18f)

        // btnSpeed usa fondo transparente → borde via drawable
        binding.btnSpeed.setOnFocusChangeListener { v, hasFocus ->
            v.animate().scaleX(if (hasFocus) 1.15f else 1f).scaleY(if (hasFocus) 1.15f else 1f).setDuration(130).start()
            v.alpha = if (hasFocus) 1f else 0.70f
            v.background = if (hasFocus) android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE; cornerRadius = 4 * resources.displayMetrics.density
                setColor(android.graphics.Color.parseColor("#1A0A0A"))
                setStroke((2 * resources.displayMetrics.density).toInt(), android.graphics.Color.parseColor("#e43c34"))
            } else androidx.core.content.ContextCompat.getDrawable(this, android.R.color.transparent)
        }

        // Only records focus; onKeyDown does the seeking.
        binding.timeBar.setOnFocusChangeListener { _, hasFocus -> timeBarFocused = hasFocus }

        // Botón opción 2
        val btnOption2 = binding.root.findViewById<android.widget.LinearLayout>(R.id.btnOption2)
        btnOption2?.setOnFocusChangeListener { v, hasFocus ->
            v.animate().scaleX(if (hasFocus) 1.05f else 1f).scaleY(if (hasFocus) 1.05f else 1f).setDuration(130).start()
        }
    }

    // ── Control de overlay ────────────────────────────────────────────────────

    private fun toggleOverlay() { if (overlayVisible) hideOverlay() else showOverlay() }

    /**
     * Fades in from alpha 0, moves focus back to play/pause and restarts the hide timer.
     */
    private fun showOverlay() {
        overlayVisible = true
        binding.controlsOverlay.alpha = 0f
        binding.controlsOverlay.visibility = View.VISIBLE
        binding.controlsOverlay.animate().alpha(1f).setDuration(200).start()
        binding.btnPlayPause.post { binding.btnPlayPause.requestFocus() }
        scheduleHide()
    }

    private fun hideOverlay() {
        overlayVisible = false
        // GONE is set after the fade so the hidden controls stop taking D-pad focus.
        binding.controlsOverlay.animate().alpha(0f).setDuration(300).withEndAction {
            binding.controlsOverlay.visibility = View.GONE
        }.start()
    }

    /**
     * Removing first leaves at most one pending hide.
     */
    private fun scheduleHide() { hideHandler.removeCallbacks(hideRunnable); hideHandler.postDelayed(hideRunnable, HIDE_DELAY) }
    /**
     * Shows a hidden overlay, or only pushes back the hide of a visible one.
     */
    private fun resetTimer() { if (!overlayVisible) showOverlay() else scheduleHide() }

    // ── Acciones ──────────────────────────────────────────────────────────────

    private fun togglePlay() { player?.let { if (it.isPlaying) it.pause() else it.play() } }

    /**
     * Clamped between 0 and the duration. An unknown (negative) duration clamps to 0; e.g.
     * position 5,000 ms with -10,000 ms seeks to 0.
     */
    private fun seekBy(ms: Long) {
        if (isLiveStream) return
        player?.let { val pos = (it.currentPosition + ms).coerceIn(0, it.duration.coerceAtLeast(0)); it.seekTo(pos) }
    }

    private fun toggleMute() {
        // Volume is toggled between 0 and 1 on the player.
        isMuted = !isMuted; player?.volume = if (isMuted) 0f else 1f
        binding.btnMute.setImageResource(if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_on)
    }

    private fun cycleSpeed() {
        // Wraps around: from 2× (index 5) it goes back to 0.25×; from the starting 1× the first
        // press gives 1.25×.
        speedIndex = (speedIndex + 1) % speedValues.size
        player?.setPlaybackSpeed(speedValues[speedIndex])
        binding.btnSpeed.text = speedLabels[speedIndex]
    }

    /**
     * The labels and time bar change only while the duration is known; live streams are skipped.
     */
    private fun updateProgress() {
        val exo = player ?: return
        if (isLiveStream) return
        val pos = exo.currentPosition; val dur = exo.duration
        if (dur > 0) {
            binding.tvPosition.text = formatTime(pos); binding.tvDuration.text = formatTime(dur)
            binding.timeBar.setPosition(pos); binding.timeBar.setDuration(dur)
            binding.timeBar.setBufferedPosition(exo.bufferedPosition)
        }
    }

    /**
     * Example: 3,725,000 ms → 3725 s → "1:02:05"; 65,000 ms → "1:05", with no hour field.
     */
    private fun formatTime(ms: Long): String {
        val s = ms / 1000; val h = s / 3600; val m = (s % 3600) / 60; val ss = s % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, ss) else "%d:%02d".format(m, ss)
    }

    // ── D-Pad ─────────────────────────────────────────────────────────────────

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Navegación DPAD dentro de la card
        if (cardView.visibility == View.VISIBLE) {
            // While the card is shown, left/right move between its two buttons by hand and keep
            // btnWatchNow's selected state in step.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (currentFocus == btnWatchNow) {
                        // Quitar la selección al salir de btnWatchNow
                        btnWatchNow.isSelected = false
                        btnCancelNext.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (currentFocus == btnCancelNext) {
                        btnWatchNow.requestFocus()
                        btnWatchNow.isSelected = true
                        return true
                    }
                }
            }
        }
        // While the overlay is hidden, Back leaves and any other key only brings the overlay back,
        // consuming the press.
        if (!overlayVisible) {
            if (keyCode == KeyEvent.KEYCODE_BACK) { if (fromAgenda) navigateToAgenda() else finish(); return true }
            showOverlay(); return true
        }
        // Seek con DPAD cuando timeBar tiene foco: IZQ/DER = 5s, con repetición larga = 15s
        if (timeBarFocused && !isLiveStream) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // A tap or short hold moves 5 s; from the sixth repeat of a held key on, each
                    // repeat moves 15 s.
                    val rept = (event?.repeatCount ?: 0)
                    val step = if (rept <= 5) 5_000L else 15_000L
                    seekBy(-step); resetTimer(); return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val rept = (event?.repeatCount ?: 0)
                    val step = if (rept <= 5) 5_000L else 15_000L
                    seekBy(step); resetTimer(); return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    resetTimer(); return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    binding.btnPlayPause.requestFocus(); resetTimer(); return true
                }
            }
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> { if (fromAgenda) navigateToAgenda() else finish(); true }
            // Center/Enter toggles playback only when nothing or the player view has focus;
            // otherwise false lets the focused button handle the click.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (currentFocus == null || currentFocus == binding.playerView) { togglePlay(); resetTimer(); true } else false
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { togglePlay(); resetTimer(); true }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { seekBy(SEEK_STEP); resetTimer(); true }
            KeyEvent.KEYCODE_MEDIA_REWIND -> { seekBy(-SEEK_STEP); resetTimer(); true }
            KeyEvent.KEYCODE_MEDIA_PLAY -> { player?.play(); resetTimer(); true }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> { player?.pause(); resetTimer(); true }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Shows the buffering spinner; the player's buffering and ready states and loadAndPlayEpisode
     * drive it.
     */
    private fun showBuffering(show: Boolean) { binding.progressBuffering.visibility = if (show) View.VISIBLE else View.GONE }
    /**
     * The retry button is shown and hidden together with the error panel.
     */
    private fun showError(show: Boolean, msg: String = "") {
        binding.errorLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) { binding.tvError.text = msg; binding.btnRetry.visibility = View.VISIBLE }
        else { binding.btnRetry.visibility = View.GONE }
    }

    /**
     * Case-insensitive substring match against a fixed list of host names and path fragments.
     */
    private fun isHlsStream(url: String) = listOf("magma.alwaysdata.net","streamtp10.com","streamx10.cloud","la14hd.com","tvtvhd.com","zonatop1.xyz","/hls/","manifest").any { url.contains(it, ignoreCase = true) }
    private fun getReferer(url: String) = when { url.contains("streamtp10.com") -> "https://streamtp10.com/"; url.contains("streamx10.cloud") -> "https://streamx10.cloud/"; url.contains("streamx339.cloud") -> "https://streamx339.cloud/"; url.contains("la14hd.com") -> "https://la14hd.com/"; url.contains("tvtvhd.com") -> "https://tvtvhd.com/"; url.contains("magma.alwaysdata.net") -> "https://magma.alwaysdata.net/"; else -> "" }

    /**
     * The position is saved before pausing so the value written is the one the user left at.
     * countdownStarted is kept so onResume can continue the countdown.
     */
    override fun onPause() {
        super.onPause()
        player?.let { savePosition(it.currentPosition) }
        player?.pause()
        progressHandler.removeCallbacks(progressRunnable)
        countdownHandler.removeCallbacks(countdownRunnable)
    }

    /**
     * Always resumes playback. A player left idle or ended is prepared again first.
     */
    override fun onResume() {
        super.onResume()
        player?.apply {
            // Reconectar el player a la vista al volver al foreground
            if (binding.playerView.player == null) {
                binding.playerView.player = this
            }
            val needsReload = playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED
            if (needsReload) { prepare() }
            play()
        }
        // Restarts the progress loop that onPause stopped.
        progressHandler.post(progressRunnable)
        // A countdown that onPause stopped goes on from where it was.
        if (countdownStarted) countdownHandler.postDelayed(countdownRunnable, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // All pending callbacks are removed first, so none runs against the released player.
        hideHandler.removeCallbacks(hideRunnable); progressHandler.removeCallbacks(progressRunnable)
        countdownHandler.removeCallbacks(countdownRunnable)
        loadNextJob?.cancel()
        // Nulling the field makes later delayed lambdas that go through player?. do nothing.
        player?.release(); player = null
    }
}
