package com.altaren.tv.ui.player

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StreamInterceptActivity : AppCompatActivity() {

    private lateinit var progressBar: ProgressBar
    private lateinit var tvStatus: TextView
    private val sniffers = mutableListOf<WebView>()

    private var embedUrl = ""
    private var realUrl  = ""  // URL real unwrapeada si ya se conoce
    private var title    = ""
    private var fromAgenda = false
    private var fromSeries = false

    private val probed = Collections.synchronizedSet(mutableSetOf<String>())

    companion object {
        const val EXTRA_URL = "intercept_url"
        const val EXTRA_TITLE = "intercept_title"
        const val EXTRA_FROM_AGENDA = "intercept_from_agenda"
        const val EXTRA_FROM_SERIES = "intercept_from_series"
        private const val WRAPPER = "https://appsite.example/iframe.html?iframe="
        const val ALLOW_OWN_SSL = true
        private const val TAG = "StreamIntercept"
        private const val MAX_PROBES = 20
        private const val TIMEOUT_MS = 10_000L

        fun start(context: Context, url: String, title: String, fromAgenda: Boolean = false, fromSeries: Boolean = false) {
            val intent = Intent(context, StreamInterceptActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_FROM_AGENDA, fromAgenda)
                putExtra(EXTRA_FROM_SERIES, fromSeries)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
        )

        embedUrl = intent.getStringExtra(EXTRA_URL) ?: run { finish(); return }
        title    = intent.getStringExtra(EXTRA_TITLE) ?: ""
        fromAgenda = intent.getBooleanExtra(EXTRA_FROM_AGENDA, false)
        fromSeries = intent.getBooleanExtra(EXTRA_FROM_SERIES, false)

        // Si el embedUrl ya es un stream directo, ir directo al player
        realUrl = StreamProbe.unwrap(embedUrl)
        setupUI()
        analyzeUrl()
    }

    // --- ANALIZADOR ONLINE ---
    private fun analyzeUrl() {
        if (StreamProbe.isStrongStream(realUrl)) {
            updateStatus("Abriendo stream...")
            if (claim()) openExoPlayer(realUrl, getReferer(realUrl),
                "", "", StreamProbe.kindByUrl(realUrl) == StreamProbe.Kind.HLS)
            return
        }
        updateStatus("Analizando enlace...")
        if (realUrl == embedUrl) {
            setupSniffer(WRAPPER + embedUrl)
            setupSniffer(embedUrl)
        } else {
            setupSniffer(embedUrl)
        }
        startStaticScan()
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS.toLong())
    }

    private fun setupUI() {
        val root = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
        }

        // Spinner + status (zona de carga inicial)
        progressBar = ProgressBar(this).apply {
            isIndeterminate = true
            indeterminateTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#E53935"))
            layoutParams = FrameLayout.LayoutParams(80, 80, Gravity.CENTER).apply { topMargin = -80 }
        }
        tvStatus = TextView(this).apply {
            text = "Analizando enlace..."; textSize = 13f
            setTextColor(Color.parseColor("#9E9E9E")); gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ).apply { topMargin = 50 }
        }

        root.addView(progressBar)
        root.addView(tvStatus)
        setContentView(root)
    }

    private fun updateStatus(msg: String) = runOnUiThread { tvStatus.text = msg }

    // --- LÓGICA DE DETECCIÓN ---

    // Marca el resultado como resuelto una sola vez; los callbacks llegan desde
    // varios hilos y así el player (o el embed) solo se abre una vez.
    @Synchronized
    private fun claim(): Boolean {
        if (resolved) return false
        resolved = true
        return true
    }

    // Se activa en cuanto se abre el reproductor, el embed o se sale con BACK.
    @Volatile private var resolved = false

    // Escaneo estático: busca m3u8 en el código de la página (solo texto) y lo verifica.
    private fun startStaticScan() {
        lifecycleScope.launch(Dispatchers.IO) {
            val refs = listOf("https://appsite.example/", getReferer(realUrl)).distinct()
            var f: StreamProbe.Found? = null
            for (r in refs) {
                if (resolved) return@launch
                f = StreamProbe.scan(realUrl, r) ?: continue
                break
            }
            if (resolved) return@launch
            val hit = f ?: run {
                Log.d(TAG, "escaneo rápido: sin m3u8 en el código"); return@launch
            }
            Log.d(TAG, "escaneo rápido: ${hit.url}")
            val p = StreamProbe.probe(hit.url, hit.referer, hit.origin,
                "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36", "")
            Log.d(TAG, "verificación: ${p.verdict}")
            if (p.verdict == StreamProbe.Verdict.NO) return@launch
            val kind = if (p.kind != StreamProbe.Kind.UNKNOWN) p.kind
                       else StreamProbe.kindByUrl(hit.url)
            withContext(Dispatchers.Main) { found(hit.url, hit.referer, hit.origin, kind) }
        }
    }

    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable {
        fallbackToEmbed("no se encontró un m3u8 a tiempo")
    }

    // found(): un candidato (o llamada directa por JS) resultó ser un m3u8 real.
    internal fun found(url: String, referer: String, origin: String, kind: StreamProbe.Kind) {
        if (!claim()) return
        timeoutHandler.removeCallbacks(timeoutRunnable)
        updateStatus("¡Stream encontrado!")
        val ref = referer.ifEmpty { getReferer(realUrl) }
        val org = origin.ifEmpty { StreamProbe.originOf(ref) }
        runOnUiThread {
            val cookie = try {
                android.webkit.CookieManager.getInstance().getCookie(url)
            } catch (_: Exception) { "" } ?: ""
            openExoPlayer(url, ref, org, cookie, kind == StreamProbe.Kind.HLS)
        }
    }

    // Encola un candidato para verificación (con tope y dedupe).
    private val probeCount = java.util.concurrent.atomic.AtomicInteger(0)
    private fun probeAsync(url: String, referer: String, origin: String) {
        if (resolved || probeCount.get() >= MAX_PROBES || !probed.add(url)) return
        probeCount.incrementAndGet()
        val ref = referer.ifEmpty { getReferer(realUrl) }
        val org = origin.ifEmpty { StreamProbe.originOf(ref) }
        lifecycleScope.launch(Dispatchers.IO) {
            if (resolved) return@launch
            val p = StreamProbe.probe(url, ref, org,
                "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36", "")
            if (p.verdict == StreamProbe.Verdict.NO) return@launch
            val kind = if (p.kind != StreamProbe.Kind.UNKNOWN) p.kind
                       else StreamProbe.kindByUrl(url)
            withContext(Dispatchers.Main) { found(url, ref, org, kind) }
        }
    }

    private fun setupSniffer(loadUrl: String) {
        val wv = WebView(this)
        wv.visibility = android.view.View.INVISIBLE
        wv.addJavascriptInterface(JsBridge(), "Android")

        wv.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            mediaPlaybackRequiresUserGesture = false
            setSupportMultipleWindows(true)           // permite que WebView gestione ventanas secundarias (popunders)
            javaScriptCanOpenWindowsAutomatically = false  // bloquea window.open desde JS
            userAgentString = "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        }

        // Aceptar cookies propias y de terceros.
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true)

        wv.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onCreateWindow(view: android.webkit.WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: android.os.Message?): Boolean {
                // Crear WebView temporal para absorber y descartar apertura de ventana (popunder de publicidad)
                val tempWv = android.webkit.WebView(this@StreamInterceptActivity).also {
                    it.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true
                    }
                }
                val transport = resultMsg?.obj as? android.webkit.WebView.WebViewTransport
                transport?.webView = tempWv
                resultMsg?.sendToTarget()
                return true
            }
            override fun onPermissionRequest(request: android.webkit.PermissionRequest?) {
                request?.grant(request.resources)
            }
        }

        wv.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                if (resolved) return null
                val reqUrl = request.url.toString()
                seenCount.incrementAndGet()
                runCatching { Uri.parse(reqUrl).host?.let { h -> if (seenHosts.size < 12) seenHosts.add(h) } }

                // Diagnóstico: peticiones de red que hace la página (salvo recursos estáticos).
                if (!StreamProbe.hasAssetExt(reqUrl)) {
                    Log.d(TAG, "req ${if (request.isForMainFrame) "[main] " else ""}$reqUrl")
                }

                if (StreamProbe.isBlocked(reqUrl))
                    return WebResourceResponse("text/plain", "utf-8", "".byteInputStream())

                val h = request.requestHeaders ?: emptyMap()
                fun hdr(name: String) = h[name] ?: h[name.lowercase()] ?: ""
                val referer = hdr("Referer")
                val origin = hdr("Origin")
                val accept = (hdr("Accept")).lowercase()

                if (StreamProbe.isStrongStream(reqUrl)) {
                    Log.d(TAG, "stream por extensión: $reqUrl | Referer=$referer")
                    found(reqUrl, referer, origin, StreamProbe.kindByUrl(reqUrl))
                } else if ((accept.contains("mpegurl") || accept.startsWith("video/")) &&
                           !StreamProbe.hasAssetExt(reqUrl)) {
                    Log.d(TAG, "stream por Accept: $reqUrl | Referer=$referer")
                    found(reqUrl, referer, origin,
                        if (accept.contains("mpegurl")) StreamProbe.Kind.HLS else StreamProbe.Kind.UNKNOWN)
                } else if (!request.isForMainFrame && reqUrl != embedUrl && reqUrl != realUrl &&
                           StreamProbe.isWeakCandidate(reqUrl)) {
                    probeAsync(reqUrl, referer, origin)
                }
                return null
            }

            override fun onReceivedSslError(view: WebView, h: android.webkit.SslErrorHandler, e: android.net.http.SslError) {
                val host = runCatching { Uri.parse(e.url).host ?: "" }.getOrDefault("")
                Log.d(TAG, "ERROR SSL tipo=${e.primaryError} host=$host url=${e.url}")
                h.cancel()
                if (!sslToastShown) {
                    sslToastShown = true
                    runOnUiThread {
                        android.widget.Toast.makeText(this@StreamInterceptActivity,
                            "Certificado SSL no válido en: $host",
                            android.widget.Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Sin conexión / DNS -> fallback inmediato al embed normal
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: android.webkit.WebResourceError) {
                if (!request.isForMainFrame) return
                if (error.errorCode in intArrayOf(
                        android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                        android.webkit.WebViewClient.ERROR_CONNECT,
                        android.webkit.WebViewClient.ERROR_IO,
                        android.webkit.WebViewClient.ERROR_TIMEOUT,
                        android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE,
                        android.webkit.WebViewClient.ERROR_BAD_URL)) {
                    runOnUiThread { fallbackToEmbed("sin conexión con el servidor") }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.evaluateJavascript("""
                    (function() {
                        try {
                            Object.defineProperty(window, 'open', {
                                value: function() { return null; },
                                writable: false, configurable: false
                            });
                        } catch(e) { window.open = function() { return null; }; }
                        window.alert   = function() {};
                        window.confirm = function() { return true; };
                        window.prompt  = function() { return ''; };
                        window.onblur  = null;
                        document.onblur = null;
                        ['blur','focusout'].forEach(function(ev) {
                            window.addEventListener(ev, function(e) { e.stopImmediatePropagation(); }, true);
                        });
                        try {
                            Object.defineProperty(document, 'visibilityState', {
                                get: function() { return 'visible'; }, configurable: true });
                            Object.defineProperty(document, 'hidden', {
                                get: function() { return false; }, configurable: true });
                        } catch(e) {}
                        ['visibilitychange','webkitvisibilitychange'].forEach(function(ev) {
                            document.addEventListener(ev, function(e) { e.stopImmediatePropagation(); }, true);
                        });
                        function fixLinks() {
                            document.querySelectorAll('a').forEach(function(a) { a.setAttribute('target', '_self'); });
                        }
                        fixLinks();
                        new MutationObserver(fixLinks).observe(document.documentElement, { childList: true, subtree: true });
                    })();
                """.trimIndent(), null)
                if (!resolved) {
                    updateStatus("Buscando stream...")
                    // Fallback: enviar los src[] directos de tags <video> al bridge JS
                    view?.evaluateJavascript("""
                        (function() {
                            function checkMedia() {
                                document.querySelectorAll('video').forEach(function(v) {
                                    var src = v.src || v.currentSrc;
                                    if (src && src.startsWith('http')) { Android.onVideoFound(src); }
                                });
                                document.querySelectorAll('video source').forEach(function(s) {
                                    var src = s.src || s.getAttribute('src');
                                    if (src && src.startsWith('http')) { Android.onVideoFound(src); }
                                });
                            }
                            checkMedia();
                            setTimeout(checkMedia, 1000);
                            setTimeout(checkMedia, 2500);
                            setTimeout(checkMedia, 5000);
                            new MutationObserver(function() { checkMedia(); })
                                .observe(document.documentElement, {childList:true, subtree:true});
                        })();
                    """.trimIndent(), null)
                }
            }
        }

        sniffers.add(wv)
        window.decorView.let { (it as android.widget.FrameLayout).addView(wv, android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT)) }

        val referer = getReferer(loadUrl)
        Log.d(TAG, "cargando: $loadUrl")
        if (referer.isNotEmpty()) wv.loadUrl(loadUrl, mapOf("Referer" to referer))
        else wv.loadUrl(loadUrl)
    }

    // --- BRIDGE JS ---
    private inner class JsBridge {
        @JavascriptInterface
        fun onVideoFound(url: String) {
            if (resolved || StreamProbe.isBlocked(url)) return
            if (StreamProbe.isStrongStream(url))
                found(url, "", "", StreamProbe.kindByUrl(url))
            else if (!StreamProbe.hasAssetExt(url))
                probeAsync(url, "", "")
        }
    }

    // Evita repetir el aviso de certificado SSL no válido
    @Volatile private var sslToastShown = false

    // Estado del escaneo pasivo de peticiones (diagnóstico)
    private val seenCount = java.util.concurrent.atomic.AtomicInteger(0)
    private val seenHosts = Collections.synchronizedSet(mutableSetOf<String>())

    // --- UTILIDADES ---
    private fun openExoPlayer(streamUrl: String, referer: String, origin: String, cookie: String, hls: Boolean) {
        if (isFinishing) return
        Log.d(TAG, "-> reproductor: $streamUrl | Referer=$referer | Origin=$origin | hls=$hls")

        val intent = Intent(this, PlayerActivity::class.java).apply {
            // Reenviar los extras que llegaron a esta activity (salvo los propios y las cabeceras)
            this@StreamInterceptActivity.intent.extras?.let { extras ->
                for (key in extras.keySet()) {
                    if (key == EXTRA_URL || key == EXTRA_TITLE ||
                        key == EXTRA_FROM_AGENDA ||
                        key == "extra_referer" || key == "extra_origin" || key == "extra_cookie") continue
                    @Suppress("DEPRECATION")
                    when (val value = extras.get(key)) {
                        is String -> putExtra(key, value)
                        is Boolean -> putExtra(key, value)
                        is Int -> putExtra(key, value)
                        is Long -> putExtra(key, value)
                        is IntArray -> putExtra(key, value)
                        is Array<*> -> @Suppress("UNCHECKED_CAST") putExtra(key, value as Array<String>)
                    }
                }
            }
            putExtra("player_url", streamUrl)
            putExtra("player_title", title)
            putExtra("player_embed_url", embedUrl)
            putExtra("player_from_agenda", fromAgenda)
            putExtra("player_force_vod", true)
            if (hls) {
                putExtra("player_is_hls", true)
            }
            // Headers para que ExoPlayer acceda al CDN
            putExtra("extra_referer", referer)
            putExtra("extra_origin", origin)
            putExtra("extra_cookie", cookie)
        }
        startActivity(intent)
        // A caller waiting for a result (the series screen) learns the link was handled.
        setResult(RESULT_OK)
        finish()
    }

    // Sin stream compatible -> reproductor web de siempre.
    private fun fallbackToEmbed(reason: String) {
        if (isFinishing) return
        if (!claim()) return
        timeoutHandler.removeCallbacks(timeoutRunnable)
        val hosts = synchronized(seenHosts) { seenHosts.take(3).joinToString() }
        Log.d(TAG, "sin stream compatible ($reason) -> embed normal: $embedUrl | ${seenCount.get()} peticiones | $hosts")
        android.widget.Toast.makeText(
            this, "Sin m3u8 (${seenCount.get()} peticiones: $hosts)",
            android.widget.Toast.LENGTH_LONG).show()
        EmbedActivity.start(this, embedUrl, title, fromAgenda, fromSeries)
        setResult(RESULT_OK)
        finish()
    }

    private fun getReferer(url: String): String {
        val lower = url.lowercase(Locale.ROOT)
        return when {
            lower.contains("streamtp10.com") -> "https://streamtp10.com/"
            lower.contains("streamx10.cloud") -> "https://streamx10.cloud/"
            lower.contains("streamx339.cloud") -> "https://streamx339.cloud/"
            lower.contains("la14hd.com") -> "https://la14hd.com/"
            lower.contains("tvtvhd.com") -> "https://tvtvhd.com/"
            lower.contains("magma.alwaysdata.net") -> "https://magma.alwaysdata.net/"
            lower.contains("zonatop1.xyz") -> "https://zonatop1.xyz/"
            lower.contains("domainmy.lat") -> "https://domainmy.lat/"
            lower.contains("streamtpcloud.com") -> "https://streamtpcloud.com/"
            lower.contains("filemoon") -> "https://filemoon.sx/"
            lower.contains("myvidplay") -> "https://myvidplay.com/"
            lower.contains("callistanise") -> "https://callistanise.com/"
            lower.contains("hgplay") -> "https://hgplaycdn.com/"
            lower.contains("vimeos.net") -> "https://vimeos.net/"
            lower.contains("streamwish") -> "https://streamwish.com/"
            lower.contains("voe.sx") -> "https://voe.sx/"
            lower.contains("dood") -> "https://doodstream.com/"
            lower.contains("mixdrop") -> "https://mixdrop.co/"
            lower.contains("upstream") -> "https://upstream.to/"
            lower.contains("supervideo") -> "https://supervideo.tv/"
            lower.contains("minochinos") -> "https://minochinos.com/"
            lower.contains("embed69") -> "https://embed69.org/"
            else -> StreamProbe.originOf(url).let { if (it.isEmpty()) "" else "$it/" }
        }
    }

    @Suppress("DEPRECATION", "MissingSuperCall")
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            timeoutHandler.removeCallbacks(timeoutRunnable)
            resolved = true
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        for (wv in sniffers) {
            try { wv.stopLoading(); wv.destroy() } catch (_: Exception) {}
        }
        sniffers.clear()
    }
}
