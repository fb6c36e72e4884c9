/*
 * Turns a scheduled broadcast's extras into a notification on the "altaren_events" channel, with
 * the is_manual flag choosing the path. Manual notices take the caller's title and optional
 * navigation target and post under id + 1000. When a notif_key is present, they also PUT true to
 * that notification's sent flag in the realtime database on a background thread. Sport notices
 * need a title, get a live prefix and always open the agenda. Both paths use the incoming id as
 * the PendingIntent request code, so distinct ids keep separate pending intents.
 */
package com.altaren.tv.ui.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.altaren.tv.R
import com.altaren.tv.ui.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Recibe broadcasts programados y muestra:
 *   1. Notif de evento en vivo (is_manual=false)
 *   2. Notif manuales (is_manual=true), que además se marcan como enviadas
 */
class EventNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without is_manual takes the sport path, and a missing id becomes 0.
        val isManual = intent.getBooleanExtra("is_manual", false)
        val notifId  = intent.getIntExtra("id", 0)

        if (isManual) {
            handleManual(context, intent, notifId)
        } else {
            handleSport(context, intent, notifId)
        }
    }

    // ── Notif manual del panel de administración ──────────────────────
    private fun handleManual(context: Context, intent: Intent, notifId: Int) {
        val title    = intent.getStringExtra("title")    ?: "AltaRen TV"
        val match    = intent.getStringExtra("match")    ?: ""
        val navTo    = intent.getStringExtra("navigate_to") ?: ""
        val notifKey = intent.getStringExtra("notif_key")   ?: ""

        val openIntent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity through
            // onNewIntent instead of stacking a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The extra is added only when non-empty, so a blank target leaves MainActivity with
            // no navigate_to key at all.
            if (navTo.isNotEmpty()) putExtra("navigate_to", navTo)
        }
        // With FLAG_UPDATE_CURRENT, a later broadcast with the same id replaces this pending
        // intent's extras rather than creating a second one.
        val pi = PendingIntent.getActivity(context, notifId, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notif = NotificationCompat.Builder(context, "altaren_events")
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title)
            .setContentText(match)
            .setStyle(NotificationCompat.BigTextStyle().bigText(match))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()

        // The 1000 offset keeps manual and sport notices from replacing each other: id 5 posts as
        // 1005 here but as 5 in handleSport. A SecurityException from posting is swallowed, so the
        // notice is silently skipped.
        try { NotificationManagerCompat.from(context).notify(notifId + 1000, notif) }
        catch (_: SecurityException) {}

        // Marcar como enviada en Firebase
        if (notifKey.isNotEmpty()) {
            // onReceive runs on the main thread, where a blocking execute() would throw
            // NetworkOnMainThreadException.
            Thread {
                try {
                    val url = "https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com/altaren/notifications/$notifKey/sent.json"
                    // The null media type is covered by the Content-Type header set below, and the
                    // body is the JSON literal true written to the sent flag.
                    val body = RequestBody.create(null, "true")
                    // close() releases the response. Any failure is discarded, so the sent flag
                    // simply stays unset.
                    com.altaren.tv.util.HttpClientFactory.createHttpClient(10L, 10L).newCall(
                        Request.Builder().url(url).put(body)
                            .header("Content-Type", "application/json").build()
                    ).execute().close()
                } catch (_: Exception) { }
            }.start()
        }
    }

    // ── Notif de evento en vivo ───────────────────────────────────────
    private fun handleSport(context: Context, intent: Intent, notifId: Int) {
        // Without a title the broadcast is dropped and no notification is posted.
        val title = intent.getStringExtra("title") ?: return
        val match = intent.getStringExtra("match") ?: ""
        val time  = intent.getStringExtra("time")  ?: ""

        val openIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigate_to", "agenda")
        }
        val pi = PendingIntent.getActivity(context, notifId, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notif = NotificationCompat.Builder(context, "altaren_events")
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle("🔴 EN VIVO • $title")
            .setContentText(match)
            .setStyle(NotificationCompat.BigTextStyle().bigText(match))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()

        // It posts under the raw id, so a repeat broadcast with the same id replaces the earlier
        // live notice.
        try { NotificationManagerCompat.from(context).notify(notifId, notif) }
        catch (_: SecurityException) {}
    }
}
