package com.altaren.tv.ui.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.altaren.tv.util.HttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Singleton que gestiona el ExoPlayer.
 * Mantiene UNA instancia viva durante toda la sesión.
 * Se conecta/desconecta del PlayerView sin destruir el reproductor.
 */
object PlayerManager {

    // Only the magma.php/stream.php lookup uses it: redirects are not followed, so the Location
    // header can be read.
    private val http = HttpClientFactory.createHttpClient(8L, 10L).newBuilder().followRedirects(false).build()

    private var player: ExoPlayer? = null

    private var playerView: PlayerView? = null
    var currentUrl: String = ""
        private set

    private var lastChannelId: String = ""
    private var lastChannelUrl: String = ""
    private var muted: Boolean = false
    private var appContext: Context? = null
    var onBufferingChanged: ((Boolean) -> Unit)? = null
    var onPlaybackReady: (() -> Unit)? = null
    var onPlayerError: ((String) -> Unit)? = null
    // Flag que indica que el usuario/fullscreen detuvo intencionalmente el stream
    private var intentionalStop: Boolean = false

    /**
     * Inicializa el ExoPlayer y lo conecta al PlayerView.
     * Si ya existe una instancia, solo reconecta la vista.
     */
    fun init(context: Context, view: PlayerView) {
        // The application context is kept so this singleton never holds an Activity.
        appContext = context.applicationContext
        val prefs = context.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        // Stored values are loaded only while nothing is in memory, so re-init does not overwrite
        // a channel saved earlier in this session.
        if (lastChannelId.isEmpty()) {
            lastChannelId = prefs.getString("last_channel_id", "") ?: ""
            lastChannelUrl = prefs.getString("last_channel_url", "") ?: ""
        }
        playerView = view
        view.player = getOrCreatePlayer(context)
    }

    fun play(url: String, subtitle: String = "") {
        // play() does nothing until init() has stored a context.
        val ctx = appContext ?: return
        if (url.isEmpty()) return
        // No ignores la URL por ser igual — puede que el player esté en estado idle.
        // Solo ignora si ya está reproduciendo esa misma URL.
        if (url == currentUrl) {
            val p = player
            // A matching URL is skipped only while it is actually playing. A paused or idle player
            // with the same URL gets a fresh media source and starts again.
            if (p != null && p.isPlaying && p.playbackState != Player.STATE_IDLE) {
                return
            }
        }
        currentUrl = url
        // A new stream may retry on its own again, whatever stop() set before.
        intentionalStop = false

        val exo = getOrCreatePlayer(ctx)

        // Construir headers totales para requests
        val embeddedHeaders = mutableMapOf<String, String>()
        if (subtitle.isNotEmpty() && subtitle.contains("=")) {
            subtitle.split("|").forEach { part ->
                when {
                    part.startsWith("referer=") -> embeddedHeaders["Referer"] = part.substringAfter("=")
                    part.startsWith("origin=") -> embeddedHeaders["Origin"] = part.substringAfter("=")
                    part.startsWith("useragent=") -> embeddedHeaders["User-Agent"] = part.substringAfter("=")
                }
            }
        }

        // Headers por defecto + embebidos del M3U
        val allHeaders = buildHeaders(url) + embeddedHeaders

        // DataSource que ExoPlayer también usará para segmentos, playlists, keys y LOCATION redirects
        val userAgent = embeddedHeaders["User-Agent"]
            ?: "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 Chrome/120 Safari/537.36"
        // Because Map plus keeps the right-hand value, embedded headers replace the defaults from
        // buildHeaders when they share a key.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(30000)
            .setDefaultRequestProperties(allHeaders)

        // DefaultDataSource sends http(s) URIs through httpFactory and handles local schemes
        // itself.
        val dsFactory = DefaultDataSource.Factory(ctx, httpFactory)

        // Set first, so a pause() that comes while a redirect is resolved still holds.
        exo.playWhenReady = true
        // Runs at once on the main thread, and suspends only while a redirect is resolved.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            // Detectar si es un magma.php redirect y resolver
            val resolvedUrl = if (url.contains("magma.php") || url.contains("stream.php")) {
                // The round trip runs off the main thread; the source is set once it is back.
                withContext(Dispatchers.IO) { resolveStreamUrl(url) }
            } else {
                url
            }
            // A later play() took over while the redirect was being resolved.
            if (currentUrl != url) return@launch

            val mediaItem = MediaItem.fromUri(resolvedUrl)

            val mediaSource: MediaSource = when {
                isDashUrl(resolvedUrl) -> {
                    DashMediaSource.Factory(dsFactory).createMediaSource(mediaItem)
                }
                isHlsUrl(resolvedUrl) -> {
                    HlsMediaSource.Factory(dsFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem)
                }
                else -> {
                    ProgressiveMediaSource.Factory(dsFactory)
                        .createMediaSource(mediaItem)
                }
            }

            exo.setMediaSource(mediaSource, true)
            exo.prepare()
            // The stored mute state is reapplied on every play.
            exo.volume = if (muted) 0f else 1f
        }
    }

    private fun isHlsUrl(url: String): Boolean {
        val u = url.lowercase()
        // Any single match counts as HLS, including generic fragments such as "/stream",
        // "playlist" or ports 8080, 1935 and 8088. Anything that is neither DASH nor HLS falls
        // through to ProgressiveMediaSource.
        return u.contains(".m3u8") || u.contains(".m3u") ||
                u.contains("/hls/") || u.contains("hls/budtv") ||
                u.contains("proxy_magma") ||
                u.contains("streametx.app") || u.contains("magma.php") ||
                u.contains("live.btv.mx") ||
                u.contains("/live/") ||
                u.contains("/stream") ||
                u.contains(":8080") ||
                u.contains(":1935") ||
                u.contains(":8088") ||
                u.contains(":8000/live") ||
                u.contains("playlist") ||
                u.contains("chunklist")
    }

    /**
     * Detecta URLs de stream que usan MPEG-DASH (.mpd)
     */
    private fun isDashUrl(url: String): Boolean {
        val u = url.lowercase()
        return u.contains(".mpd") || u.contains("/dash/")
    }

    /**
     * Resuelve el redirect de magma.php/stream.php leyendo la cabecera Location.
     * Si no hay una URL .m3u8 en la respuesta, devuelve la URL original.
     */
    private fun resolveStreamUrl(url: String): String {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 Chrome/120 Safari/537.36")
                .header("Referer", "http://streametx.app/")
                .build()
            val location = http.newCall(req).execute().use { resp -> resp.header("Location") }
            // Only a Location value containing ".m3u8" replaces the URL. A missing header, any
            // other target or any exception returns the original URL, so this step never makes
            // play() fail.
            if (!location.isNullOrEmpty() && location.contains(".m3u8")) {
                location
            } else {
                url
            }
        } catch (_: Exception) {
            url
        }
    }

    /**
     * Construye headers específicos según el proveedor/origen del stream.
     */
    private fun buildHeaders(url: String): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        // The first matching branch wins. A URL with both "proxy_magma" and "magma.php" takes the
        // first branch, so the magma.php branch only applies when no earlier keyword is present.
        when {
            // streametx.app / proxy_magma
            url.contains("streametx.app") || url.contains("proxy_magma") -> {
                headers["Referer"] = "http://streametx.app/"
                headers["Origin"] = "http://streametx.app"
            }
            // Backend TriplePlay (tripleplay.alwaysdata.net)
            url.contains("tripleplay") || url.contains("alwaysdata.net") -> {
                headers["Referer"] = "https://tripleplay.alwaysdata.net/"
                headers["Origin"] = "https://tripleplay.alwaysdata.net"
            }
            // CDN fibernetisp.com.co
            url.contains("fibernetisp") || url.contains("fibernet") -> {
                headers["Referer"] = "https://fibernetisp.com.co/"
                headers["Origin"] = "https://fibernetisp.com.co"
            }
            // magma.php: mismos headers que streametx.app
            url.contains("magma.php") -> {
                headers["Referer"] = "http://streametx.app/"
                headers["Origin"] = "http://streametx.app"
            }
            // Default: Referer con el esquema y host de la propia URL
            else -> {
                val baseUrl = url.substringBefore("/")
                val scheme = if (url.startsWith("http")) Uri.parse(url).scheme + "://" + Uri.parse(url).host + "/" else ""
                headers["Referer"] = scheme
            }
        }
        return headers
    }

    fun pause() { player?.pause() }

    fun resume() { player?.play() }

    fun stop() {
        // The flag is set before stop() so the IDLE state that stop() triggers does not schedule
        // auto-recovery. Clearing currentUrl also means the next play() of the same URL is not
        // skipped.
        intentionalStop = true
        player?.stop()
        player?.clearMediaItems()
        currentUrl = ""
    }

    /**
     * Desconecta el PlayerView.
     * El player sigue vivo, solo se le quita la vista.
     */
    fun detachView() {
        // Only the view is unbound. Audio and buffering continue.
        playerView?.player = null
        playerView = null
    }

    /**
     * Reconecta el PlayerView.
     */
    fun attachView(view: PlayerView) {
        playerView = view
        // After release() this binds null until a new player is created.
        view.player = player
    }

    fun isMuted(): Boolean = muted
    fun setMute(mute: Boolean) {
        muted = mute
        player?.volume = if (mute) 0f else 1f
    }

    fun openFullScreen(activity: Activity, url: String) {
        activity.startActivity(
            Intent(activity, FullScreenPlayerActivity::class.java).apply {
                putExtra("url", url)
            }
        )
    }

    /**
     * Guarda el último canal con todos sus datos (id, nombre, logo, url).
     */
    fun saveLastChannel(id: String, name: String, logo: String, url: String) {
        lastChannelId = id
        lastChannelUrl = url
        // If init() never ran, nothing is persisted, but the in-memory id and URL are still
        // updated. Name and logo are only written to preferences.
        appContext?.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            ?.edit()
            ?.putString("last_channel_id", id)
            ?.putString("last_channel_name", name)
            ?.putString("last_channel_logo", logo)
            ?.putString("last_channel_url", url)
            ?.apply()
    }

    fun getLastChannelId(): String {
        // En memoria primero (sesión actual), SharedPrefs después (sobrevive app close)
        if (lastChannelId.isNotEmpty()) return lastChannelId
        return appContext
            ?.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            ?.getString("last_channel_id", "") ?: ""
    }

    fun getLastChannelUrl(): String {
        if (lastChannelUrl.isNotEmpty()) return lastChannelUrl
        return appContext
            ?.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            ?.getString("last_channel_url", "") ?: ""
    }

    /**
     * Devuelve la instancia de ExoPlayer. La crea si no existe.
     */
    fun getPlayer(context: Context): ExoPlayer = getOrCreatePlayer(context)

    // ──────────────────────────────────────────────────────────
    // Internal
    // ──────────────────────────────────────────────────────────

    private fun getOrCreatePlayer(context: Context): ExoPlayer {
        // Built once and reused across play() calls until release() clears it.
        if (player == null) {
            // ── LoadControl ──
            // Prioridad por tiempo sobre tamano: evita buffer innecesario en high-quality.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    15_000,   // minBufferMs - minimo base
                    60_000,   // maxBufferMs
                    800,      // bufferForPlaybackMs (start rapido)
                    2_000     // bufferForPlaybackAfterRebufferMs
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .setTargetBufferBytes(20 * 1024 * 1024) // 20MB
                .build()

            // ── Track selector: abr gradual ──
            // ExoPlayer ya sube solo la calidad cuando hay estabilidad.
            // No forzamos LOWEST pero tampoco forzamos MAX. Dejamos que abr subir gradualmente.
            val trackSelector = DefaultTrackSelector(context.applicationContext)
            // Video tracks above 5,000,000 bit/s (5 Mbit/s) are excluded from selection.
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setMaxVideoBitrate(5_000_000) // cap razonable; subira gradual por abr
                    .setForceLowestBitrate(false)
                    .setAllowVideoMixedMimeTypeAdaptiveness(true)
                    .setAllowAudioMixedMimeTypeAdaptiveness(true)
                    .setAllowAudioMixedChannelCountAdaptiveness(true)
                    .build()
            )

            // setHandleAudioBecomingNoisy pauses playback when audio output becomes noisy, such as
            // when headphones are unplugged.
            val newPlayer = ExoPlayer.Builder(context.applicationContext)
                .setLoadControl(loadControl)
                .setTrackSelector(trackSelector)
                .setHandleAudioBecomingNoisy(true)
                .build()

            newPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    onBufferingChanged?.invoke(state == Player.STATE_BUFFERING)
                    if (state == Player.STATE_READY) {
                        // Reproducción empezó → limpiar flag de stop intencional
                        intentionalStop = false
                        onBufferingChanged?.invoke(false)
                        onPlaybackReady?.invoke()
                    }
                    // Auto-recuperación si el player queda en idle sin stop intencional
                    if (state == Player.STATE_IDLE && currentUrl.isNotEmpty() && !intentionalStop) {
                        // The retry runs on the main looper after 3000 ms. Both conditions are
                        // checked again because stop() or release() may run during the delay.
                        // After release() the player is null and the call does nothing.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (currentUrl.isNotEmpty() && !intentionalStop) {
                                this@PlayerManager.player?.prepare()
                                this@PlayerManager.player?.playWhenReady = true
                            }
                        }, 3000)
                    }
                }
                override fun onPlayerError(error: PlaybackException) {
                    val msg = error.message ?: "Error de reproducción"
                    onPlayerError?.invoke(msg)
                    // Auto-retry después de 3 seg — pero NO si fue un stop intencional
                    if (currentUrl.isNotEmpty() && !intentionalStop) {
                        // Each error schedules one delayed prepare() of the same media source. If
                        // that attempt fails too, onPlayerError fires again and schedules another.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (currentUrl.isNotEmpty() && !intentionalStop) {
                                intentionalStop = false  // reset antes de prepare()
                                this@PlayerManager.player?.prepare()
                                this@PlayerManager.player?.playWhenReady = true
                            }
                        }, 3000)
                    }
                }
            })

            player = newPlayer
            // A view attached before the player existed is bound here.
            playerView?.player = newPlayer
        }
        return player!!
    }

    /**
     * Callbacks are kept. The next getOrCreatePlayer builds a new instance, and mute starts off.
     */
    fun release() {
        playerView?.player = null
        player?.release()
        player = null
        playerView = null
        currentUrl = ""
        muted = false
    }
}
