/*
 * Keeps alarms for sports events and manual notices in step with remote data, posting each one
 * through EventNotificationReceiver via AlarmManager. The companion object starts and stops the
 * work: a unique 15-minute periodic job plus an immediate one-off run, both gated by the "notif"
 * preference and both needing a network connection. Each run clears every request code from 0 up
 * to MAX_ALARMS, then rebuilds the alarms from two sources. Event alarms come from JSON arrays at
 * one or two URLs and take request codes below MANUAL_BASE. Manual notices come from a Firebase
 * notifications node and take codes from MANUAL_BASE upward, so the two sources never overwrite
 * each other's PendingIntents.
 */
package com.altaren.tv.ui.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.altaren.tv.util.HttpClientFactory
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class NotificationWorker(
    private val ctx: Context,
    params: WorkerParameters
) : CoroutineWorker(ctx, params) {

    companion object {
        private const val TAG             = "AltaRenTVNotifWorker"
        private const val WORK_NAME       = "altaren_notif_daily"
        /**
         * Upper bound, exclusive, on request codes, so codes 0 to 199 are used: cancelAllAlarms
         * sweeps the whole range, and manual notices stop once their code would reach it.
         */
        private const val MAX_ALARMS      = 200
        // Event alarms take request codes below this one, manual notices this one up to MAX_ALARMS.
        private const val MANUAL_BASE     = 150
        private const val FB_BASE         = "https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com"
        // URL por defecto si Firebase no tiene configuración
        private const val DEFAULT_NOTIF_URL1 = "https://events.example/json/agendamax.json"
        private const val DEFAULT_NOTIF_URL2 = ""

        fun schedule(context: Context) {
            val prefs = context.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            // With notifications off, this also removes any periodic job and alarms still left
            // from an earlier schedule call.
            if (!prefs.getBoolean("notif", true)) { cancel(context); return }

            // Worker periódico cada 15 min: agenda AlarmManager para eventos próximos
            val work = PeriodicWorkRequestBuilder<NotificationWorker>(
                15, TimeUnit.MINUTES,   // cada 15 min — mantiene alarmas frescas
            )
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()

            // UPDATE keeps the existing unique job and applies this request's spec to it, so
            // calling schedule again does not start a second periodic chain.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, work
            )
            // También agenda una ejecución inmediata
            scheduleNow(context)
        }

        /**
         * Not unique work, so repeated calls can queue several runs. Each run cancels and rebuilds
         * the same request codes, so an extra run sets the same alarms again.
         */
        fun scheduleNow(context: Context) {
            val prefs = context.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("notif", true)) return
            val now = OneTimeWorkRequestBuilder<NotificationWorker>()
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()
            WorkManager.getInstance(context).enqueue(now)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
            cancelAllAlarms(context)
        }

        fun onPreferenceChanged(context: Context, enabled: Boolean) {
            if (enabled) schedule(context) else cancel(context)
        }

        /**
         * Intent matching ignores extras, so a bare intent to the receiver finds any alarm set
         * under the same request code. FLAG_NO_CREATE returns null for codes that have no
         * PendingIntent, and those are skipped.
         */
        fun cancelAllAlarms(context: Context) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            for (i in 0 until MAX_ALARMS) {
                val intent = Intent(context, EventNotificationReceiver::class.java)
                val pi = PendingIntent.getBroadcast(
                    context, i, intent,
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
                if (pi != null) am.cancel(pi)
            }
        }
    }

    /**
     * One client per worker instance; fetchText uses it for blocking calls with these connect and
     * read timeouts in seconds.
     */
    private val http = HttpClientFactory.createHttpClient(
        connectTimeoutSeconds = 15,
        readTimeoutSeconds = 20
    )

    /**
     * The preference is checked again here because a run already queued can start after the user
     * turns notifications off. Returning success in that case avoids a retry.
     */
    override suspend fun doWork(): Result {
        val prefs = ctx.getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("notif", true)) return Result.success()

        return try {
            EventNotificationService.createNotificationChannel(ctx)
            // Clearing first lets events or notices removed at the source stop firing. Reused
            // codes would replace earlier alarms anyway, but codes left unused by this run would
            // keep their stale alarms.
            cancelAllAlarms(ctx)
            // Fuente 1: eventos automáticos desde las URLs configuradas
            scheduleEventAlarms()
            // Fuente 2: notificaciones manuales desde Firebase
            scheduleManualNotifications()
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Error en worker: ${e.message}")
            // Any exception that escapes the two scheduling steps makes WorkManager run the job
            // again with backoff.
            Result.retry()
        }
    }

    // ── Programa alarmas de eventos deportivos ───────────────────
    private suspend fun scheduleEventAlarms() {
        // Lee URLs de notificación desde Firebase
        val (url1, url2) = getNotificationUrls()
        val events = mutableListOf<EventNotificationService.SportEvent>()
        // An empty URL skips its source, so the default second URL adds no events.
        if (url1.isNotEmpty()) events += fetchEventsFromUrl(url1)
        if (url2.isNotEmpty()) events += fetchEventsFromUrl(url2)
        // Event times are wall-clock times in Bogota, so they are placed on today's date in that
        // zone, whatever the device zone is.
        val colombiaTz = TimeZone.getTimeZone("America/Bogota")
        val now = System.currentTimeMillis()
        val am  = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Deduplicar por "título|hora" — evita múltiples alarmas del mismo evento
        val seen   = mutableSetOf<String>()
        val unique = events.filter { ev ->
            val key = "${ev.title}|${ev.time}"
            // The first event with a given title and time is kept. For example, two "LIGA: A vs
            // B|20:00" entries from both URLs give a single alarm.
            if (seen.contains(key)) false else { seen.add(key); true }
        }

        var alarmsSet = 0
        unique.forEachIndexed { idx, event ->
            if (event.title.isBlank() || event.time.isBlank() || alarmsSet >= MANUAL_BASE) return@forEachIndexed
            try {
                // "21:30" gives hour 21 and minute 30, and "9" gives 9:00. Non-numeric parts
                // throw, and the catch below drops only that event.
                val timeParts = event.time.trim().split(":").map { it.toInt() }
                val eventHour = timeParts[0]
                val eventMin  = if (timeParts.size > 1) timeParts[1] else 0
                val todayColombia = Calendar.getInstance(colombiaTz)
                val eventCal = Calendar.getInstance(colombiaTz).apply {
                    set(Calendar.YEAR,         todayColombia.get(Calendar.YEAR))
                    set(Calendar.MONTH,        todayColombia.get(Calendar.MONTH))
                    set(Calendar.DAY_OF_MONTH, todayColombia.get(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY,  eventHour)
                    set(Calendar.MINUTE,       eventMin)
                    set(Calendar.SECOND,       0)
                    set(Calendar.MILLISECOND,  0)
                }
                // Aviso 5 minutos antes del evento
                val triggerMs = eventCal.timeInMillis - (5 * 60_000L)
                // For example, an event at 21:30 triggers at 21:25 Bogota time. Once 21:25 has
                // passed, that event is dropped for the day, because only today's date is used.
                if (triggerMs <= now) return@forEachIndexed // evento ya pasó

                // Separar competencia y partido del campo "title" (formato "LIGA: Partido")
                val colonIdx = event.title.indexOf(':')
                // "LIGA: A vs B" becomes competition "LIGA" and match "A vs B". With no colon, or
                // a colon as the first character, both fields hold the whole title.
                val competition = if (colonIdx > 0) event.title.substring(0, colonIdx).trim() else event.title
                val match       = if (colonIdx > 0) event.title.substring(colonIdx + 1).trim() else event.title

                // Solo se pasan los datos básicos del evento, sin los links
                val intent = Intent(ctx, EventNotificationReceiver::class.java).apply {
                    putExtra("title", competition)   // competencia → título de la notificación
                    putExtra("match", match)          // partido → cuerpo de la notificación
                    putExtra("time",  event.time)     // HH:MM Colombia
                    // The request code counts the alarms set so far, so it stays below
                    // MANUAL_BASE and clear of the manual notices' codes. Reusing a code with
                    // FLAG_UPDATE_CURRENT replaces the earlier alarm's extras.
                    putExtra("id",    alarmsSet)
                }
                // The request code is alarmsSet, not idx, so events that are skipped leave no gaps
                // in the codes.
                val pi = PendingIntent.getBroadcast(
                    ctx, alarmsSet, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                scheduleAlarm(am, triggerMs, pi)
                // Incremented only after scheduleAlarm returns, so a failed event does not use up
                // a code.
                alarmsSet++
            } catch (e: Exception) {
                Log.e(TAG, "Error alarma evento $idx: ${e.message}")
            }
        }
        Log.d(TAG, "✓ Deportes: $alarmsSet alarmas programadas (de ${unique.size} eventos únicos)")
    }

    // ── Lee URLs de notificación desde Firebase ──────────────────
    /**
     * Lee /altaren/config/notif_urls.json de Firebase.
     * Estructura esperada: { "url1": "https://...", "url2": "https://..." }
     * Si Firebase no responde, devuelve las URLs por defecto hardcodeadas.
     */
    private suspend fun getNotificationUrls(): Pair<String, String> {
        return try {
            val json = fetchText("$FB_BASE/altaren/config/notif_urls.json")
            // A missing file, a failed fetch or a body of "null" all fall back to the default
            // pair.
            if (json == null || json == "null") {
                return Pair(DEFAULT_NOTIF_URL1, DEFAULT_NOTIF_URL2)
            }
            val obj  = JSONObject(json)
            // optString returns the default only when the key is absent. An empty string stored in
            // Firebase disables that URL.
            val u1   = obj.optString("url1", DEFAULT_NOTIF_URL1)
            val u2   = obj.optString("url2", DEFAULT_NOTIF_URL2)
            Pair(u1, u2)
        } catch (e: Exception) {
            Log.e(TAG, "Error obteniendo URLs: ${e.message}")
            Pair(DEFAULT_NOTIF_URL1, DEFAULT_NOTIF_URL2)
        }
    }

    // ── Programa alarmas para notificaciones manuales de Firebase ──
    /**
     * Lee /altaren/notifications desde Firebase y programa AlarmManager
     * para las notificaciones que aún no han sido enviadas (sent != true).
     */
    private fun scheduleManualNotifications() {
        try {
            // A fetch failure or a body of "null" means there is nothing to schedule, and the
            // existing alarms, already cleared by doWork, stay cleared.
            val json = fetchText("$FB_BASE/altaren/notifications.json") ?: return
            if (json == "null") return

            val obj = JSONObject(json)
            val now = System.currentTimeMillis()
            val am  = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Fecha de hoy en formato yyyy-MM-dd
            val todayStr = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                .format(java.util.Date(now))

            var count = 0
            obj.keys().forEach { key ->
                try {
                    val n = obj.getJSONObject(key)
                    val sent = n.optBoolean("sent", false)
                    if (sent) return@forEach  // ya enviada, skip
                    // Once 50 manual alarms are set, the codes from MANUAL_BASE to 199 are used
                    // up, and the remaining notices are skipped.
                    if (count + MANUAL_BASE >= MAX_ALARMS) return@forEach

                    // Without a "date" field, the notice is taken as due today in the device's
                    // calendar.
                    val notifDate = n.optString("date", todayStr)
                    val notifTime = n.optString("time", "")
                    if (notifTime.isEmpty()) return@forEach

                    // Parsear fecha+hora a timestamp (zona horaria del dispositivo)
                    val parts  = notifTime.split(":")
                    val hour   = parts[0].toInt()
                    val minute = if (parts.size > 1) parts[1].toInt() else 0

                    // Unlike event alarms, this uses the device's time zone. The month is
                    // decreased by one because Calendar months count from zero. A date that does
                    // not have three parts leaves the day as today.
                    val cal = Calendar.getInstance().apply {
                        // Ajustar a la fecha indicada (formato yyyy-MM-dd)
                        val dp = notifDate.split("-")
                        if (dp.size == 3) {
                            set(Calendar.YEAR,         dp[0].toInt())
                            set(Calendar.MONTH,        dp[1].toInt() - 1)
                            set(Calendar.DAY_OF_MONTH, dp[2].toInt())
                        }
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE,      minute)
                        set(Calendar.SECOND,      0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val triggerMs = cal.timeInMillis

                    // Solo programar si está entre 20 min atrás y 16 min adelante
                    val diff = triggerMs - now
                    // The periodic run comes at least every 15 minutes, so a 16-minute look-ahead
                    // means each notice falls within some run's window. For example, diff = -5 min
                    // is kept and fired almost at once, while diff = +30 min waits for a later
                    // run.
                    if (diff < -20 * 60_000 || diff > 16 * 60_000) return@forEach

                    val intent = Intent(ctx, EventNotificationReceiver::class.java).apply {
                        putExtra("title",       n.optString("title", "AltaRen TV"))
                        putExtra("match",       n.optString("body",  ""))
                        putExtra("navigate_to", n.optString("navigate_to", ""))
                        putExtra("notif_key",   key)
                        putExtra("is_manual",   true)
                        // Manual request codes start at MANUAL_BASE and rise only when an alarm
                        // is actually set, up to MAX_ALARMS, the last code cancelAllAlarms reaches.
                        putExtra("id",          count + MANUAL_BASE) // IDs diferentes a los eventos
                    }
                    val pi = PendingIntent.getBroadcast(
                        ctx, count + MANUAL_BASE, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // Si ya pasó pero menos de 20 min, enviar inmediatamente
                    val safeTrigger = if (triggerMs <= now) now + 3000L else triggerMs
                    scheduleAlarm(am, safeTrigger, pi)
                    // As with events, the counter rises only after an alarm is set, so the next
                    // notice gets the next free code.
                    count++
                    Log.d(TAG, "📬 Notif manual: ${n.optString("title")} → $notifDate $notifTime")
                } catch (e: Exception) {
                    Log.e(TAG, "Error notif manual $key: ${e.message}")
                }
            }
            Log.d(TAG, "✓ Manuales: $count alarmas programadas")
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando notificaciones manuales: ${e.message}")
        }
    }

    /**
     * From Android 12 (S), exact alarms need a special permission. Without it,
     * setAndAllowWhileIdle is used, so the system may deliver the alarm later than triggerMs. Both
     * variants can fire during Doze.
     */
    private fun scheduleAlarm(am: AlarmManager, triggerMs: Long, pi: PendingIntent) {
        when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S -> {
                if (am.canScheduleExactAlarms()) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi)
                } else {
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi)
                }
            }
            else -> am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi)
        }
    }

    /**
     * Blocking call, run on the worker's background thread. It returns the body text as sent, and
     * any exception, such as a timeout, is logged and becomes null.
     */
    private fun fetchText(url: String): String? {
        return try {
            val req = Request.Builder().url(url)
                .header("User-Agent", "AltaRenTV/1.0").build()
            val resp = http.newCall(req).execute()
            resp.body?.string()
        } catch (e: Exception) {
            Log.e(TAG, "fetchText error: ${e.message}")
            null
        }
    }

    /**
     * Expects a top-level JSON array of event objects. If the body is not an array, every event
     * from this URL is lost and an empty list is returned.
     */
    private fun fetchEventsFromUrl(url: String): List<EventNotificationService.SportEvent> {
        return try {
            val json = fetchText(url) ?: return emptyList()
            val arr = JSONArray(json)
            val events = mutableListOf<EventNotificationService.SportEvent>()
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val opts = mutableListOf<EventNotificationService.StreamOption>()
                // Usa el primer campo que aporte opciones válidas
                for (field in listOf("links", "options", "streams")) {
                    val arr2 = obj.optJSONArray(field) ?: continue
                    for (j in 0 until arr2.length()) {
                        val o = arr2.optJSONObject(j) ?: continue
                        // The name falls back to "label", and the URL falls back to "link". An
                        // option whose URL ends up empty is skipped.
                        val n = o.optString("name", "").ifEmpty { o.optString("label", "") }
                        val u = extractUrl(o.optString("url", "").ifEmpty { o.optString("link", "") })
                        if (u.isNotEmpty()) opts.add(EventNotificationService.StreamOption(n, u))
                    }
                    if (opts.isNotEmpty()) break
                }
                val mainLink = extractUrl(obj.optString("link", ""))
                // If no list field gave an option, the event's own "link" becomes a single option
                // with no name.
                if (opts.isEmpty() && mainLink.isNotEmpty())
                    opts.add(EventNotificationService.StreamOption("", mainLink))
                events.add(EventNotificationService.SportEvent(
                    title   = obj.optString("title", ""),
                    time    = obj.optString("time", ""),
                    category = obj.optString("category", ""),
                    status  = obj.optString("status", ""),
                    link    = mainLink,
                    options = opts,
                    language = obj.optString("language", "")
                ))
            }
            events
        } catch (e: Exception) {
            Log.e(TAG, "Error fetchEventsFromUrl: ${e.message}")
            emptyList()
        }
    }

    private fun extractUrl(raw: String): String {
        return if (raw.contains("?r=")) {
            val encoded = raw.substringAfter("?r=")
            try { Uri.decode(encoded) ?: encoded } catch (e: Exception) { encoded }
        } else raw
    }
}
