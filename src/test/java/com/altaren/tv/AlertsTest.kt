/*
 * Robolectric tests of alert scheduling by NotificationWorker, of EventNotificationReceiver and of
 * the push messaging service. Before each test the database gets a notif_urls config whose first
 * URL points at a feed of three events timed in Bogotá time (30 and 90 minutes ahead, 60 behind)
 * and one manual notice dated to the current minute. runWorker calls doWork directly. The tests
 * then read the shadow AlarmManager, telling event alarms from notice alarms by the is_manual
 * extra on each pending intent, and the shadow NotificationManager for what was posted.
 * Notifications are switched off through the notif preference.
 */
package com.altaren.tv

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.altaren.tv.ui.MainActivity
import com.altaren.tv.ui.notifications.AltaRenTVMessagingService
import com.altaren.tv.ui.notifications.EventNotificationReceiver
import com.altaren.tv.ui.notifications.NotificationWorker
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Scheduled alerts, the alarm receiver and push messages (jobs 31-33). */
class AlertsTest : AppTest() {

    private val db = "your_project_id-default-rtdb.firebaseio.com"
    /**
     * Getters, so each read sees the shadow of the current system service.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * "HH:mm" in Bogotá time, minutes from the clock at the moment of the call; for example, -60
     * gives an event that has already started.
     */
    private fun bogota(minutes: Int): String {
        val c = Calendar.getInstance(TimeZone.getTimeZone("America/Bogota")).apply { add(Calendar.MINUTE, minutes) }
        return "%02d:%02d".format(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }

    @Before fun feedsRelativeToNow() {
        // Only url1 points at a feed; url2 is empty.
        server.dbPut(db, "altaren/config/notif_urls", JsonParser.parseString("""{"url1": "https://$db/test/feed.json", "url2": ""}"""))
        server.dbPut(db, "test/feed", JsonParser.parseString("""[
            {"title": "Liga: A vs B", "time": "${bogota(30)}"}, {"title": "Liga: C vs D", "time": "${bogota(90)}"},
            {"title": "Liga: Ya jugado", "time": "${bogota(-60)}"}]"""))
        // Date and time are formatted in the default zone for the current minute, so the notice is
        // due now.
        val now = Date()
        server.dbPut(db, "altaren/notifications", JsonParser.parseString("""{"ahora": {"title": "Aviso", "body": "Hola",
            "date": "${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now)}",
            "time": "${SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)}", "navigate_to": "agenda"}}"""))
    }

    /** One run of the worker, as WorkManager would start it. */
    private fun runWorker() = runBlocking { TestListenableWorkerBuilder<NotificationWorker>(app).build().doWork() }

    /**
     * Alarms whose saved intent has is_manual true, the ones set for database notices.
     */
    private fun manualAlarms() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getBooleanExtra("is_manual", false) }

    /**
     * Three alarms are expected, one per coming event and one for the notice, none for the past
     * event. A vs B at now+30 minutes alarms at now+25; the 90-second slack covers the feed time
     * dropping its seconds.
     */
    @Test fun theWorkerSetsAnAlarmFiveMinutesBeforeEachComingEventAndForDueNotices() {
        assertEquals(androidx.work.ListenableWorker.Result.success(), runWorker())
        assertEquals(3, alarms.scheduledAlarms.size)
        val events = alarms.scheduledAlarms.filter { !shadowOf(it.operation).savedIntent.getBooleanExtra("is_manual", false) }
        assertEquals(setOf("A vs B", "C vs D"), events.map { shadowOf(it.operation).savedIntent.getStringExtra("match") }.toSet())
        val first = events.first { shadowOf(it.operation).savedIntent.getStringExtra("match") == "A vs B" }
        assertTrue(Math.abs(first.triggerAtTime - (System.currentTimeMillis() + 25 * 60_000)) < 90_000)
        assertEquals("ahora", shadowOf(manualAlarms().single().operation).savedIntent.getStringExtra("notif_key"))
    }

    /**
     * 150 past entries precede the one coming event, yet exactly one notice alarm remains among
     * two in total, so event and notice alarms do not replace each other.
     */
    @Test fun aLongFeedKeepsEventAndNoticeAlarmsApart() {
        val past = (1..150).joinToString(",") { """{"title": "Liga: Pasado $it", "time": "${bogota(-60)}"}""" }
        server.dbPut(db, "test/feed", JsonParser.parseString("""[$past, {"title": "Liga: A vs B", "time": "${bogota(30)}"}]"""))
        runWorker()
        assertEquals(1, manualAlarms().size)
        assertEquals(2, alarms.scheduledAlarms.size)
    }

    /**
     * With notif false, the worker must neither fetch the notices nor set any alarm.
     */
    @Test fun nothingIsScheduledWhenNotificationsAreOff() {
        prefs.edit().putBoolean("notif", false).commit()
        NotificationWorker.schedule(app)
        runWorker()
        assertEquals(0, requestsTo("/altaren/notifications.json"))
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    /**
     * Delivering the notice's own alarm intent posts it, marks it sent on the server, and a second
     * run then sets no notice alarm.
     */
    @Test fun aShownManualNoticeIsMarkedSentAndNotScheduledAgain() {
        runWorker()
        assertEquals(1, manualAlarms().size)
        val intent = shadowOf(manualAlarms().single().operation).savedIntent
        EventNotificationReceiver().onReceive(app, intent)
        val n = notifications.allNotifications.single()
        assertEquals("Aviso", shadowOf(n).contentTitle.toString())
        // Polled until the sent flag appears under the notice on the server.
        waitFor("sent in the same database") { server.dbGet(db, "altaren/notifications/ahora/sent")?.asBoolean == true }
        runWorker()
        assertEquals(0, manualAlarms().size)
    }

    /**
     * The title extra becomes "🔴 EN VIVO • Liga", and tapping opens MainActivity, which must show
     * the Agenda section.
     */
    @Test fun tappingAnEventAlertOpensTheAgenda() {
        EventNotificationReceiver().onReceive(app, Intent(app, EventNotificationReceiver::class.java)
            .putExtra("title", "Liga").putExtra("match", "A vs B").putExtra("time", "20:00").putExtra("id", 3))
        val n = notifications.allNotifications.single()
        assertEquals("🔴 EN VIVO • Liga", shadowOf(n).contentTitle.toString())
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val main = startMain(tap).get()
        waitFor("the agenda") { main.section("frag_agenda") != null }
    }

    /**
     * A data-only message is posted with its title and body; after notif is set false, a second
     * message adds nothing, so the count stays at one.
     */
    @Test fun aPushMessageIsShownUnlessNotificationsAreOff() {
        val service = Robolectric.setupService(AltaRenTVMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app").addData("title", "Gol").addData("body", "1-0").build())
        val n = notifications.allNotifications.single()
        assertEquals("Gol", shadowOf(n).contentTitle.toString())
        assertEquals("1-0", shadowOf(n).contentText.toString())
        prefs.edit().putBoolean("notif", false).commit()
        service.onMessageReceived(RemoteMessage.Builder("app").addData("title", "Otro").build())
        assertEquals(1, notifications.allNotifications.size)
    }
}
