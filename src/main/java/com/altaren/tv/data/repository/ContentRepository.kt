/*
 * Builds channel lists from remote sources. A flow first emits a fixed test channel, then one of
 * three lists: the in-memory cache, channels parsed from the JSON array at FB_BASE, or a single
 * local backup channel. loadFromUrl fetches playlist text, retrying once with the other scheme,
 * then picks the M3U, JSON or plain-text parser by looking at the content. Each parser turns
 * entries into Channel objects whose ids come from a hash of the URL. The companion's cache fields
 * are shared by all instances and are only written inside the flow, which runs its blocking OkHttp
 * calls on Dispatchers.IO.
 */
package com.altaren.tv.data.repository

import android.util.Log
import com.altaren.tv.data.model.Channel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance builds its own OkHttp client, while the cache sits in the companion, so a new
 * repository still sees a list loaded by an earlier one.
 */
class ContentRepository {

    private val TAG = "ContentRepository"

    // ─────────────────────────────────────────────────────────────────────────
    // Cliente OkHttp con:
    //  - Seguimiento de redirecciones habilitado
    //  - Certificados y nombres de host verificados por el sistema
    //  - Timeouts generosos
    // ─────────────────────────────────────────────────────────────────────────
    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .addInterceptor(com.altaren.tv.util.HttpClientFactory.backendRouting)
        .build()

    /**
     * Base address only; loadAllChannelsFlow appends /channels2.json to it.
     */
    private val FB_BASE = "https://sample-rtdb.example"

    // ── Cache en memoria ──────────────────────────────────────────────────────
    companion object {
        /**
         * Holds the last list that loadAllChannelsFlow took from the remote array or the local
         * backup; other classes can read it but not assign it.
         */
        var cachedChannels: List<Channel> = emptyList()
            private set
        /**
         * Becomes true only after a non-empty remote parse. The local fallback fills
         * cachedChannels but leaves this false, so the next collection queries the network again.
         */
        var cacheLoaded = false
            private set

        /**
         * Clears both fields together so the next collection fetches again instead of replaying
         * the cache.
         */
        fun invalidateCache() { cachedChannels = emptyList(); cacheLoaded = false }

        /** Warms the in-memory channel cache at start: collecting the flow fills it. */
        suspend fun loadCachedContent(@Suppress("UNUSED_PARAMETER") context: android.content.Context) {
            // The context argument is ignored; all the work happens in this call.
            com.altaren.tv.ui.loadChannels()
        }
    }

    // ── loadAllChannels ───────────────────────────────────────────────────────
    fun loadAllChannelsFlow(): Flow<List<Channel>> = flow {
            // Built and emitted on every collection, before the cache check or any request, so it
            // is always the first list a collector receives.
            val testChannel = Channel(
                id = "test_iframe_1",
                number = 1,
                name = "A3 Sport (Prueba iFrame fopen)",
                logo = "https://media.example/logo.png",
                url = "https://player.example/embed?stream=f",
                category = "TEST",
                description = "Canal de prueba usando el nuevo reproductor nativo fopen.js",
                type = "embed"
            )
            emit(listOf(testChannel))

            // With a cache present, collectors get exactly two emissions: the test list, then the
            // cached list.
            if (cacheLoaded) {
                emit(cachedChannels)
                return@flow
            }

            // Firebase
            try {
                val fbUrl = "$FB_BASE/channels2.json"
                // A blocking execute is acceptable here because flowOn moves this whole block onto
                // the IO dispatcher.
                val res = http.newCall(
                    Request.Builder().url(fbUrl)
                        .header("Accept", "application/json")
                        .build()
                ).execute()
                val body = res.body?.string()
                // A body that is the JSON literal null is skipped like a blank one. A body that is
                // a JSON object makes JSONArray throw, which the catch below turns into the local
                // fallback.
                if (!body.isNullOrBlank() && body != "null") {
                    val arr = JSONArray(body)
                    val fbChannels = mutableListOf<Channel>()
                    for (i in 0 until arr.length()) {
                        val obj = arr.optJSONObject(i) ?: continue
                        
                        // optString returns its fallback only when the key is absent, so a present
                        // but empty nombre is used rather than name; the name falls back to "Canal
                        // FB 1" for element 0.
                        val nom = obj.optString("nombre", obj.optString("name", obj.optString("title", "Canal FB ${i+1}")))
                        // Only the first present key is consulted; if its value is blank the entry
                        // is skipped, even when a later key holds a URL.
                        val ser = obj.optString("servidores", obj.optString("servers", obj.optString("url", "")))
                        if (ser.isBlank()) continue

                        // The id is the URL hashCode with '-' replaced by 'n', so a hash of -123
                        // gives fb_n123. A missing number falls back to index plus 3000, so
                        // element 0 gets 3000.
                        fbChannels.add(
                            Channel(
                                id = "fb_${ser.hashCode().toString().replace("-", "n")}",
                                number = obj.optInt("number", i + 3000),
                                name = nom.uppercase().trim(),
                                logo = obj.optString("logo", "").takeIf { it.isNotEmpty() } 
                                    ?: obj.optString("image", "").takeIf { it.isNotEmpty() } 
                                    ?: "",
                                url = ser,
                                category = obj.optString("tipo", obj.optString("categoria", obj.optString("category", "General"))),
                                description = obj.optString("subtitle", obj.optString("descripcion", "")),
                                type = obj.optString("type", "direct")
                            )
                        )
                    }
                    // An array without any usable entry is neither cached nor emitted, and control
                    // drops to the local backup.
                    if (fbChannels.isNotEmpty()) {
                        // Names are already upper-cased, so two entries collapse only when their
                        // trimmed names and URLs both match; the first one is kept.
                        val merged = fbChannels.distinctBy { it.name.uppercase() + it.url }
                        cachedChannels = merged
                        cacheLoaded = true
                        emit(merged)
                        return@flow
                    }
                }
            } catch (e: Exception) {
                // Network, body and JSON errors are only logged, so the flow still completes with
                // the local backup instead of failing.
                Log.e(TAG, "Batman Error en FB: ${e.message}")
            }

            // Caso de respaldo: si Firebase está vacío, servir local
            Log.d(TAG, "Firebase vacío. Sirviendo canales locales.")
            val localChannels = listOf(
                Channel(
                    id = "local_1",
                    number = 101,
                    name = "Iptv Perú (Backup Local)",
                    logo = "",
                    url = "https://backup.example/channels.json",
                    category = "Local",
                    description = "Reproducción local de respaldo",
                    type = "embed"
                )
            )
            // This fallback stays in cachedChannels until a later successful remote load replaces
            // it.
            cachedChannels = localChannels
            emit(localChannels)
        }.flowOn(Dispatchers.IO)

    /**
     * Collects the whole flow and concatenates every emission, so the result starts with the test
     * channel, followed by the cached, remote or fallback list.
     */
    suspend fun loadAllChannels(): List<Channel> {
        val result = mutableListOf<Channel>()
        loadAllChannelsFlow().collect { chunk ->
            result.addAll(chunk)
        }
        return result
    }

    /**
     * Throws when both scheme attempts return nothing and returns an empty list for blank text.
     * Content wins over the type hint: M3U markers are checked first, then a leading bracket or
     * brace for JSON. The type hint decides only when neither appears, and anything left over is
     * parsed as M3U.
     */
    internal fun loadFromUrl(url: String, type: String): List<Channel> {
        val text = fetchM3uText(url)
            ?: throw Exception("No se pudo descargar: $url")
        if (text.isBlank()) {
            Log.w(TAG, "Respuesta vacía para: $url")
            return emptyList()
        }
        val t = text.trimStart()
        Log.d(TAG, "Respuesta de $url — primeros 80 chars: ${t.take(80)}")
        return when {
            t.startsWith("#EXTM3U") -> parseM3U(text)
            t.startsWith("#EXT")    -> parseM3U(text)
            t.contains("#EXTINF")   -> parseM3U(text)
            t.startsWith("[") || t.startsWith("{") -> parseJSON(text)
            type == "json" -> parseJSON(text)
            type == "txt"  -> parseTXT(text)
            else             -> parseM3U(text)
        }
    }

    private fun fetchM3uText(url: String): String? {
        fetchRaw(url)?.let { return it }
        val alt = when {
            url.startsWith("https://") -> url.replaceFirst("https://", "http://")
            url.startsWith("http://")  -> url.replaceFirst("http://", "https://")
            else -> return null
        }
        Log.d(TAG, "Reintentando con protocolo alternativo: $alt")
        return fetchRaw(alt)
    }

    /**
     * Returns null on exceptions, a missing or empty body, or short unrecognized text from a
     * failed response.
     */
    private fun fetchRaw(url: String): String? {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 11; TV) AppleWebKit/537.36 Chrome/120 Safari/537.36")
                .header("Accept", "application/vnd.apple.mpegurl, audio/mpegurl, */*")
                .build()
            val res = http.newCall(req).execute()
            Log.d(TAG, "HTTP ${res.code} — Content-Type: ${res.header("Content-Type")} — URL: $url")
            val body = res.body ?: run {
                Log.w(TAG, "Body nulo para: $url"); return null
            }
            val bytes = body.bytes()
            if (bytes.isEmpty()) {
                Log.w(TAG, "Body vacío para: $url (HTTP ${res.code})"); return null
            }
            val ct = res.header("Content-Type", "") ?: ""
            // The charset comes from the Content-Type header. With no hint, both the
            // byte-order-mark branch and the default pick UTF-8, and the mark is not stripped from
            // the text.
            val charset = when {
                ct.contains("utf-8",    ignoreCase = true) -> Charsets.UTF_8
                ct.contains("latin",    ignoreCase = true) -> Charsets.ISO_8859_1
                ct.contains("iso-8859", ignoreCase = true) -> Charsets.ISO_8859_1
                bytes.size >= 3 &&
                bytes[0] == 0xEF.toByte() &&
                bytes[1] == 0xBB.toByte() &&
                bytes[2] == 0xBF.toByte() -> Charsets.UTF_8
                else -> Charsets.UTF_8
            }
            val text = String(bytes, charset)
            // Playlist markers, a leading http, or more than 50 characters accept the text
            // whatever the status code. The status matters only for short, unrecognized text: a
            // 404 whose body is "Not found" yields null.
            when {
                text.contains("#EXTM3U") ||
                text.contains("#EXTINF") ||
                text.trimStart().startsWith("http") ||
                text.length > 50 -> text
                res.isSuccessful -> text
                else -> {
                    Log.w(TAG, "Contenido no reconocido y HTTP ${res.code} para: $url")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "fetchRaw error ($url): ${e.message}")
            null
        }
    }

    /**
     * Works as a line-based state machine. An #EXTINF line fills the pending fields, #EXTVLCOPT
     * lines add request headers, and the next line that is neither a comment nor empty is taken as
     * that entry's stream URL. Plain lines seen while no #EXTINF is pending match no branch and
     * are ignored.
     */
    private fun parseM3U(text: String): List<Channel> {
        val channels    = mutableListOf<Channel>()
        val lines       = text.lines()
        // Counts #EXTINF lines rather than channels added; it supplies the fallback number and the
        // suffix of the fallback name.
        var pendingId   = 0
        var pendingInfo = false
        var pendingName = ""
        var pendingLogo = ""
        var pendingGrp  = ""
        var pendingNum  = 0
        var pendingReferer   = ""
        var pendingOrigin    = ""
        var pendingUserAgent = ""

        for (rawLine in lines) {
            val line = rawLine.trim()
            when {
                line.startsWith("#EXTM3U") -> Unit

                line.startsWith("#EXTINF") -> {
                    pendingId++
                    pendingInfo  = true
                    pendingLogo  = extractAttr(line, "tvg-logo")
                    pendingGrp   = extractAttr(line, "group-title")
                    var tvgName  = extractAttr(line, "tvg-name")
                    val tvgChno  = extractAttr(line, "tvg-chno")
                    // A numeric tvg-chno wins; otherwise the running count is used, so the third
                    // #EXTINF without tvg-chno gets number 3.
                    pendingNum   = tvgChno.toIntOrNull() ?: pendingId
                    // Taking the last comma outside double quotes keeps commas inside attributes,
                    // as in group-title="A, B", from splitting the name. With no comma, or a comma
                    // at the very end, tvg-name is used, then "Canal N".
                    val comma = findLastCommaOutsideQuotes(line)
                    pendingName = if (comma >= 0 && comma < line.length - 1) {
                        line.substring(comma + 1).trim()
                    } else {
                        tvgName
                    }
                    if (pendingName.isEmpty()) pendingName = tvgName
                    if (pendingName.isEmpty()) pendingName = "Canal $pendingId"
                    // Only the name and group are re-decoded; the logo URL is used as extracted.
                    pendingName  = tryFixEncoding(pendingName)
                    pendingGrp   = tryFixEncoding(pendingGrp)
                    // Headers reset at each #EXTINF, so #EXTVLCOPT lines count only when they come
                    // after their entry's #EXTINF.
                    pendingReferer   = ""
                    pendingOrigin    = ""
                    pendingUserAgent = ""
                }

                line.startsWith("#EXTVLCOPT") -> {
                    // Everything after the first '=' is kept whole, so a user agent that contains
                    // '=' is not cut short.
                    val opt = line.substringAfter(":").trim()
                    when {
                        opt.startsWith("http-referrer=") ->
                            pendingReferer = opt.substringAfter("=")
                        opt.startsWith("http-origin=") ->
                            pendingOrigin = opt.substringAfter("=")
                        opt.startsWith("http-user-agent=") ->
                            pendingUserAgent = opt.substringAfter("=")
                    }
                }

                // Other # directives are skipped and leave the pending entry untouched.
                line.startsWith('#') -> Unit

                line.isEmpty() -> Unit

                pendingInfo -> {
                    pendingInfo = false
                    val streamUrl = line.trim()
                    // Lines starting with any other scheme are dropped, but the pending entry is
                    // still consumed.
                    if (streamUrl.startsWith("http") ||
                        streamUrl.startsWith("rtmp") ||
                        streamUrl.startsWith("rtsp")) {
                        // Duplicate URLs produce duplicate ids; this parser does not deduplicate.
                        val chId = "m3u_${streamUrl.hashCode().toString().replace("-","n")}"
                        // Request headers travel in the description field as built by
                        // buildHeaderString; no type is passed.
                        channels.add(Channel(
                            id     = chId,
                            number = pendingNum,
                            name   = pendingName,
                            logo   = pendingLogo,
                            url    = streamUrl,
                            category   = pendingGrp.ifEmpty { "General" },
                            description = buildHeaderString(pendingReferer, pendingOrigin, pendingUserAgent)
                        ))
                    }
                    // Clears the entry whether or not the URL was accepted.
                    pendingName   = ""; pendingLogo = ""; pendingGrp = ""
                    pendingNum    = 0
                    pendingReferer = ""; pendingOrigin = ""; pendingUserAgent = ""
                }
            }
        }
        Log.d(TAG, "M3U parseado: ${channels.size} canales")
        return channels
    }

    /**
     * For example, referer R and user agent U with no origin give "referer=R|useragent=U".
     */
    private fun buildHeaderString(referer: String, origin: String, userAgent: String): String {
        if (referer.isEmpty() && origin.isEmpty() && userAgent.isEmpty()) return ""
        val parts = mutableListOf<String>()
        if (referer.isNotEmpty())   parts.add("referer=$referer")
        if (origin.isNotEmpty())    parts.add("origin=$origin")
        if (userAgent.isNotEmpty()) parts.add("useragent=$userAgent")
        return parts.joinToString("|")
    }

    /**
     * Tries double-quoted, then single-quoted, then unquoted values, an unquoted value ending at
     * whitespace. attr is placed into each pattern as-is, and an empty quoted value falls through
     * to the next form.
     */
    private fun extractAttr(line: String, attr: String): String {
        val doubleQuoted = Regex("""$attr="([^"]*?)"""").find(line)?.groupValues?.get(1)?.trim()
        if (!doubleQuoted.isNullOrEmpty()) return doubleQuoted
        val singleQuoted = Regex("""$attr='([^']*?)'""").find(line)?.groupValues?.get(1)?.trim()
        if (!singleQuoted.isNullOrEmpty()) return singleQuoted
        val unquoted = Regex("""$attr=(\S+)""").find(line)?.groupValues?.get(1)?.trim()
        return unquoted ?: ""
    }

    /**
     * Flips the in-quotes state on every double quote, with no handling of escapes, and returns -1
     * when no comma lies outside quotes.
     */
    private fun findLastCommaOutsideQuotes(line: String): Int {
        var inQuotes   = false
        var lastComma  = -1
        for (i in line.indices) {
            when {
                line[i] == '"' -> inQuotes = !inQuotes
                line[i] == ',' && !inQuotes -> lastComma = i
            }
        }
        return lastComma
    }

    /**
     * Repairs UTF-8 text that was read as Latin-1 by re-encoding it as Latin-1 and decoding as
     * UTF-8: "EspaÃ±a" becomes "España", and plain ASCII comes back unchanged.
     */
    private fun tryFixEncoding(name: String): String {
        return try {
            val bytes = name.toByteArray(Charsets.ISO_8859_1)
            val utf8  = String(bytes, Charsets.UTF_8)
            // Text that was already UTF-8 does not survive the round trip (U+FFFD appears): keep it.
            if (!utf8.contains('\uFFFD') && utf8.length <= name.length + 2) utf8 else name
        } catch (_: Exception) { name }
    }

    /**
     * Accepts a top-level array, or an object whose array sits under channels, data, items, list
     * or results, first match wins. An object with none of these yields no channels, and text that
     * is not valid JSON returns empty through the outer catch.
     */
    private fun parseJSON(text: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        try {
            val arr = try { JSONArray(text) } catch (e: Exception) {
                val obj = JSONObject(text)
                obj.optJSONArray("channels")
                    ?: obj.optJSONArray("data")
                    ?: obj.optJSONArray("items")
                    ?: obj.optJSONArray("list")
                    ?: obj.optJSONArray("results")
                    ?: JSONArray()
            }
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Unlike the remote parser, the ifEmpty chains also skip keys that are present but
                // empty.
                val name = o.optString("name", "").ifEmpty { o.optString("nombre", "").ifEmpty { o.optString("title", "Canal ${i+1}") } }
                val logo = o.optString("logo", "").ifEmpty { o.optString("image", "").ifEmpty { o.optString("icon", "").ifEmpty { o.optString("thumbnail", "") } } }
                val grp = o.optString("category", "").ifEmpty { o.optString("categoria", "").ifEmpty { o.optString("group", "").ifEmpty { o.optString("group-title", "General") } } }
                // Direct string keys are tried in this fixed order before the nested streams,
                // stream and source forms below.
                var rawUrl = o.optString("url", "").ifEmpty { o.optString("stream_url", "").ifEmpty { o.optString("hls", "").ifEmpty { o.optString("link", "").ifEmpty { o.optString("player", "").ifEmpty { o.optString("src", "").ifEmpty { o.optString("source", "").ifEmpty { o.optString("stream", "") } } } } } } }
                // Takes the first object in streams that has a non-empty player, url or link, in
                // that order.
                if (rawUrl.isEmpty()) { val urlsArr = o.optJSONArray("streams"); if (urlsArr != null && urlsArr.length() > 0) { for (idx in 0 until urlsArr.length()) { val u = urlsArr.optJSONObject(idx); if (u != null) { rawUrl = u.optString("player", "").ifEmpty { u.optString("url", "").ifEmpty { u.optString("link", "") } }; if (rawUrl.isNotEmpty()) break } } } }
                if (rawUrl.isEmpty()) { val u = o.optJSONObject("stream"); if (u != null) { rawUrl = u.optString("url", "").ifEmpty { u.optString("hls", "").ifEmpty { u.optString("link", "") } } } }
                if (rawUrl.isEmpty()) { val u = o.optJSONObject("source"); if (u != null) { rawUrl = u.optString("url", "").ifEmpty { u.optString("hls", "") } } }
                // Entries with no URL in any of these forms are dropped.
                if (rawUrl.isEmpty()) continue
                val rawType = o.optString("type", "direct").lowercase().trim()
                // Anything other than embed, iframe or a true embed flag becomes direct, so type
                // "HLS" gives direct.
                val channelType = if (rawType == "embed" || rawType == "iframe" || o.optBoolean("embed", false)) "embed" else "direct"
                val chId = "json_${rawUrl.hashCode().toString().replace("-","n")}"
                // A missing number falls back to the 1-based array index.
                channels.add(Channel(id = chId, number = o.optInt("number", i+1), name = tryFixEncoding(name), logo = logo, url = rawUrl, category = tryFixEncoding(grp.ifEmpty { "General" }), description = o.optString("subtitle", "").ifEmpty { o.optString("descripcion", "").ifEmpty { o.optString("description", "") } }, type = channelType))
            }
            Log.d(TAG, "JSON parseado: ${channels.size} canales")
        } catch (e: Exception) { Log.e(TAG, "Error parseando JSON: ${e.message}"); return emptyList() }
        return channels
    }

    /**
     * Keeps lines that start with http after trimming. Numbers and names follow position among the
     * kept lines, so the second URL is "Canal 2" even when comment lines come before it.
     */
    private fun parseTXT(text: String): List<Channel> =
        text.lines().filter { it.trim().startsWith("http") }.mapIndexed { i, url ->
            Channel(id = "txt_${url.hashCode().toString().replace("-","n")}", number = i+1, name = "Canal ${i+1}", logo = "", url = url.trim(), category = "General", description = "")
        }

    /**
     * Unlike fetchRaw, sends no custom headers, makes no scheme retry, returns null on any non-2xx
     * status and skips the byte-order-mark check.
     */
    internal fun fetchText(url: String): String? {
        return try {
            val res = http.newCall(Request.Builder().url(url).build()).execute()
            if (!res.isSuccessful) { Log.e(TAG, "HTTP ${res.code} para: $url"); res.close(); return null }
            val body = res.body ?: return null
            val ct = res.header("Content-Type", "") ?: ""
            val charset = when {
                ct.contains("utf-8",    ignoreCase = true) -> Charsets.UTF_8
                ct.contains("latin",    ignoreCase = true) -> Charsets.ISO_8859_1
                ct.contains("iso-8859", ignoreCase = true) -> Charsets.ISO_8859_1
                else -> Charsets.UTF_8
            }
            String(body.bytes(), charset)
        } catch (e: Exception) { Log.e(TAG, "fetchText error ($url): ${e.message}"); null }
    }
}
