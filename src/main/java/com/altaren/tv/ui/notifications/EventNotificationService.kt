/*
 * Loads a sports-event list as JSON over HTTP and turns its wall-clock times, given in UTC-5, into
 * UTC minutes and device-local display strings. It also maps channel keys and competition text to
 * display names and icon URLs, and posts a notification shortly before each event starts. The
 * events address is read first from a database path and falls back to a built-in one; both
 * fetchEvents and getFirstEventDate resolve it on every call. Stream names and icons are each
 * downloaded once and held in object-wide caches, with locally built tables used when the download
 * or parse fails. checkAndNotify ties these together: it reads preferences, creates the channel,
 * fetches events and records per local day which events were already announced, so repeated calls
 * within a window post each event once.
 */
package com.altaren.tv.ui.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.altaren.tv.R
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.util.HttpClientFactory
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * A singleton, so the HTTP client and both caches below are shared by every caller in the process.
 */
object EventNotificationService {

    /**
     * The same id is used to create the channel and to build each notification. On Android 8 and
     * later, the two must match or the notification has no channel to go to.
     */
    private const val CHANNEL_ID      = "altaren_events"
    private const val CHANNEL_NAME   = "Eventos Deportivos"
    /**
     * Extra key and value placed on the notification's tap intent. They are public so other code
     * can read the extra by the same names.
     */
    const val EXTRA_NAVIGATE_TO = "navigate_to"
    const val NAV_AGENDA = "agenda"
    /**
     * getEventsUrl appends a path ending in ".json" to this base and expects a JSON string value
     * back.
     */
    private const val FIREBASE_DB_URL = "https://YOUR_FIREBASE_PROJECT-default-rtdb.firebaseio.com"
    private const val EVENTS_URL_DEFAULT = "https://events.example/eventos.json"
    private const val STREAM_NAMES_URL   = "https://assets.example/stream-names.json"
    private const val ICONS_URL          = "https://assets.example/category-icons.json"
    // eventos.json viene en hora Ecuador (UTC-5); se suman 5 h para pasar a UTC.
    private const val JSON_OFFSET_TO_UTC = 300  // +5 horas Ecuador → UTC en minutos

    /**
     * One client is reused by every fetch, so OkHttp can pool connections across calls.
     */
    private val http = HttpClientFactory.createHttpClient(10L, 15L)

    /**
     * A blocking call, so every caller here runs it under Dispatchers.IO. execute() does not throw
     * on HTTP error statuses, so an error page's body is returned as text. Only exceptions such as
     * network failures give null.
     */
    internal fun fetchText(url: String): String? = try {
        http.newCall(Request.Builder().url(url)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 11) Chrome/120")
            .build()).execute().body?.string()
    } catch (_: Exception) { null }

    // ─── Conversión de hora ───────────────────────────────────────────────────

    // "21:05" (hora eventos.json Ecuador UTC-5) → "10:05am" (mostrar en TV)
    fun toLocalTimeStr(timeStr: String): String = try {
        // A missing minutes part counts as 0. A non-numeric part throws, and the outer catch then
        // returns the input unchanged.
        val parts  = timeStr.trim().split(":")
        val jsonH  = parts[0].toInt()
        val jsonM  = if (parts.size > 1) parts[1].toInt() else 0
        // This can reach 1439 + 300; wrapping into a single day is left to the next step.
        val utcMin = jsonH * 60 + jsonM + JSON_OFFSET_TO_UTC
        // Adds the device's current offset, daylight saving included. The double modulo keeps
        // negative sums in 0..1439. For example, "21:05" is 1565 UTC minutes, and at UTC+2 that is
        // (1565 + 120) % 1440 = 245, shown as 04:05.
        val locMin = ((utcMin + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000) % 1440 + 1440) % 1440
        val lH = locMin / 60; val lM = locMin % 60
        // rawOffset ignores daylight saving, unlike getOffset above, so the choice of format does
        // not change with the season.
        val offsetMin = TimeZone.getDefault().rawOffset / 60000
        // offsetMin is the zone's raw offset, so UTC-5 gives -300 and UTC+10 gives 600. Only
        // offsets in this list get 12-hour output; all others get zero-padded 24-hour time.
        if (offsetMin in listOf(600, 570, -300, -420, -480, -540, -600, -660)) {
            // Hour 0 shows as 12am, 12 as 12pm, and 13 to 23 as 1 to 11pm. The hour is not padded,
            // so 245 minutes becomes "4:05am".
            val ap = if (lH >= 12) "pm" else "am"
            val h12 = if (lH == 0) 12 else if (lH > 12) lH - 12 else lH
            "$h12:${lM.toString().padStart(2,'0')}$ap"
        } else "${lH.toString().padStart(2,'0')}:${lM.toString().padStart(2,'0')}"
    } catch (_: Exception) { timeStr }

    // "21:05" (hora eventos.json) → minutos UTC (0-1439)
    private fun jsonToUtcMin(timeStr: String): Int = try {
        // Returns -1 when the text cannot be parsed, and callers that check treat any negative
        // value as invalid. For example, "21:05" gives (1260 + 5 + 300) % 1440 = 125, which is
        // 02:05 UTC.
        val parts = timeStr.trim().split(":")
        val h = parts[0].toInt(); val m = if (parts.size > 1) parts[1].toInt() else 0
        (h * 60 + m + JSON_OFFSET_TO_UTC) % 1440
    } catch (_: Exception) { -1 }

    // Diferencia en minutos entre ahora UTC y la hora del evento.
    // Positivo = ya empezó hace X min · Negativo = empieza en X min
    fun calcDiffMin(timeStr: String): Int {
        // An unparseable time gives 0, so the event counts as starting right now.
        val evUtcMin = jsonToUtcMin(timeStr).takeIf { it >= 0 } ?: return 0
        // Only the hour and minute of the current UTC time are used. Both sides are minutes within
        // one day, so the comparison works on a 24-hour circle and ignores the date.
        val nowUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val nowMin = nowUtc.get(Calendar.HOUR_OF_DAY) * 60 + nowUtc.get(Calendar.MINUTE)
        var diff = nowMin - evUtcMin
        // Gaps over 12 hours cross midnight. Now 00:10 UTC (10) against an event at 23:50 UTC
        // (1430) gives -1420, which becomes 20, meaning it started 20 minutes ago; now 23:50
        // against 00:05 gives 1425, which becomes -15. The result ranges from -720 to 720.
        if (diff < -720) diff += 1440   // cruce medianoche
        if (diff > 720) diff -= 1440
        return diff
    }

    // Hora del evento más de 3 h antes que ahora → es del día siguiente
    fun isNextDay(eventTime: String, nowUtcMin: Int): Boolean {
        // There is no wrap at midnight. With now at 10:00 UTC (600), an event at 06:00 UTC (360)
        // is below 420 and counts as next day, while one at 08:00 UTC (480) does not. When
        // nowUtcMin is under 180, no event counts as next day. Invalid times give false.
        val evUtcMin = jsonToUtcMin(eventTime).takeIf { it >= 0 } ?: return false
        return evUtcMin < nowUtcMin - 180
    }

    // ─── URL de eventos desde Firebase ────────────────────────────────────────

    internal suspend fun getEventsUrl(): String = withContext(Dispatchers.IO) {
        try {
            // The database returns the value JSON-encoded, so the surrounding quotes are stripped.
            // A failed fetch becomes an empty string.
            val resp = fetchText("$FIREBASE_DB_URL/altaren/events_url.json")
                ?.trim()?.removeSurrounding("\"") ?: ""
            // Anything that does not start with "http", such as an empty body or a JSON null,
            // gives the built-in address.
            if (resp.startsWith("http")) resp else EVENTS_URL_DEFAULT
        } catch (_: Exception) { EVENTS_URL_DEFAULT }
    }

    // ─── Fecha del primer evento ──────────────────────────────────────────────

    // Retorna "DD/MM/YYYY" del primer evento, o null si no hay.
    suspend fun getFirstEventDate(): String? = withContext(Dispatchers.IO) {
        try {
            val url  = getEventsUrl()
            val body = fetchText(url) ?: return@withContext null
            val arr  = JSONArray(body)
            if (arr.length() == 0) return@withContext null
            // Only the first array element is read. A missing "date" field gives an empty string,
            // which fails the pattern.
            val dateStr = arr.getJSONObject(0).optString("date", "")
            // matches() needs the whole string to fit, so a date that also carries a time returns
            // null. A matching value has its three parts reordered to day/month/year.
            if (dateStr.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
                val p = dateStr.split("-")
                "${p[2]}/${p[1]}/${p[0]}"
            } else null
        } catch (_: Exception) { null }
    }

    // ─── Fetch eventos.json ───────────────────────────────────────────────────

    suspend fun fetchEvents(): List<SportEvent> = withContext(Dispatchers.IO) {
        try {
            val url  = getEventsUrl()
            // A null body gives an empty list. Malformed JSON, or an element that is not an
            // object, throws and is caught at the end, so one bad element empties the whole
            // result.
            val body = fetchText(url) ?: return@withContext emptyList()
            val arr  = JSONArray(body)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj  = arr.getJSONObject(i)
                    // Opciones de stream del array interno (prioridad sobre link principal)
                    val opts = mutableListOf<StreamOption>()
                    // Fields are tried in this order. The first one that yields at least one
                    // usable URL wins and the rest are ignored; a field that is present but yields
                    // no URLs moves on to the next.
                    for (field in listOf("links", "options", "streams")) {
                        val a = obj.optJSONArray(field) ?: continue
                        for (j in 0 until a.length()) {
                            val o    = a.optJSONObject(j) ?: continue
                            // The name falls back from "name" to "label" and the URL from "url" to
                            // "link". Entries without a URL are dropped, while an empty name is
                            // kept.
                            val name = o.optString("name", "").ifEmpty { o.optString("label", "") }
                            val rawU = o.optString("url", "").ifEmpty { o.optString("link", "") }
                            val u    = extractUrl(rawU)
                            if (u.isNotEmpty()) opts.add(StreamOption(name, u))
                        }
                        if (opts.isNotEmpty()) break
                    }
                    // The main link is always stored in link, even when options came from an
                    // array. It becomes a single unnamed option only when no array produced any.
                    val mainLink = extractUrl(obj.optString("link", ""))
                    if (opts.isEmpty() && mainLink.isNotEmpty())
                        opts.add(StreamOption("", mainLink))

                    // Missing fields become empty strings, never null. checkAndNotify later skips
                    // events whose title or time is blank.
                    add(SportEvent(
                        title    = obj.optString("title", ""),
                        time     = obj.optString("time", ""),
                        category = obj.optString("category", ""),
                        status   = obj.optString("status", ""),
                        link     = mainLink,
                        language = obj.optString("language", ""),
                        options  = opts
                    ))
                }
            }
        } catch (e: Exception) { e.printStackTrace(); emptyList() }
    }

    // ─── Utilidad: extraer URL real de formato "...?r=ENCODED" ────────────────

    internal fun extractUrl(raw: String): String =
        if (raw.contains("?r=")) {
            // Everything after the first "?r=" is decoded as one value, including any later "&"
            // parameters. For example, "a%3Ab" becomes "a:b".
            val part = raw.substringAfter("?r=")
            try { Uri.decode(part) } catch (_: Exception) { part }
        } else raw

    // ─── Nombres de stream desde stream-names.json ───────────────────────────

    internal var streamNamesCache: JSONObject? = null

    /**
     * Once set, the cache is not cleared in this object. A fallback table gets cached too, so a
     * failed first download is not retried while the process lives.
     */
    private suspend fun getStreamNames(): JSONObject = withContext(Dispatchers.IO) {
        streamNamesCache ?: run {
            val txt = fetchText(STREAM_NAMES_URL)
            val obj = if (txt != null) {
                try { JSONObject(txt) } catch (_: Exception) { null }
            } else null
            (obj ?: buildFallbackNames()).also { streamNamesCache = it }
        }
    }

    /**
     * Resuelve el nombre legible de un canal/stream.
     * Acepta URL completa (extrae stream= o channel=) o key directa.
     */
    suspend fun resolveStreamName(urlOrKey: String): String {
        // The key is taken from a stream= or channel= parameter when one is present, otherwise the
        // whole input is used. It is then lowercased and hyphens become underscores, so
        // "?stream=ab-2&x=1" gives "ab_2" before the dictionary lookup.
        val names = getStreamNames()
        val key = Regex("[?&](?:stream|channel)=([^&]+)")
            .find(urlOrKey)?.groupValues?.get(1) ?: urlOrKey
        val k = key.lowercase().replace("-", "_")

        // Búsqueda exacta en diccionario
        if (names.has(k)) return names.getString(k)

        // Reglas ordenadas specific → general
        return when {
            // The first matching branch wins, so a longer prefix must come before any shorter
            // prefix it begins with; otherwise it would get the shorter one's name. A key that
            // fits no rule returns an empty string.
            k.startsWith("disney")                 -> "Disney+"
            k.startsWith("espnplus")               -> "ESPN+"
            k.startsWith("espnpremium")            -> "ESPN Premium"
            k.startsWith("espnmx")                 -> "ESPN México"
            k.startsWith("espn") && k.last().isDigit() -> "ESPN ${k.last()}"
            k.startsWith("espn")                   -> "ESPN"
            k.contains("fox_dep") || k.contains("foxdep") -> "Fox Deportes"
            k.startsWith("fox")                    -> "Fox Sports"
            k.startsWith("tnt")                    -> "TNT Sports"
            k.startsWith("tyc")                    -> "TyC Sports"
            k.startsWith("winplus")                -> "Win Sports+"
            k.startsWith("win")                    -> "Win Sports"
            k.startsWith("dsports")                -> "DirecTV Sports"
            k.startsWith("paramount") && k.contains("en") -> "Paramount+ EN"
            k.startsWith("paramount")              -> "Paramount+"
            k.startsWith("peacock")                -> "Peacock"
            k.startsWith("max")                    -> "Max"
            k.startsWith("mls")                    -> "MLS Season Pass"
            k.startsWith("fanatiz")                -> "Fanatiz"
            k.startsWith("premiere")               -> "Premiere FC"
            k.startsWith("star")                   -> "Star+"
            k.startsWith("dazn")                   -> "DAZN"
            k.startsWith("conmebol")               -> "Conmebol TV"
            k.startsWith("tudn")                   -> "TUDN"
            k.startsWith("universo")               -> "NBC Universo"
            k.startsWith("hyper")                  -> "LaLiga Hypermotion"
            k.startsWith("canal5")                 -> "Canal 5"
            else                                   -> ""
        }
    }

    // ─── Iconos de categoría desde category-icons.json ───────────────────────

    internal var iconsCache: JSONObject? = null

    /**
     * Same fetch-once pattern as getStreamNames, including caching the fallback table when the
     * download or parse fails.
     */
    private suspend fun getIcons(): JSONObject = withContext(Dispatchers.IO) {
        iconsCache ?: run {
            val txt = fetchText(ICONS_URL)
            val obj = if (txt != null) {
                try { JSONObject(txt) } catch (_: Exception) { null }
            } else null
            (obj ?: buildFallbackIcons()).also { iconsCache = it }
        }
    }

    /**
     * Devuelve la URL del ícono de una competición según su texto;
     * si no se reconoce, usa la clave de categoría recibida.
     */
    suspend fun resolveIconUrl(text: String, category: String): String {
        // The tests are plain substrings of the lowercased text, and the first match wins. Text
        // that names both a world-cup term and a league resolves to the world-cup key, and short
        // terms match inside longer words.
        val icons = getIcons()
        val t = text.lowercase()
        val key = when {
            t.contains("mundial") || t.contains("world cup") || t.contains("copa del mundo") ||
            t.contains("fifa 2026") || t.contains("wc 2026") || t.contains("world cup 2026") -> "WC2026"
            t.contains("amistoso") || t.contains("friendly") -> "AMI"
            t.contains("championship") -> "CHAMP"
            t.contains("copa de primera") -> "COP1"
            t.contains("premier league") || t.contains("fa cup") -> "ENG"
            t.contains("serie a") || t.contains("coppa italia") -> "IT"
            t.contains("bundesliga") || t.contains("dfb pokal") -> "ALE"
            t.contains("ligue 1") || t.contains("coupe de france") -> "FRA"
            t.contains("laliga") || t.contains("la liga") || t.contains("copa del rey") -> "ES"
            t.contains("eredivisie") -> "HOL"
            t.contains("primeira liga") || t.contains("liga portugal") -> "POR"
            t.contains("liga mx") -> "MEX"
            t.contains("liga betplay") || t.contains("betplay") -> "COL"
            t.contains("liga profesional") || t.contains("argentina") -> "AR"
            t.contains("brasileirao") || t.contains("brasileirão") -> "BRA"
            t.contains("primera división") || t.contains("uruguay") -> "URU"
            t.contains("liga de primera") || t.contains("chile") -> "CHI"
            t.contains("liga 1") && (t.contains("peru") || t.contains("perú")) -> "PE"
            t.contains("ecuador") -> "ECU"
            t.contains("super lig") || t.contains("süper lig") -> "TUR"
            t.contains("saudi") || t.contains("roshn") -> "ARA"
            t.contains("mls") -> "MLS"
            t.contains("champions league") -> "CHA"
            t.contains("europa league") -> "UE"
            t.contains("conference league") -> "UCL"
            t.contains("libertadores") -> "LIB"
            t.contains("sudamericana") -> "SUD"
            t.contains("concacaf") -> "CON"
            t.contains("ufc") || t.contains("mma") -> "UFC"
            t.contains("nba") -> "NBA"
            t.contains("nfl") -> "NFL"
            t.contains("nhl") -> "NHL"
            t.contains("f1") || t.contains("formula 1") || t.contains("gran premio") -> "F1"
            t.contains("boxeo") || t.contains("box") -> "BOX"
            t.contains("tenis") || t.contains("tennis") || t.contains("atp") -> "TE"
            t.contains("baloncesto") || t.contains("basketball") -> "BAS"
            t.contains("voley") || t.contains("voleibol") -> "VOL"
            t.contains("rugby") -> "RUG"
            else -> category.trim()
        }
        // A key that is not in the table, including an unmatched category, gets a fixed default
        // image.
        return if (icons.has(key)) icons.getString(key)
        else "https://i.ibb.co/Y7c7Pqs3/Dise-o-sin-t-tulo-22.png"
    }

    // ─── Notificaciones ───────────────────────────────────────────────────────

    fun createNotificationChannel(context: Context) {
        // Channels exist only from API 26 up; below that, the channel id passed to the builder is
        // ignored. Creating a channel whose id already exists does not reset its settings, so
        // calling this on every check does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ch = NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Eventos deportivos próximos"
                enableVibration(true)
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(ch)
        }
    }

    suspend fun checkAndNotify(context: Context) {
        // The "notif" preference defaults to true, so notifications stay on until it is stored as
        // false.
        val prefs = context.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("notif", true)) return
        createNotificationChannel(context)
        val events = fetchEvents()
        val nowMs  = System.currentTimeMillis()
        val cal    = Calendar.getInstance()
        // The key holds the local day of the year and the year, so the sent record starts fresh at
        // local midnight. Earlier days' keys are left in preferences.
        val key    = "notif_sent_${cal.get(Calendar.DAY_OF_YEAR)}_${cal.get(Calendar.YEAR)}"
        // The set is copied because a set returned by getStringSet must not be modified in place.
        val sent   = prefs.getStringSet(key, mutableSetOf())!!.toMutableSet()

        for (ev in events) {
            if (ev.title.isBlank() || ev.time.isBlank()) continue
            try {
                // If the time is unparseable, -1 makes setting the calendar fields or comparing
                // throw or misbehave, and the catch below skips that event.
                val evUtcMin = jsonToUtcMin(ev.time)
                val todayUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // The event is pinned to the current UTC date. "20:00" gives 1500 minutes, which
                // wraps to 01:00 UTC; more than 12 hours back, that is tomorrow's 01:00.
                todayUtc.set(Calendar.HOUR_OF_DAY, evUtcMin / 60)
                todayUtc.set(Calendar.MINUTE, evUtcMin % 60)
                todayUtc.set(Calendar.SECOND, 0); todayUtc.set(Calendar.MILLISECOND, 0)
                // A moment more than 12 hours in the past is moved a day ahead. With now at 23:00
                // UTC, an event at 01:00 UTC is 22 hours back, so it becomes tomorrow's 01:00.
                if (todayUtc.timeInMillis - nowMs < -12 * 3_600_000L) todayUtc.add(Calendar.DAY_OF_MONTH, 1)
                // Aviso 5 min antes
                val triggerMs = todayUtc.timeInMillis - 5 * 60 * 1000L
                // Integer division truncates toward zero, so the range -2..2 covers trigger times
                // from just under 3 minutes ago to just under 3 minutes ahead. That means roughly
                // 2 to 8 minutes before the start, and an event is announced only if a call lands
                // in that span.
                val diffMin   = (triggerMs - nowMs) / 60000
                // Ventana de disparo: -2 a +3 min
                if (diffMin in -2..2) {
                    // Title plus raw time identifies an event, so two events with the same title
                    // and time are announced once.
                    val uid = "${ev.title}_${ev.time}"
                    if (uid !in sent) {
                        sendNotification(context, ev)
                        sent.add(uid)
                    }
                }
            } catch (_: Exception) {}
        }
        // The set is written back even when nothing was added, and apply() saves asynchronously.
        prefs.edit().putStringSet(key, sent).apply()
    }

    private fun sendNotification(context: Context, ev: SportEvent) {
        // Parsear "Competición: Partido" del título
        val colonIdx = ev.title.indexOf(':')
        // "Liga X: A vs B" gives competition "Liga X" and match "A vs B". With no colon, or a
        // colon in first place, both use the whole title.
        val competition = if (colonIdx > 0) ev.title.substring(0, colonIdx).trim() else ev.title
        val match       = if (colonIdx > 0) ev.title.substring(colonIdx + 1).trim() else ev.title

        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity at the top of its task receives
        // the intent through onNewIntent rather than being recreated.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_NAVIGATE_TO, NAV_AGENDA)
        }
        // The request code is the title's hash, so events with the same title share one
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and those extras are the same
        // for every event.
        val pi = PendingIntent.getActivity(context, ev.title.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The notification id is also the title's hash, so a later event with the same title
        // replaces the earlier notification.
        val notif = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle("🔴 EN VIVO • $competition")
            .setContentText(match)
            .setStyle(NotificationCompat.BigTextStyle().bigText(match))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        // If posting throws SecurityException, this returns normally and checkAndNotify still
        // records the event as sent.
        try { NotificationManagerCompat.from(context).notify(ev.title.hashCode(), notif) }
        catch (_: SecurityException) {}
    }

    // ─── Fallbacks ────────────────────────────────────────────────────────────

    internal fun buildFallbackNames(): JSONObject {
        // The table is built fresh on each call. Its keys are already lowercase with underscores,
        // the form resolveStreamName looks up, and the loops generate the numbered variants.
        val j = JSONObject()
        for (i in 1..20) j.put("disney$i", "Disney+")
        j.put("espn", "ESPN"); j.put("espn2", "ESPN 2"); j.put("espn3", "ESPN 3"); j.put("espn4", "ESPN 4")
        j.put("espnplus","ESPN+"); j.put("espnplus1","ESPN+"); j.put("espnplus2","ESPN+ EN")
        j.put("espnplus3","ESPN+"); j.put("espnplus4","ESPN+ EN")
        j.put("espnpremium","ESPN Premium"); j.put("espnmx","ESPN México")
        j.put("fox_deportes_usa","Fox Deportes"); j.put("fox1ar","Fox Sports")
        j.put("foxdeportes","Fox Deportes"); j.put("foxone1","Fox Sports")
        for (i in 2..9) j.put("foxone$i","Fox Sports")
        j.put("tnt","TNT Sports"); j.put("tntsports","TNT Sports"); j.put("tntar","TNT Sports")
        j.put("tyc","TyC Sports"); j.put("tycsports","TyC Sports"); j.put("tycint","TyC Sports")
        j.put("winplus","Win Sports+"); j.put("winplus2","Win Sports+")
        j.put("winsports","Win Sports"); j.put("winsports2","Win Sports 2"); j.put("winsportsplus","Win Sports+")
        j.put("dsports","DirecTV Sports"); j.put("dsports2","DirecTV Sports 2"); j.put("dsportsplus","DirecTV Sports+")
        for (i in 1..5) { j.put("max$i","Max"); j.put("fanatiz$i","Fanatiz") }
        for (i in 6..10) j.put("fanatiz$i","Fanatiz")
        j.put("paramount1","Paramount+"); j.put("paramount2","Paramount+ EN")
        j.put("paramount3","Paramount+"); j.put("paramount4","Paramount+ EN")
        j.put("peacock1","Peacock"); j.put("peacock2","Peacock EN")
        for (i in 1..10) j.put("mls$i","MLS Season Pass")
        for (i in 1..6)  j.put("premiere$i","Premiere FC")
        j.put("hyper1","LaLiga Hypermotion"); j.put("hyper2","LaLiga Hypermotion 2")
        j.put("hypermotion1","LaLiga Hypermotion"); j.put("hypermotion2","LaLiga Hypermotion 2")
        j.put("laligahypermotion","LaLiga Hypermotion")
        j.put("tudn_usa","TUDN"); j.put("tudnus","TUDN")
        j.put("universo_usa","NBC Universo"); j.put("universo","NBC Universo")
        j.put("canal5mx","Canal 5"); j.put("espndeportes","ESPN Deportes")
        j.put("espn4mx","ESPN 4 Mex"); j.put("sky_sports_laliga","Sky Sports LaLiga")
        j.put("skylaliga","Sky Sports LaLiga"); j.put("tntsportschile","TNT Sports Chile")
        j.put("sportdigital","Sport Digital"); j.put("liga1max","Liga 1 Max")
        j.put("beinsportes","beIN Sports"); j.put("telemundo","Telemundo")
        j.put("usanetwork","USA Network"); j.put("daznf1","DAZN F1"); j.put("espn7","ESPN 7")
        return j
    }

    /**
     * The keys follow the codes chosen in resolveIconUrl. Some, such as "USA", "WWE", "FUT" and
     * "Other", are reached only through the category fallback.
     */
    internal fun buildFallbackIcons(): JSONObject {
        val j = JSONObject()
        val defaults = mapOf(
            "WC2026" to "https://i.ibb.co/SX0q247D/tournaments-fifa-world-cup-2026-white-3000x3000-football-logos-cc.png",
            "AMI"    to "https://i.ibb.co/ksWrz45m/Picsart-24-01-13-00-40-08-932.png",
            "CHAMP"  to "https://i.ibb.co/0ynVSCFW/inglaterravz.png",
            "COP1"   to "https://i.ibb.co/4RJMQnBW/paraguay.png",
            "ENG"    to "https://i.ibb.co/0ynVSCFW/inglaterravz.png",
            "ALE"    to "https://i.ibb.co/5hBGdWBB/alemania.png",
            "FRA"    to "https://i.ibb.co/jvQjmcrg/francia.png",
            "HOL"    to "https://i.ibb.co/qM2jqYHX/holanda.png",
            "POR"    to "https://i.ibb.co/Z65F6J9Y/portugal.png",
            "MEX"    to "https://i.ibb.co/M51yr9FV/mexico.png",
            "ES"     to "https://i.ibb.co/MDz90GS3/espana.png",
            "IT"     to "https://i.ibb.co/Kx9D286T/italia.png",
            "USA"    to "https://i.ibb.co/hF5YNZ44/usa.png",
            "AR"     to "https://i.ibb.co/nM9LvVV0/argentina.png",
            "BRA"    to "https://i.ibb.co/JjjQTBZ4/brasil.png",
            "URU"    to "https://i.ibb.co/FLHxYGyr/uruguay.png",
            "CHI"    to "https://i.ibb.co/LdtP750S/chile.png",
            "ECU"    to "https://i.ibb.co/tpMQSdRN/ecuador.png",
            "PE"     to "https://i.ibb.co/NdRG1xC7/peru.png",
            "COL"    to "https://i.ibb.co/YFZBCVpd/colombia.png",
            "TUR"    to "https://i.ibb.co/Y42gsc5k/turquia.png",
            "ARA"    to "https://i.ibb.co/DfBYykNg/arabia.png",
            "LIB"    to "https://i.ibb.co/rR34bcyG/libertadore.png",
            "SUD"    to "https://i.ibb.co/1YkBcNZG/sudamericana.png",
            "CHA"    to "https://i.ibb.co/Qv9Qd4ZR/d6297891682131-5e3864b00f466.png",
            "UE"     to "https://i.ibb.co/CKkPbJZH/europaleague.png",
            "UCL"    to "https://i.ibb.co/j939tkQQ/uefa-conference-league-alternate-vresize-350-350-medium-3.webp",
            "CON"    to "https://i.ibb.co/BHr1WR7G/CONCACAFCHA.png",
            "MLS"    to "https://i.ibb.co/hF5YNZ44/usa.png",
            "F1"     to "https://i.ibb.co/zTy1LZ5y/f1.png",
            "NBA"    to "https://i.ibb.co/7tFhzwx0/nba.png",
            "UFC"    to "https://i.ibb.co/r2TgVqdc/ufc.png",
            "NFL"    to "https://i.ibb.co/HLR9LBbS/nfl.png",
            "NHL"    to "https://i.ibb.co/tMSFSMdC/05-NHL-Shield-svg.webp",
            "BOX"    to "https://i.ibb.co/MDNVyXRg/box.png",
            "TE"     to "https://i.ibb.co/pjCFN1mq/tenis.png",
            "BAS"    to "https://i.ibb.co/rG8CvgRv/Basketball-Clipart-svg.webp",
            "VOL"    to "https://i.ibb.co/PZMygL7t/ai-generated-volleyball-ball-isolated-on-transparent-background-free-png.png",
            "RUG"    to "https://i.ibb.co/HJtYhgT/american-football-emoji-clipart-md.png",
            "WWE"    to "https://i.ibb.co/0yrX3f0z/1717223569transparent-wwe-logo-png.png",
            "FUT"    to "https://i.ibb.co/s9M8dVq6/fut.webp",
            "Other"  to "https://i.ibb.co/s9M8dVq6/fut.webp"
        )
        // JSONObject.put replaces earlier values, but the map's keys are already unique.
        for ((k, v) in defaults) j.put(k, v)
        return j
    }

    // ─── Modelo ───────────────────────────────────────────────────────────────

    data class StreamOption(val name: String, val url: String)

    /**
     * time keeps the raw "HH:MM" text in the feed's UTC-5 zone. Display and timing code convert it
     * through toLocalTimeStr, calcDiffMin or jsonToUtcMin.
     */
    data class SportEvent(
        val title:    String,
        val time:     String,
        val category: String,
        val status:   String,
        val link:     String,
        val language: String,
        val options:  List<StreamOption> = emptyList()
    )
}
